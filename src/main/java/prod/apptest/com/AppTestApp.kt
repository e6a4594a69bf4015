/*
 * Application that opens the private "apptest" preferences on start and publishes itself through
 * the companion instance, so other code reaches stored values through it. The companion holds
 * mutable settings: domain lists, route parameters and the preference keys used by saveDomainRoute
 * and setFastDomain. Every preference accessor dereferences preferences with !!, so none may be
 * called before onCreate has run.
 */
package prod.apptest.com

import android.app.Application
import android.content.SharedPreferences
import com.google.gson.Gson
import me.DomainEntry
import java.util.Date

class AppTestApp : Application() {

    var preferences: SharedPreferences? = null

    override fun onCreate() {
        super.onCreate()
        preferences = getSharedPreferences("apptest", MODE_PRIVATE)
        // instance is set only after preferences, so code that reaches the app through instance
        // finds the preferences open.
        instance = this
    }

    /**
     * The key embeds appId, giving "gaid_apptest" with the default.
     */
    fun getAdvertisingId(): String? = preferences!!.getString("gaid_$appId", null)

    fun getSplashUrl(): String? = preferences!!.getString("SPLASH_URL", null)

    fun saveDomainRoute(domainRoute: List<DomainEntry>?) {
        // The list is stored as JSON text, and a null list is written as the text "null".
        preferences!!.edit().putString(domainRouteKey, Gson().toJson(domainRoute)).apply()
    }

    /** A fresh domain also stores the time it was chosen; a reused one keeps its age. */
    fun setFastDomain(domain: String, fresh: Boolean) {
        val editor = preferences!!.edit().putString(lastDomainKey, domain)
        // Stored as epoch milliseconds. apply saves in the background, so the write may not be on
        // disk when this returns.
        if (fresh) editor.putLong(lastDomainTimeKey, Date().time)
        editor.apply()
    }

    companion object {
        var instance: AppTestApp? = null
        /**
         * Comma-separated list text with a space after each comma.
         */
        var defaultDomains = "apptest.com, www.apptest.com"
        var backupDomains = "backup.apptest.com"
        var routeAppKey = "apptest"
        var routeChannel = "official"
        var appId = "apptest"
        var blockedDomains: Set<String> = emptySet()
        var domainRouteKey = "domain_route"
        var lastDomainKey = "last_domain"
        var lastDomainTimeKey = "last_domain_time"
        /** The start races the route (true) or uses defaultDomains directly (false). */
        var useDomainRoute = true
    }
}
