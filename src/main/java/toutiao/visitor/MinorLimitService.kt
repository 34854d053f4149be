/*
 * Sends minor-limit set and get requests to the game SDK server and passes the results to an
 * optional IMinorsCallback. Each call builds a new Retrofit client for GSDK_SERVER_URL, adds the
 * unique id from GameSdkConfig, and enqueues the request, so results arrive asynchronously. Both
 * methods treat the reply the same way: a body that passes isSuccess reports success, and anything
 * else reports a code and a message.
 */
package toutiao.visitor

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.Response
import com.bytedance.ttgame.channel.minors.IMinorsApi
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ServiceManager
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig

object MinorLimitService {

    @JvmStatic
    fun setMinorLimit(
        country: String,
        serverId: String,
        content: String,
        callback: IMinorsCallback?
    ) {
        val service = ServiceManager.get()
            .getService(IRetrofitService::class.java)
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
            .create(IMinorsApi::class.java)

        // The content string goes to the server unchanged; a successful set has no payload, so
        // onSuccess receives null.
        service.setMinorsLimit(country, GameSdkConfig.getUniqueId(), serverId, content)
            .enqueue(object : Callback<MinorsLimitResponse> {
                override fun onFailure(call: Call<MinorsLimitResponse>?, t: Throwable?) {
                    // A transport failure has no server body, so it always reports code -1 with
                    // the throwable's localized message, which may be null.
                    callback?.onFailed(-1, t?.localizedMessage)
                }

                override fun onResponse(
                    call: Call<MinorsLimitResponse>?,
                    response: Response<MinorsLimitResponse>?
                ) {
                    val body = response?.body()
                    if (body?.isSuccess() == true) {
                        callback?.onSuccess(null)
                    } else {
                        // Each missing field falls back on its own; for example, a null body gives
                        // (-1, "unknown message").
                        callback?.onFailed(body?.code ?: -1, body?.message ?: "unknown message")
                    }
                }
            })
    }

    @JvmStatic
    fun getMinorLimit(
        country: String,
        serverId: String,
        callback: IMinorsCallback?
    ) {
        val service = ServiceManager.get()
            .getService(IRetrofitService::class.java)
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
            .create(IMinorsApi::class.java)

        service.getMinorsLimit(country, GameSdkConfig.getUniqueId(), serverId)
            .enqueue(object : Callback<MinorsLimitResponse> {
                override fun onFailure(call: Call<MinorsLimitResponse>?, t: Throwable?) {
                    callback?.onFailed(-1, t?.localizedMessage)
                }

                override fun onResponse(
                    call: Call<MinorsLimitResponse>?,
                    response: Response<MinorsLimitResponse>?
                ) {
                    val body = response?.body()
                    if (body?.isSuccess() == true) {
                        // Only the getter hands the reply's data string to the caller.
                        callback?.onSuccess(body.data)
                    } else {
                        callback?.onFailed(body?.code ?: -1, body?.message ?: "unknown message")
                    }
                }
            })
    }
}
