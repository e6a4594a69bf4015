// Stand-in for the analytics SDK's context holder (the process's application) and user settings.
package sdk

import android.app.ActivityThread
import android.content.Context

object SdkContext {
    @JvmStatic
    fun getApplicationContext(): Context = ActivityThread.currentApplication()
}

object UserSettings {
    @JvmStatic
    fun isAutoLogEnabled() = SdkContext.getApplicationContext()
        .getSharedPreferences("sdk_user_settings", 0).getBoolean("auto_log_enabled", true)
}
