package app.domain

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import le.DomainApi
import le.UrlUtils
import me.DomainEntry
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prod.apptest.com.AppTestApp
import prod.apptest.com.activity.X5_Activity
import server.RouteServer
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class DomainFetcherTest {
    private val app get() = AppTestApp.instance!!
    private val prefs get() = app.preferences!!
    private val servers = ArrayList<RouteServer>()

    private fun server() = RouteServer().also { servers.add(it) }
    private fun closed() = ServerSocket(0).use { "http://127.0.0.1:" + it.localPort }
    private fun activity() = Robolectric.buildActivity(X5_Activity::class.java).get()
    private fun fetch() = DomainRouteLoader(activity(), CountDownLatch(0)).fetchDomainRoute().domain
    private fun entries(vararg domains: String) = domains.map { DomainEntry(0).apply { domain = it } }
    private fun route(vararg domains: String) = app.saveDomainRoute(entries(*domains))
    private fun storedRoute() = prefs.getString(AppTestApp.domainRouteKey, null)
    private fun last() = prefs.getString(AppTestApp.lastDomainKey, null)
    private fun time() = prefs.getLong(AppTestApp.lastDomainTimeKey, -1)
    private fun cache(domain: String, age: Long) = prefs.edit().putString(AppTestApp.lastDomainKey, domain)
        .putLong(AppTestApp.lastDomainTimeKey, System.currentTimeMillis() - age).commit()

    private fun launch(): Pair<String?, String?> {
        val activity = Robolectric.buildActivity(X5_Activity::class.java).setup().get()
        while (activity.domainInfo == null) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val webView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        return Pair(activity.domainInfo!!.domain, shadowOf(webView).lastLoadedUrl)
    }

    @Before
    fun setUp() {
        AppTestApp.backupDomains = closed()
        AppTestApp.blockedDomains = emptySet()
    }

    @After
    fun tearDown() = servers.forEach { it.stop() }

    @Test
    fun raceStoresWinnerRouteAndSplash() {
        val a = server()
        val b = server()
        a.domains = listOf(a.url, b.url, closed())
        b.domains = a.domains
        b.splashUrl = a.splashUrl
        AppTestApp.defaultDomains = a.url + "/ , ," + b.url + "/"
        val domain = fetch()
        assertTrue(domain in listOf(a.url, b.url))
        assertEquals(domain, last())
        assertTrue(System.currentTimeMillis() - time() < 60000)
        assertEquals(Gson().toJson(entries(*a.domains.toTypedArray())), storedRoute())
        assertEquals(a.splashUrl, app.getSplashUrl())
        val cache = File(app.cacheDir, "image_manager_disk_cache")
        repeat(250) { if (cache.list().isNullOrEmpty()) Thread.sleep(20) }
        assertArrayEquals(RouteServer.SPLASH, cache.listFiles()!!.single().readBytes())
    }

    @Test
    fun directDomain() {
        fun direct(domains: String): String? {
            AppTestApp.defaultDomains = domains
            return DirectDomainFetcher(activity(), CountDownLatch(0)).fetchDirectDomain().domain
        }
        assertEquals("a.apptest.com", direct(" a.apptest.com/ "))
        assertEquals("https://apptesting.com", direct("apptesting.com/"))
        assertEquals("NA", direct(" "))
    }

    @Test
    fun advertisingIdLookedUpOnce() {
        val fetcher = DirectDomainFetcher(activity(), CountDownLatch(0))
        val id = fetcher.buildDomainInfo(null).advertisingId
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).id, id)
        assertEquals(id, prefs.getString("gaid_" + AppTestApp.appId, null))
        app.getSharedPreferences(AdvertisingIdClient.PREFS, 0).edit().putString("adid_key", "other").commit()
        assertEquals(id, fetcher.buildDomainInfo(null).advertisingId)
    }

    @Test
    fun readResponseBodyAndContainsDomain() {
        val a = server()
        fun read(base: String) = DomainRouteLoader.readResponseBody(
            UrlUtils.createClient(base).create(DomainApi::class.java).getDomainRoute("k", "c").execute()
        )
        assertEquals("", read(a.url))
        assertTrue(read(a.url + "/x")!!.startsWith("404 <h1>404 Not Found</h1>"))
        assertTrue(DomainRouteLoader.containsDomain(" HTTPS://A.apptest.com/", entries("b.apptest.com", "a.apptest.com")))
        assertFalse(DomainRouteLoader.containsDomain("http://a.apptest.com", entries("a.apptest.com")))
    }

    @Test
    fun activityLoadsChosenDomain() {
        val a = server()
        AppTestApp.defaultDomains = a.url
        assertEquals(Pair(a.url, a.url), launch())
    }

    @Test
    fun cachedDomain() {
        val a = server()
        val b = server()
        a.domains = listOf(a.url)
        route(b.url)
        cache(a.url + "/", 3600000)
        val age = time()
        assertEquals(a.url + "/", fetch())
        assertEquals(age, time())
        assertEquals(a.url, app.getSplashUrl()!!.removeSuffix("/splash.png"))
        assertTrue(storedRoute()!!.contains(a.url) && !storedRoute()!!.contains(b.url))

        route(b.url)
        cache(a.url, 24 * 3600000)
        assertEquals(b.url, fetch())
        assertTrue(time() > age)

        a.domains = listOf(b.url)
        cache(a.url, 0)
        assertEquals(b.url, fetch())
    }

    @Test
    fun backupRoute() {
        val b = server()
        val c = closed()
        route(c)
        AppTestApp.backupDomains = closed() + " , ," + b.url
        assertEquals(b.url, fetch())
        assertTrue(storedRoute()!!.contains(b.url) && !storedRoute()!!.contains(c))

        b.domains = listOf(c + "/")
        route(c)
        cache("", 0)
        val stored = storedRoute()
        assertEquals("NA", fetch())
        assertEquals(stored, storedRoute())
    }

    @Test
    fun nothingAnswering() {
        val a = server()
        AppTestApp.defaultDomains = closed()
        assertEquals(Pair("NA", null), launch())
        assertEquals("", last())

        route(a.url + "/")
        AppTestApp.blockedDomains = setOf(a.url)
        assertEquals("NA", fetch())
    }
}
