/*
 * Stand-in for the SDK network layer's callback.
 */
package g.main

import com.bytedance.retrofit2.Call

interface Callback<T> {
    fun onFailure(call: Call<T>?, t: Throwable?)

    fun onResponse(call: Call<T>?, response: Response<T>?)
}
