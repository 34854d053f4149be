/*
 * Stand-in for the SDK framework's Retrofit service: a real Retrofit with Gson,
 * whose interfaces return the SDK's Call.
 */
package com.bytedance.ttgame.framework.module.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

interface IRetrofitService {
    fun createNewRetrofit(url: String): Retrofit
}

class RetrofitService : IRetrofitService {

    override fun createNewRetrofit(url: String): Retrofit = Retrofit.Builder()
        .baseUrl(url)
        .addCallAdapterFactory(SdkCallAdapterFactory)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Joins Retrofit's call to the SDK's Call. A transport failure reaches onFailure; every HTTP
 * answer, an error status too, reaches onResponse with its body parsed, or null where it does not
 * parse.
 */
private object SdkCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) return null
        val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
        val converter = retrofit.responseBodyConverter<Any>(bodyType, annotations)
        return object : CallAdapter<ResponseBody, Call<Any>> {
            override fun responseType(): Type = ResponseBody::class.java

            override fun adapt(call: retrofit2.Call<ResponseBody>): Call<Any> = object : Call<Any> {
                override fun enqueue(callback: Callback<Any>) {
                    val sdkCall = this
                    call.enqueue(object : retrofit2.Callback<ResponseBody> {
                        override fun onFailure(call: retrofit2.Call<ResponseBody>, t: Throwable) {
                            callback.onFailure(sdkCall, t)
                        }

                        override fun onResponse(call: retrofit2.Call<ResponseBody>, response: retrofit2.Response<ResponseBody>) {
                            val raw = response.body() ?: response.errorBody()
                            val body = raw?.let { runCatching { converter.convert(it) }.getOrNull() }
                            callback.onResponse(sdkCall, Response(body))
                        }
                    })
                }
            }
        }
    }
}
