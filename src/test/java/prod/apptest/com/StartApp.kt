package prod.apptest.com

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prod.apptest.com.activity.X5_Activity
import server.RouteServer
import java.net.ServerSocket

/** Starts the app against route servers on loopback: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val servers = List(2) { RouteServer() }
        val domains = servers.map { it.url } + ServerSocket(0).use { "http://127.0.0.1:" + it.localPort }
        servers.forEach { it.domains = domains }
        AppTestApp.defaultDomains = domains.joinToString(",")
        AppTestApp.backupDomains = servers[0].url
        val activity = Robolectric.buildActivity(X5_Activity::class.java).setup().get()
        while (activity.domainInfo == null) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val webView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        println("Route: $domains")
        println(activity.domainInfo)
        println("Web view loaded: " + shadowOf(webView).lastLoadedUrl)
        servers.forEach { it.stop() }
    }
}
