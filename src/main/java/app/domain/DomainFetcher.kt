/*
 * Shared base for domain fetchers. buildDomainInfo packages a chosen domain together with an
 * advertising ID into a DomainInfo, and subclasses supply the Activity used to query that ID.
 */
package app.domain

import android.app.Activity
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import a.StringUtils
import ne.DomainInfo
import prod.apptest.com.AppTestApp
import java.util.Objects

abstract class DomainFetcher {

    fun buildDomainInfo(s: String?): DomainInfo {
        val domainInfo = DomainInfo()
        // A null or empty domain is recorded as "NA".
        domainInfo.domain = if (StringUtils.isNullOrEmpty(s)) "NA" else s
        // Without a cached ID, it asks Google Play services and caches the result in preferences
        // under "gaid_" plus the app id.
        if (StringUtils.isNullOrEmpty(AppTestApp.instance!!.getAdvertisingId())) {
            try {
                val activity = getActivity()
                // A missing activity throws here, the catch swallows it, and advertisingId stays
                // unset.
                Objects.requireNonNull(activity)
                // getAdvertisingIdInfo blocks and must not run on the main thread, so
                // buildDomainInfo is meant for a background thread.
                val info = AdvertisingIdClient.getAdvertisingIdInfo(activity!!)
                // An empty ID from Play services is stored as "0".
                val id = if (StringUtils.isNotNullOrEmpty(info.getId())) info.getId()!! else "0"
                domainInfo.advertisingId = id
                AppTestApp.instance!!.preferences!!.edit().putString("gaid_" + AppTestApp.appId, id).apply()
            } catch (ignored: Exception) {
            }
        } else {
            domainInfo.advertisingId = AppTestApp.instance!!.getAdvertisingId()
        }
        return domainInfo
    }

    abstract fun getActivity(): Activity?
}
