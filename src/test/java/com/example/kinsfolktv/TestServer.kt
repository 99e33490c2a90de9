/*
 * JUnit rule that runs a JDK HttpServer for each test. before starts it on a free port, and after
 * stops it. Tests put bodies into the map by path. The handler counts every request per path, then
 * answers 200 with the body or 404 with none. url works only once before has run, because the
 * server field is lateinit.
 */
package com.example.kinsfolktv

import com.sun.net.httpserver.HttpServer
import org.junit.rules.ExternalResource
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** A JDK HttpServer on 127.0.0.1 for a test: serves the bodies put in by path and counts requests. */
class TestServer : ExternalResource() {
    /**
     * Concurrent maps, since the handler runs on the server's thread while the test reads and
     * writes them.
     */
    val bodies = ConcurrentHashMap<String, ByteArray>()
    private val hits = ConcurrentHashMap<String, AtomicInteger>()
    private lateinit var server: HttpServer

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    fun hits(path: String) = hits[path]?.get() ?: 0

    override fun before() {
        // Port 0 lets the system pick a free port, which url then reads back.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // Requests are counted even when they get a 404, so tests can check for calls to paths
            // with no body.
            hits.getOrPut(path) { AtomicInteger() }.incrementAndGet()
            val body = bodies[path]
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
    }

    override fun after() = server.stop(0)
}
