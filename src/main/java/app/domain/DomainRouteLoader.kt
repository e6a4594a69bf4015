/*
 * Chooses a working domain from a stored domain route list and refreshes that list from the
 * network. fetchDomainRoute waits on the latch, seeds the list from the default domains when it is
 * empty, then calls selectDomain. selectDomain first rechecks the domain saved by an earlier run
 * if it is under a day old. Otherwise it sends route requests to up to 20 shuffled hosts through
 * BackupRouteTask on EXECUTOR, and the first host whose answer still lists itself wins. If all of
 * them fail, it can ask the backup domains for a new list and retry once.
 */
package app.domain

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.PreloadTarget
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.MessageFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import com.bumptech.glide.util.Preconditions
import kotlin.math.min
import prod.apptest.com.AppTestApp
import prod.apptest.com.activity.X5_Activity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import re.HttpClientFactory
import reporting.Reporter
import retrofit2.Response
import retrofit2.Retrofit
import le.DomainApi
import le.DomainTestInterceptor
import le.UrlUtils
import me.DomainEntry
import me.DomainRouteData
import me.DomainRouteResponse
import ne.DomainInfo
import java.util.concurrent.CompletableFuture
import i6.MainThreadHandler
import je.DomainListTypeToken
import retrofit2.converter.gson.GsonConverterFactory
import z3.Logger
import a.StringUtils
import android.app.Activity

class DomainRouteLoader(activity: X5_Activity, val latch: CountDownLatch) : DomainFetcher() {

    /**
     * Held weakly so the loader does not keep the activity alive. getActivity returns null once it
     * is finishing or destroyed.
     */
    val activityRef = WeakReference(activity)
    val configuredDomains = AppTestApp.defaultDomains
    /**
     * Read once at construction from the JSON stored in preferences, where a missing key parses as
     * an empty list. fetchDomainRoute replaces it when it is null or empty; the backup path in
     * selectDomain replaces it with a newer list.
     */
    var domainRoute: List<DomainEntry>? = Gson().fromJson(
        AppTestApp.instance!!.preferences!!.getString(AppTestApp.domainRouteKey, "[]"),
        DomainListTypeToken().type
    )

