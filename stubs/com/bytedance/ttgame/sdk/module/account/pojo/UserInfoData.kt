/*
 * Stand-in for the account module's record of a logged-in account. userId keys it
 * in the store; userType 1 is a visitor; connect_infos lists the logins bound to it.
 */
package com.bytedance.ttgame.sdk.module.account.pojo

data class UserInfoData(
    val userId: Long,
    var uuid: String?,
    val userType: Int,
    val connect_infos: List<String>? = null
)
