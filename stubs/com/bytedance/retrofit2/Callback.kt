/*
 * Stand-in for the SDK network layer's callback.
 */
package com.bytedance.retrofit2

interface Callback<T> {
    fun onFailure(call: Call<T>?, t: Throwable?)

    fun onResponse(call: Call<T>?, response: Response<T>?)
}
