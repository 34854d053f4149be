/*
 * Stand-in for the rocket API's minors callback.
 */
package com.bytedance.ttgame.rocketapi.minors

interface IMinorsCallback {
    fun onSuccess(data: String?)

    fun onFailed(code: Int, message: String?)
}
