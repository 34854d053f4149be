/*
 * Stand-in for the SDK's channel constants. The server URL is read from the system
 * property gsdk.server.url, with a localhost default.
 */
package com.bytedance.ttgame.sdk.module.core.internal

object ChannelConstants {

    val GSDK_SERVER_URL: String
        get() = System.getProperty("gsdk.server.url", "http://localhost:8080/")
}
