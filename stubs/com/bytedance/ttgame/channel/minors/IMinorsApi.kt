/*
 * Stand-in for the channel module's minors API, on the paths that
 * standin.GameServer answers.
 */
package com.bytedance.ttgame.channel.minors

import com.bytedance.retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import toutiao.visitor.MinorsLimitResponse

interface IMinorsApi {

    @FormUrlEncoded
    @POST("gsdk/minors/limit/set")
    fun setMinorsLimit(
        @Field("country") country: String,
        @Field("unique_id") uniqueId: String,
        @Field("server_id") serverId: String,
        @Field("content") content: String
    ): Call<MinorsLimitResponse>

    @GET("gsdk/minors/limit/get")
    fun getMinorsLimit(
        @Query("country") country: String,
        @Query("unique_id") uniqueId: String,
        @Query("server_id") serverId: String
    ): Call<MinorsLimitResponse>
}