    override fun getActivity(): Activity? {
        val activity = activityRef.get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return null
        }
        return activity
    }

    /**
     * Returns the chosen domain, or null. useSpeedTest only controls the backup-domain fallback;
     * the cached check and the speed test over domainRoute run either way. The only recursive call
     * passes false, so selectDomain recurses at most one level.
     */
    fun selectDomain(useSpeedTest: Boolean): String? {
        var fastDomain = AppTestApp.instance!!.preferences!!.getString(AppTestApp.lastDomainKey, "")
        val currentSplashUrl = AppTestApp.instance!!.getSplashUrl()
        if (StringUtils.isNotNullOrEmpty(fastDomain)) {
            // -1 means no save time was ever recorded.
            val lastSavedTime = AppTestApp.instance!!.preferences!!.getLong(AppTestApp.lastDomainTimeKey, -1L)
            val now = Date().time
            // Cache 1 day
            if (lastSavedTime == -1L || now - lastSavedTime >= 24 * 60 * 60 * 1000) {
                fastDomain = null
            } else {

                // Retrofit requires a base URL that ends in "/", hence the appended slash.
                val domain = UrlUtils.normalize(fastDomain, true) + "/"
                val gsonBuilder = GsonBuilder()
                // Lenient parsing tolerates slightly malformed JSON from the route endpoint.
                gsonBuilder.setStrictness(Strictness.LENIENT)
                val gson = gsonBuilder.create()
                val clientBuilder = HttpClientFactory.newBuilder()
                clientBuilder.interceptors().add(DomainTestInterceptor(0))
                // Short timeouts (3 s connect, 5 s read and write) make a dead cached domain fail
                // quickly before the wider speed test starts.
                clientBuilder.connectTimeout(3L, TimeUnit.SECONDS)
                clientBuilder.readTimeout(5L, TimeUnit.SECONDS)
                clientBuilder.writeTimeout(5L, TimeUnit.SECONDS)
                val client = clientBuilder.build()
                val callBuilder = Retrofit.Builder()
                callBuilder.baseUrl(domain)
                callBuilder.addConverterFactory(GsonConverterFactory.create(gson))
                callBuilder.client(client)
                val domainApi = callBuilder.build().create(DomainApi::class.java)
                Logger.infof("Ready speed test last url: {}", fastDomain)
                val call = domainApi.getDomainRoute(AppTestApp.routeAppKey, AppTestApp.routeChannel)

                try {
                    val apiResponse: Response<DomainRouteResponse<DomainRouteData>> =
                        call.execute()
                    val response: DomainRouteResponse<DomainRouteData>? = apiResponse.body()
                    // The cached domain passes only with both a 2xx status and a parsed body.
                    if (apiResponse.raw().isSuccessful && response != null) {
                        val routeData = response.data
                        if (routeData == null || routeData.domains == null) {
                            fastDomain = null
                        } else {
                            // This local value shadows the domainRoute property, so the next line
                            // persists the list through the app without changing the property.
                            val domainRoute = routeData.domains
                            AppTestApp.instance!!.saveDomainRoute(domainRoute)
                            val splashUrl = routeData.splashUrl
                            // The splash is stored and preloaded only when the new URL is
                            // non-empty and differs from the one read at the start.
                            if (StringUtils.isNotNullOrEmpty(splashUrl) && splashUrl != currentSplashUrl) {
                                AppTestApp.instance!!.preferences!!.edit().putString("SPLASH_URL", splashUrl).apply()
                                preloadSplash(
                                    AppTestApp.instance!!.applicationContext,
                                    splashUrl
                                )
                                Logger.info("Splash url saved to local and image preload to disk cache")
                            }
                            // A cached domain that the fresh list no longer contains is dropped
                            // and reported.
                            if (!containsDomain(fastDomain, routeData.domains)) {
                                val msg = MessageFormat.format(
                                    "Last URL test failed: {0} already be removed from domainRoute",
                                    fastDomain
                                )
                                Reporter.report(msg)
                                fastDomain = null
                            }
                        }
                    } else {
                        val msg = MessageFormat.format(
                            "Last URL test failed: {0}, response: {1}, will get new domainRoute",
                            fastDomain, readResponseBody(apiResponse)
                        )
                        Logger.warn(msg)
                        Reporter.report(msg)
                        fastDomain = null
                    }
                } catch (e: Exception) {
                    // fastDomain is non-empty on this path, so the !! cannot throw.
                    Logger.error("Domain route failed: " + fastDomain!!, e)
                    val msg = MessageFormat.format(
                        "Last URL test failed: {0}, error: {1}", fastDomain, e.localizedMessage
                    )
                    Logger.warn(msg)
                    Reporter.report(msg)
                    fastDomain = null
                }
            }
        } else {
            fastDomain = null
        }

        // The cached domain passed its recheck, so it is returned without any speed test, with
        // false passed to setFastDomain.
        if (StringUtils.isNotNullOrEmpty(fastDomain)) {
            Logger.infof("Fast domain: {}", fastDomain)
            AppTestApp.instance!!.setFastDomain(fastDomain!!, false)
            return fastDomain
        }
        // Clears the app's fast domain before falling back to the speed test.
        AppTestApp.instance!!.setFastDomain("", false)

        val route = domainRoute
        if (route == null || route.size == 0) {
            Reporter.report("Domain route empty")
            return null
        }

        // The shuffle works on a copy, so the stored order is untouched. With 35 hosts, 20 random
        // ones are tested; with 8 hosts, all 8 are.
        val copyOfAllHosts = ArrayList(route)
        Collections.shuffle(copyOfAllHosts)
        val hosts = copyOfAllHosts.subList(
            0,
            min(MAX_SPEED_TEST_HOST_SIZE, copyOfAllHosts.size)
        )

        val tasks = ArrayList<CompletableFuture<Any?>>(hosts.size)
        // Hosts in the same order as their tasks; blocked hosts get no task
        val testedHosts = ArrayList<DomainEntry>(hosts.size)
        for (host in hosts) {
            // A blocked host gets neither a task nor a testedHosts entry, so an index into tasks
            // always refers to the same host in testedHosts.
            if (AppTestApp.blockedDomains.contains(UrlUtils.normalize(host.domain, true))) {
                continue
            }
            val domainApi = UrlUtils.createClient(host.domain).create(DomainApi::class.java)
            Logger.infof("Ready speed test: {}", host.domain)
            val call = domainApi.getDomainRoute(AppTestApp.routeAppKey, AppTestApp.routeChannel)
            // Mode 0 yields a body only if the host's answer lists that host itself.
            val task = BackupRouteTask(call, host, 0)
            tasks.add(CompletableFuture.supplyAsync(task, EXECUTOR))
            testedHosts.add(host)
        }
        val tasksSize = tasks.size
        val finishedSet = HashSet<Int>(tasksSize)
        // If every host was blocked, tasks is empty, the loop below is skipped, and fastDomain
        // stays null.
        var hasNewData = false

        // Poll the tasks until one returns a domain route or all of them have failed
        loop@ while (tasks.size > 0 && !hasNewData && finishedSet.size != tasksSize) {
            for ((index, task) in tasks.withIndex()) {
                if (finishedSet.contains(index)) continue

                if (task.isDone) {
                    try {
                        // get() does not block here because isDone was checked. An
                        // ExecutionException or cast failure marks the host as finished.
                        val body = task.get() as DomainRouteResponse<DomainRouteData>?
                        if (body == null) {
                            Logger.warn("Speed test failure: " + testedHosts[index].domain)
                            finishedSet.add(index)
                            // This restarts the scan from index 0; finished indices are skipped on
                            // the next pass.
                            continue@loop
                        } else {
                            // Any non-null body means that host answered and still lists itself,
                            // so it wins the race.
                            hasNewData = true
                            val routeData = body.data
                            if (routeData != null) {
                                val domainRoute = routeData.domains
                                AppTestApp.instance!!.saveDomainRoute(domainRoute)
                                val splashUrl = routeData.splashUrl
                                if (StringUtils.isNotNullOrEmpty(splashUrl) && splashUrl != AppTestApp.instance!!.getSplashUrl()) {
                                    AppTestApp.instance!!.preferences!!.edit().putString("SPLASH_URL", splashUrl).apply()
                                    preloadSplash(
                                        AppTestApp.instance!!.applicationContext,
                                        splashUrl
                                    )
                                    Logger.info("Splash url saved to local and image preload to disk cache")
                                }
                            }
                            // The winner is normalized the same way as the cached domain, so both
                            // paths return the same form.
                            fastDomain = UrlUtils.normalize(testedHosts[index].domain, true)
                            Logger.info("Save new domain route")
                            break@loop
                        }
                    } catch (e: Exception) {
                        Logger.error("Speed test failure: " + testedHosts[index].domain, e)
                        finishedSet.add(index)
                    }

                }
            }
        }

        // For a CompletableFuture, cancel(true) does not interrupt running work. Calls already
        // started finish on EXECUTOR and their results are ignored.
        for (task in tasks) {
            task.cancel(true)
        }
        Logger.info("Speed test finished")

        if (StringUtils.isNullOrEmpty(fastDomain)) {
            // The recursive call arrives here with false and gives up instead of querying the
            // backup domains again.
            if (!useSpeedTest) {
                return null
            }
            // The regex splits on a comma together with any surrounding spaces and repeated
            // commas, so "a.com , ,b.com" gives "a.com" and "b.com". Leading spaces before the
            // first item survive, hence the trim below.
            val backupDomains = Pattern.compile("\\s*,[,\\s]*").split(AppTestApp.backupDomains)
            val backupHosts = ArrayList<DomainEntry>(backupDomains.size)
            for (backupDomain in backupDomains) {
                val host = DomainEntry(0)
                host.domain = backupDomain.trim { it <= ' ' }
                backupHosts.add(host)
            }

            val backupTasks = ArrayList<CompletableFuture<Any?>>(backupHosts.size)
            for (host in backupHosts) {
                val domainApi = UrlUtils.createClient(host.domain).create(DomainApi::class.java)
                Logger.infof("Ready fetch domain route from backup domain: {}", host.domain)
                val call = domainApi.getDomainRoute(AppTestApp.routeAppKey, AppTestApp.routeChannel)
                // Mode 1 returns any body the backup host sent, without checking that it lists
                // itself.
                val task = BackupRouteTask(call, host, 1)
                backupTasks.add(CompletableFuture.supplyAsync(task, EXECUTOR))
            }

            val backupTasksSize = backupHosts.size
            val finishedBackupSet = HashSet<Int>(backupTasksSize)
            var newDomainRoute: List<DomainEntry>? = null;
            var finishedBackupNormally = false;
            // Poll the backup tasks until one returns a non-empty domain route or all of them have failed
            while (!finishedBackupNormally && finishedBackupSet.size != backupTasksSize) {
                for ((index, task) in backupTasks.withIndex()) {
                    if (finishedBackupSet.contains(index)) continue

                    if (task.isDone) {
                        try {
                            val body = task.get() as DomainRouteResponse<DomainRouteData>?
                            val domainName: String = backupHosts[index].domain
                            if (body == null) {
                                Logger.warn("Speed test failure: " + domainName);
                                finishedBackupSet.add(index)
                                break
                            } else if (body.data == null || body.data!!.domains!!
                                    .isEmpty()
                            ) {
                                Logger.infof(
                                    "Get new domain route from backup domain is empty: {}", domainName
                                )
                                finishedBackupSet.add(index)
                                break
                            } else {
                                newDomainRoute = body.data!!.domains
                                Logger.infof(
                                    "Get new domain route from backup domain: {}", domainName
                                )
                            }
                            finishedBackupNormally = true
                            break
                        } catch (e: Exception) {
                            Logger.error("Speed test failure: " + backupHosts[index].domain, e)
                            finishedBackupSet.add(index)
                        }

                    }
                }
            }
            // As above, cancelling does not stop backup requests already in flight.
            for (task in backupTasks) {
                task.cancel(true)
            }
            Logger.info("backup domain get domain route done");
            if (newDomainRoute == null || newDomainRoute.isEmpty()) {
                Reporter.report("backup domain get domain route is empty");
            }
            // Requires a non-empty list that brings at least one normalized domain the current
            // list lacks. If the current list is {a, b, c}, a new {b, c} leaves it unchanged and
            // null is returned, while a new {c, d} triggers the update.
            var updateDomainRoute =
                (newDomainRoute != null && !newDomainRoute.isEmpty())
            if (updateDomainRoute) {
                val originalDomains =
                    HashSet<String>(domainRoute!!.size)
                for (originHost in domainRoute!!) {
                    originalDomains.add(UrlUtils.normalize(originHost.domain, true))
                }
                val newDomains =
                    HashSet<String>(newDomainRoute!!.size)
                for (newHost in newDomainRoute) {
                    newDomains.add(UrlUtils.normalize(newHost.domain, true))
                }
                updateDomainRoute =
                    !originalDomains.containsAll(newDomains)
            }

            if (updateDomainRoute) {
                // Replaces the in-memory and persisted lists, then runs one more selection over
                // them. Passing false means a second failure returns null instead of looping back
                // to the backups.
                domainRoute = newDomainRoute!!
                AppTestApp.instance!!.saveDomainRoute(newDomainRoute)
                return selectDomain(false)
            } else {
                return null
            }
        } else {
            Logger.infof("Fast domain: {}", fastDomain)
            // This path passes true to setFastDomain, where the cached-domain path passes false.
            AppTestApp.instance!!.setFastDomain(fastDomain!!, true)
        }

        return fastDomain
    }

    @Throws(InterruptedException::class)
    fun fetchDomainRoute(): DomainInfo {
        // Blocks until the latch is counted down elsewhere; an interrupt propagates to the caller.
        latch.await()
        Logger.info("Fetch domain route")

        val route = domainRoute
        if (route == null || route.isEmpty()) {
            // The same comma split as for the backup domains turns the configured default domains
            // into entries, which are then stored in memory and persisted.
            val defaultDomains = Pattern.compile("\\s*,[,\\s]*").split(configuredDomains)
            val temp = ArrayList<DomainEntry>(defaultDomains.size)
            for (defaultDomain in defaultDomains) {
                val host = DomainEntry(0)
                host.domain = defaultDomain.trim { it <= ' ' }
                temp.add(host)
            }
            domainRoute = temp
            AppTestApp.instance!!.saveDomainRoute(temp)
        }

        // Speed testing is enabled on this first call, so the backup-domain fallback is allowed.
        val domain = selectDomain(true)

        return buildDomainInfo(domain)
    }

    companion object {

        /**
         * Caps how many shuffled hosts one speed-test round sends requests to.
         */
        private val MAX_SPEED_TEST_HOST_SIZE = 20
        /**
         * A cached pool creates threads as needed, so every host in a round can be tested at once.
         * Speed-test and backup tasks share this pool.
         */
        val EXECUTOR: ExecutorService = Executors.newCachedThreadPool()
        val MAIN_HANDLER = MainThreadHandler(Looper.getMainLooper())

        /**
         * Returns "" when there is no error body, and null when reading it fails. Otherwise it
         * returns the status code, a space and the body text.
         */
        fun readResponseBody(response: Response<*>): String? {
            try {
                val responseBody = response.errorBody()
                if (responseBody != null) {
                    val builder = StringBuilder().append(response.raw().code).append(" ")
                    // string() consumes the error body, so it can be read only once per response.
                    // A 503 with body "busy" gives "503 busy".
                    val content = responseBody.string()
                    return builder.append(content).toString()
                }
                return ""
            } catch (e: IOException) {
                return null
            }

        }

        /**
         * Both sides are normalized, trimmed and compared ignoring case. A null list makes the !!
         * throw, which BackupRouteTask's catch turns into a null result.
         */
        fun containsDomain(domain: String?, domainRoute: List<DomainEntry>?): Boolean {
            val uniformedDomain = UrlUtils.normalize(domain, true).trim { it <= ' ' }
            for (host in domainRoute!!) {
                val uniformedHost = UrlUtils.normalize(host.domain, true).trim { it <= ' ' }
                if (uniformedDomain.equals(uniformedHost, ignoreCase = true)) {
                    return true
                }
            }
            return false
        }

        /**
         * Builds a Glide Drawable request with DiskCacheStrategy.DATA, so the fetched source bytes
         * go into the disk cache. It loads into a PreloadTarget, which fetches without displaying
         * anything. Any exception is swallowed, so a failed preload never disturbs domain
         * selection.
         */
        fun preloadSplash(context: Context, splashUrl: String?) {
            try {
                Preconditions.checkNotNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).")
                val requestManager = Glide.get(context).requestManagerRetriever.get(context)
                val requestBuilder = RequestBuilder<Drawable>(
                    requestManager.glide,
                    requestManager,
                    Drawable::class.java,
                    requestManager.context
                ).load(splashUrl).diskCacheStrategy(DiskCacheStrategy.DATA)
                val target = PreloadTarget(requestBuilder.requestManager)
                requestBuilder.into(target, requestBuilder)
                Logger.info("Splash preloaded to disk cache")
            } catch (ignored: Exception) {
            }

        }
    }
}
