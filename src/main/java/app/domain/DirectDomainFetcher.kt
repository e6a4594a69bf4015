/*
 * Resolves a domain straight from the app's configured default domains, with no network speed
 * test, once a shared CountDownLatch has opened. fetchDirectDomain normalizes the configured
 * value. It does so in one of two ways, depending on whether the value contains "apptesting". It
 * then passes the result to the inherited buildDomainInfo, which also relies on getActivity for
 * the advertising-ID lookup.
 */
package app.domain

import android.app.Activity
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import a.StringUtils
import i6.MainThreadHandler
import le.UrlUtils
import ne.DomainInfo
import prod.apptest.com.AppTestApp
import prod.apptest.com.activity.X5_Activity
import z3.Logger

class DirectDomainFetcher(activity: X5_Activity, val latch: CountDownLatch) : DomainFetcher() {

    /**
     * Held weakly so this fetcher does not keep a finished activity alive.
     */
    val activityRef = WeakReference(activity)
    val configuredDomains = AppTestApp.defaultDomains

    /**
     * Reports no activity once it is finishing or destroyed, so buildDomainInfo skips the
     * advertising-ID query.
     */
    override fun getActivity(): Activity? {
        val activity = activityRef.get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return null
        }
        return activity
    }

    @Throws(InterruptedException::class)
    fun fetchDirectDomain(): DomainInfo {
        // Blocks until other code counts the latch down; an interrupt propagates to the caller.
        latch.await()
        var domain: String? = null
        if (configuredDomains.contains("apptesting")) {
            domain = UrlUtils.normalize(configuredDomains, true)
        } else {
            domain = UrlUtils.normalize(configuredDomains, false)
            if (StringUtils.isNotNullOrEmpty(domain)) {
                Logger.infof("Fast domain: {}", domain)
            } else {
                // An empty result becomes null here, and buildDomainInfo then stores "NA".
                domain = null
            }
        }
        return buildDomainInfo(domain)
    }

    companion object {

        val EXECUTOR: ExecutorService = Executors.newCachedThreadPool()
        val MAIN_HANDLER = MainThreadHandler(Looper.getMainLooper())
    }
}
