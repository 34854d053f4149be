/*
 * Models the server's minor-limit reply; success needs code 0 and the exact message "success".
 */
package toutiao.visitor

import com.google.gson.annotations.SerializedName

data class MinorsLimitResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: String
) {
    fun isSuccess() = code == 0 && message == "success"
}
