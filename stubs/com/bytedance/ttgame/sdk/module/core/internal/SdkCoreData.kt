/*
 * Stand-in for the SDK's core data: keeps the app context that the game hands the
 * SDK at start.
 */
package com.bytedance.ttgame.sdk.module.core.internal

import android.content.Context

class SdkCoreData private constructor() {

    private lateinit var appContext: Context

    fun getAppContext(): Context = appContext

    fun setAppContext(context: Context) {
        appContext = context
    }

    companion object {
        private val instance = SdkCoreData()

        @JvmStatic
        fun getInstance() = instance
    }
}
