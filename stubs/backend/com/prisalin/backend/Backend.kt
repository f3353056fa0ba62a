// Backend stand-in: a small HTTP server on localhost for the app's backend (which can't be had),
// started by the start command (Launch) and by the tests that need it. State lives in memory; each
// answer is computed from the request and that state. One-time codes go to its log (stdout).
package com.prisalin.backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/** One request as the routes see it. */
class Call(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
    val state: BackendState,
) {
    fun header(name: String): String? = headers[name.lowercase()]
    fun <T> json(type: Class<T>): T = Backend.gson.fromJson(body, type)
}

/** An answer: status code and a body that is sent as JSON (a ByteArray as a PNG). */
class Reply(status: Int, val body: Any?) {
    /** A refusal of the request's input (400) goes out as the app reads one: a 422, its body's result the message shown. */
    val status = if (status == 400) 422 else status

    companion object {
        fun ok(body: Any?) = Reply(200, body)
        fun error(status: Int, message: String) = Reply(status, null).status.let {
            Reply(it, mapOf("result" to mapOf("status" to it, "title" to "error", "message" to message)))
        }
    }
}

/** A web page's HTML, sent as it is (a page the app's web view loads). */
class Page(val html: String)

/** A route: method and path ("{name}" matches one segment, given in [Call.query] as name; a last "{name...}" the rest). */
interface Route {
    val method: String
    val path: String
    fun answer(call: Call): Reply
}

/** In-memory state shared by all routes; each part keeps its own entries in [values]. */
class BackendState {
    val values = ConcurrentHashMap<String, Any>()
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(key: String, default: () -> T): T = values.getOrPut(key, default) as T
}

class Backend(port: Int = 0) {
    val state = BackendState()
    private val routes: List<Route> = allRoutes.flatten()
    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /**
     * Paths (as routed, e.g. "cards/destination") whose answers come late: each waits, on a thread of its own,
     * until a test counts its latch down.
     */
    val held = ConcurrentHashMap<String, CountDownLatch>()

    init {
        server.createContext("/") { ex ->
            held[ex.requestURI.path.trim('/')]?.let { thread(isDaemon = true) { it.await(); handle(ex) } } ?: handle(ex)
        }
    }

    /** Base URL ending with '/', for the app's api_base_url and web_base_url settings. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): Backend = apply { server.start(); log("listening on $url") }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        exchange.use { ex ->
            val path = ex.requestURI.path.trimEnd('/').ifEmpty { "/" }
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
                .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val (route, params) = routes.firstNotNullOfOrNull { r -> match(r, ex.requestMethod, path)?.let { r to it } }
                ?: (null to emptyMap())
            val reply = try {
                route?.answer(Call(ex.requestMethod, path, query + params, headers, body, state))
                    ?: Reply.error(404, "no route for ${ex.requestMethod} $path")
            } catch (e: Exception) {
                Reply.error(400, e.message ?: e.toString())
            }
            log("${ex.requestMethod} ${ex.requestURI} -> ${reply.status}")
            // a body of bytes is an image (PNG), a Page a web page (HTML), sent as they are
            val bytes = reply.body as? ByteArray ?: (reply.body as? Page)?.html?.toByteArray() ?: gson.toJson(reply.body).toByteArray()
            ex.responseHeaders.add("Content-Type", when (reply.body) {
                is ByteArray -> "image/png"
                is Page -> "text/html; charset=utf-8"
                else -> "application/json; charset=utf-8"
            })
            // no kept-alive connections: one left open by an answer sent while stop() runs would take the app's
            // next call and never answer it (the app waits its 70 s read timeout instead of failing at once)
            ex.responseHeaders.add("Connection", "close")
            ex.sendResponseHeaders(reply.status, bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
    }

    private fun match(route: Route, method: String, path: String): Map<String, String>? {
        if (!route.method.equals(method, true)) return null
        val want = route.path.trim('/').split('/')
        val got = path.trim('/').split('/').let {
            if (want.last().endsWith("...}") && it.size > want.size) it.take(want.size - 1) + it.drop(want.size - 1).joinToString("/") else it
        }
        if (want.size != got.size) return null
        val params = HashMap<String, String>()
        for ((w, g) in want.zip(got)) {
            if (w.startsWith("{") && w.endsWith("}")) params[w.trim('{', '}').removeSuffix("...")] = g
            else if (w != g) return null
        }
        return params
    }

    companion object {
        val gson = Gson()
        fun log(line: String) = println("[backend] $line")

        /** Runs the stand-in alone: `java ... com.prisalin.backend.Backend [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            Backend(args.firstOrNull()?.toInt() ?: 8080).start()
        }
    }
}
