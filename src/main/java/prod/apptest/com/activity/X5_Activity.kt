/*
 * Shows a full-screen WebView and loads whatever domain a background lookup returns.
 * AppTestApp.useDomainRoute picks the route loader or the direct fetcher. Each runs on its
 * executor and posts the result to the main handler, where show loads it. Both receive a one-count
 * latch, which the web view releases through its own post.
 */
package prod.apptest.com.activity

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import app.domain.DirectDomainFetcher
import app.domain.DomainRouteLoader
import ne.DomainInfo
import prod.apptest.com.AppTestApp
import java.util.concurrent.CountDownLatch

/** The launcher: a web view that loads the domain its fetcher chooses. */
class X5_Activity : Activity() {

    /**
     * Assigned on the main thread when the lookup finishes; null until then.
     */
    var domainInfo: DomainInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // Released only by the web view's posted action below.
        val latch = CountDownLatch(1)
        if (AppTestApp.useDomainRoute) {
            val loader = DomainRouteLoader(this, latch)
            DomainRouteLoader.EXECUTOR.execute {
                val info = loader.fetchDomainRoute()
                // The lookup runs on the executor, and its result is posted back because the
                // WebView must be used on the main thread.
                DomainRouteLoader.MAIN_HANDLER.post { show(webView, info) }
            }
        } else {
            val fetcher = DirectDomainFetcher(this, latch)
            DirectDomainFetcher.EXECUTOR.execute {
                val info = fetcher.fetchDirectDomain()
                DirectDomainFetcher.MAIN_HANDLER.post { show(webView, info) }
            }
        }
        // View.post runs after the view is attached to the window, so the latch opens only once
        // the web view is attached.
        webView.post { latch.countDown() }
    }

    private fun show(webView: WebView, info: DomainInfo) {
        domainInfo = info
        // "NA" leaves the view blank. Any other value must be non-null, or !! throws.
        if (info.domain != "NA") webView.loadUrl(info.domain!!)
    }
}
