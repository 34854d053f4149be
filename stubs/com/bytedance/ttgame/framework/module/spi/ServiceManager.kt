/*
 * Stand-in for the SDK framework's service registry: hands out the SDK's services.
 */
package com.bytedance.ttgame.framework.module.spi

import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.network.RetrofitService

class ServiceManager private constructor() {

    private val services = mapOf<Class<*>, Any>(IRetrofitService::class.java to RetrofitService())

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(type: Class<T>): T = services.getValue(type) as T

    companion object {
        private val instance = ServiceManager()

        @JvmStatic
        fun get() = instance
    }
}
