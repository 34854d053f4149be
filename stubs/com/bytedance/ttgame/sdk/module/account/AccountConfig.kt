/*
 * Stand-in for the account module's settings; this module reads none of its members.
 */
package com.bytedance.ttgame.sdk.module.account

class AccountConfig
