/*
 * Stand-in for the SDK's Retrofit call; RetrofitService adapts Retrofit's own call to it.
 */
package com.bytedance.retrofit2

interface Call<T> {
    fun enqueue(callback: Callback<T>)
}
