/*
 * Stand-in for the SDK's settings: the values that the game sets at start.
 */
package com.bytedance.ttgame.sdk.module.core.internal

object GameSdkConfig {

    private var uniqueId = ""

    // 0 means that the game shows no SDK UI
    private var uiFlag = 0

    @JvmStatic
    fun getUniqueId() = uniqueId

    @JvmStatic
    fun setUniqueId(value: String) {
        uniqueId = value
    }

    @JvmStatic
    fun getUiFlag() = uiFlag

    @JvmStatic
    fun setUiFlag(value: Int) {
        uiFlag = value
    }
}
