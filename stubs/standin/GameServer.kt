/*
 * Stand-in for the game's server (not rebuilt): a plain HTTP server on 127.0.0.1 that keeps
 * minors' limits in memory, by country, unique id and server id, and answers IMinorsApi's paths.
 */
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class GameServer {

    private val keyFields = listOf("country", "unique_id", "server_id")

    private val limits = ConcurrentHashMap<List<String>, String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/gsdk/minors/limit/set") { answer(it, isSet = true) }
        server.createContext("/gsdk/minors/limit/get") { answer(it, isSet = false) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange, isSet: Boolean) {
        val form = if (isSet) exchange.requestBody.readBytes().decodeToString() else exchange.requestURI.rawQuery.orEmpty()
        val fields = form.split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8)
        }
        val empty = (if (isSet) keyFields + "content" else keyFields).firstOrNull { fields[it].isNullOrEmpty() }
        val key = keyFields.map { fields[it].orEmpty() }
        val reply = when {
            empty != null -> mapOf("code" to 1001, "message" to "$empty is empty")
            isSet -> {
                limits[key] = fields.getValue("content")
                mapOf("code" to 0, "message" to "success")
            }
            else -> mapOf("code" to 0, "message" to "success", "data" to limits[key])
        }
        val bytes = Gson().toJson(reply).toByteArray()
        exchange.sendResponseHeaders(if (empty != null) 400 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
