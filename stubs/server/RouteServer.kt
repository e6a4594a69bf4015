// Stand-in for the app's backend: on loopback, answers the route API with the domains it is given and a splash URL, and serves a blank splash image.
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import le.DomainApi
import me.DomainEntry
import me.DomainRouteData
import me.DomainRouteResponse
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.imageio.ImageIO

class RouteServer {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:" + server.address.port
    var domains = listOf(url)
    var splashUrl = "$url/splash.png"

    init {
        server.createContext("/" + DomainApi.PATH) { exchange ->
            val route = DomainRouteData(domains.map { DomainEntry(0).apply { domain = it } }, splashUrl)
            reply(exchange, "application/json", Gson().toJson(DomainRouteResponse(route)).toByteArray())
        }
        server.createContext("/splash.png") { reply(it, "image/png", SPLASH) }
        server.start()
    }

    private fun reply(exchange: HttpExchange, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun stop() = server.stop(0)

    companion object {
        /** A 64x64 solid black PNG. */
        val SPLASH: ByteArray = ByteArrayOutputStream().also {
            ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
    }
}
