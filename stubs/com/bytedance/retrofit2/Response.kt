/*
 * Stand-in for the SDK network layer's response: the parsed body, or null.
 */
package com.bytedance.retrofit2

class Response<T>(private val body: T?) {
    fun body() = body
}
