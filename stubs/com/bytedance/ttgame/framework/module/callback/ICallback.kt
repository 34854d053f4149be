/*
 * Stand-in for the SDK framework's callback interface.
 */
package com.bytedance.ttgame.framework.module.callback

interface ICallback<T> {
    fun onSuccess(result: T?)

    fun onFailed(result: T?)
}
