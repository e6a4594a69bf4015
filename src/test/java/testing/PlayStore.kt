package testing

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.RemoteException
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Play Store as the host provides it: its install-referrer service, answering [referrer], or failing remotely. */
object PlayStore {
    const val ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"
    val component = ComponentName(
        "com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService"
    )

    fun install(referrer: String?, failing: Boolean = false) {
        val app = RuntimeEnvironment.getApplication()
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = component.packageName
            versionCode = 90000000
            applicationInfo = ApplicationInfo().apply { packageName = component.packageName }
        })
        packages.addServiceIfNotPresent(component)
        packages.addIntentFilterForService(component, IntentFilter(ACTION))
        val service = object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle): Bundle {
                if (failing) throw RemoteException()
                return Bundle().apply { putString("install_referrer", referrer) }
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(ACTION).setComponent(component), component, service
        )
    }
}
