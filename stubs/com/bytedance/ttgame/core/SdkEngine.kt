/*
 * Stand-in for the SDK engine: holds the components that the game registers at start.
 */
package com.bytedance.ttgame.core

import java.util.concurrent.ConcurrentHashMap

class SdkEngine private constructor() {

    private val components = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> registerComponent(type: Class<T>, component: T) {
        components[type] = component
    }

    fun getComponent(type: Class<*>): Any? = components[type]

    companion object {
        private val instance = SdkEngine()

        @JvmStatic
        fun getInstance() = instance
    }
}
