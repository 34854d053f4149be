/*
 * Tests MinorLimitService against a GameServer that each test starts fresh on a loopback port,
 * passing its URL through the gsdk.server.url property. The report helper turns each callback into
 * one line, "success <data>" or "failed <code> <message>", so every test compares plain strings.
 */
package toutiao.visitor

import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

import standin.GameServer

/** Waits for the callback, which Retrofit runs on its own thread, and gives what it reported. */
internal fun report(call: (IMinorsCallback) -> Unit): String {
    val said = LinkedBlockingQueue<String>()
    call(object : IMinorsCallback {
        override fun onSuccess(data: String?) = said.put("success $data")

        override fun onFailed(code: Int, message: String?) = said.put("failed $code $message")
    })
    // poll gives null after 10 seconds without a callback, and !! then fails the test instead of
    // letting it hang.
    return said.poll(10, TimeUnit.SECONDS)!!
}

class MinorLimitServiceTest {

    private lateinit var server: GameServer

    private fun set(serverId: String, content: String) = report { MinorLimitService.setMinorLimit("CN", serverId, content, it) }

    private fun get(serverId: String) = report { MinorLimitService.getMinorLimit("CN", serverId, it) }

    @Before
    fun startServer() {
        server = GameServer().start()
        System.setProperty("gsdk.server.url", server.url)
        // The server keeps each limit under this id together with the country and the server id.
        GameSdkConfig.setUniqueId("install-1")
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun setMinorLimitReportsSuccess() {
        assertEquals("success null", set("s1", "{\"minutes\":60}"))
    }

    @Test
    fun getMinorLimitReadsBackEachServerLimit() {
        set("s1", "60")
        set("s2", "90")

        assertEquals("success 60", get("s1"))
        assertEquals("success 90", get("s2"))
        // s3 was never set, so the server answers success with no data.
        assertEquals("success null", get("s3"))
    }

    @Test
    fun failuresReportTheServerOrTransportError() {
        // The server rejects an empty server_id with code 1001 and HTTP 400, and the test expects
        // that code and message to reach onFailed.
        assertEquals("failed 1001 server_id is empty", set("", "60"))

        server.stop()
        val outcome = get("s1")
        // With the server stopped the connection fails, and the test expects code -1 together with
        // a non-null message taken from the transport error.
        assertTrue(outcome, outcome.startsWith("failed -1 ") && outcome != "failed -1 null")
    }
}
