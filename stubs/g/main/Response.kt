/*
 * Stand-in for the SDK network layer's response: the parsed body, or null.
 */
package g.main

class Response<T>(private val body: T?) {
    fun body() = body
}
