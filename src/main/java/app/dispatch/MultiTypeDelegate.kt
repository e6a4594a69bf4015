/*
 * Wraps one object in delegate and picks behaviour by an integer kind, so a single class can act
 * as a profile-installer result receiver, install-referrer listener, menu and presenter callback,
 * insets listener, content-info builder, HTTP callback and more. Constructors set kind and either
 * build or store the delegate. Each interface method then casts delegate to the type it expects,
 * so calling a method that does not match the stored object throws ClassCastException. Several
 * constructors fix kind themselves (13, 14, 19, 20, 21, 22), and the Context constructor replaces
 * any kind other than 26 with 22; only the menu callbacks branch on kind at call time.
 */
package app.dispatch

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.EditText

import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.appcompat.app.ToolbarActionBar
import androidx.appcompat.widget.ActionMenuPresenter
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.w3_2
import androidx.emoji2.text.o_2
import androidx.fragment.app.FragmentMenuProvider
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout

import menu.PanelMenu
import menu.PanelMenuCallback
import menu.PanelSubMenu
import menu.PresenterCallback

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.HashMap
import java.util.Objects
import java.util.Optional
import java.util.Vector
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import sdk.SdkContext
import sdk.UserSettings

import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoData
import viewcompat.InsetsListener
import viewcompat.ViewController
import viewcompat.WindowInsetsData

import okhttp3.Request
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import services.Service
import services.ServiceGraph

import http.ApiCall
import http.ApiResponse
import http.BodyConverter
import http.CallFuture
import http.CallInvocation
import http.CallWrapper
import http.HttpException
import http.PendingCall
import http.ResponseCallback

import appevents.AppEventLogger
import le.DomainApi
import callbacks.CallbackDelegate
import callbacks.ReferrerSetupCallback
import common.Holder
import compat.ContentInfoApi31
import config.ConfigRegistry
import config.RemoteSettings
import content.Options
import coroutines.ResumableCall
import crashshield.CrashShield
import emoji.EmojiEditableFactory
import emoji.EmojiTextWatcher
import errors.NullBodyException
import factories.ServiceGraphFactory
import heartbeat.HeartbeatScheduler
import inject.ValueFactory
import inject.ValueProvider
import logging.Logger
import profiles.ProfileDiagnostics
import queue.QueueEntry
import recaptcha.RecaptchaCall
import runtime.Environment
import sources.Source
import text.TextReader
import views.LegacyViewController

/**
 * Delegate whose behaviour is selected by [kind]; [delegate] holds the wrapped object.
 */
class MultiTypeDelegate : StreamParser, PresenterCallback, PanelMenuCallback, InsetsListener,
    com.google.android.material.button.b_2, ProfileDiagnostics, InstallReferrerStateListener,
    Continuation<Any?, Any?>, ValueFactory, ContentInfoBuilder, ServiceGraphFactory, ResponseCallback,
    CallWrapper, BodyConverter {

    /**
     * Set by every constructor and read by the menu callbacks to choose a branch: 2 treats
     * delegate as a ToolbarActionBar in onMenuPrepared, and 1 treats it as an
     * AppCompatDelegateImpl in onMenuModeChange and onSubMenuOpened.
     */
    @JvmField
    var kind: Int = 0

    /**
     * The wrapped object, whose runtime type must match what the called method casts it to. The
     * kind-only constructor fills it with an AtomicInteger, TextReader, Vector or HashMap, and the
     * (kind, flag) constructor leaves it null.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Reads the package name from the Context that the wrapped provider supplies. A null name
     * throws NullPointerException, so callers never receive null from this provider.
     */
    override fun get(): Any {
        val packageName: String? = ((delegate as ValueProvider).get() as Context).packageName
        if (packageName == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    override fun logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Maps the installer result code to its constant name for logging, then forwards the raw code
     * to the wrapped receiver whether or not the code was recognised.
     */
    override fun onResultReceived(code: Int, data: Any?) {
        val message: String = when (code) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only the baseline-profile, IO and parse failures are logged as errors, with data cast to
        // Throwable. Every other code logs at debug level. Code 9, and any code not listed, logs an
        // empty message.
        if (code != ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND && code != ProfileInstaller.RESULT_IO_EXCEPTION
            && code != ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Log.d("ProfileInstaller", message)
        } else {
            // For these three codes, data must be a Throwable or null. Any other type throws
            // ClassCastException here, before setResultCode runs.
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Continues a token task. On success the task result, cast to String, is passed to the wrapped
     * call. On failure the exception is logged and the call still runs with the placeholder token
     * below, so both paths return whatever execute returns.
     */
    override fun then(task: Task<Any?>): Any? {
        val call = this.delegate as RecaptchaCall
        val str: String
        if (task.isSuccessful) {
            str = task.result as String
            return call.execute(str)
        }
        val exception: Exception? = task.exception
        // Throws if a failed task carries no exception, so the message read below never comes from
        // null.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(exception)
        Log.e(
            "RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + exception!!.message
                    + "\n\n Failing open with a fake token."
        )
        str = "NO_RECAPTCHA"
        return call.execute(str)
    }

    override fun onInstallReferrerServiceDisconnected() {}

    /**
     * Records the referrer state in shared preferences once setup finishes. If CrashShield has
     * marked this object as crashing, the call returns at once. Any throwable from the body is
     * handed to CrashShield instead of propagating.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val installReferrerClient = this.delegate as InstallReferrerClient
        if (CrashShield.isObjectCrashing(this)) {
            return
        }
        try {
            // Any code other than OK and FEATURE_NOT_SUPPORTED leaves is_referrer_updated unset.
            if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                // An unsupported feature still sets the updated flag, even though no referrer is
                // stored.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                    SdkContext.getApplicationContext()
                        .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                        .putBoolean("is_referrer_updated", true).apply()
                }
            } else {
                val installReferrer: ReferrerDetails
                try {
                    installReferrer = installReferrerClient.installReferrer
                } catch (e: RemoteException) {
                    // When the referrer cannot be read, is_referrer_updated stays unset; the
                    // connection is still ended.
                    try {
                        installReferrerClient.endConnection()
                    } catch (exception2: Exception) {
                    }
                    return
                }
                val referrerUrl: String? = installReferrer.installReferrer

                // A referrer is stored only when its text contains one of the two substrings. For
                // example, utm_source=fb is saved, while utm_source=other only sets the flag
                // below.
                if (referrerUrl != null &&
                    (referrerUrl.contains("fb") || referrerUrl.contains("facebook"))) {
                    SdkContext.getApplicationContext()
                        .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                        .putString("install_referrer", referrerUrl).apply()
                }

                // A readable referrer marks the update as done whether or not it was stored.
                SdkContext.getApplicationContext()
                    .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("is_referrer_updated", true).apply()
            }
            // Reached from both the OK and the non-OK branches; errors from closing the connection
            // are ignored.
            try {
                installReferrerClient.endConnection()
            } catch (exception2: Exception) {
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
        }
    }

    /**
     * Appends to the Vector built by the kind 24 constructor. A null entry is added as an element
     * too.
     */
    fun addItem(entry: QueueEntry?) {
        (this.delegate as Vector<Any?>).addElement(entry)
    }

    /** kind = 22 */
    fun logEvent(str: String?, bundle: Bundle?) {
        // Events are dropped while auto-logging is disabled in user settings.
        if (UserSettings.isAutoLogEnabled()) {
            (this.delegate as AppEventLogger).logEvent(str, bundle)
        }
    }

    override fun onMenuPrepared(menu: PanelMenu) {
        when (this.kind) {
            2 -> {
                // If the toolbar's overflow menu is already showing, the window callback is told
                // the panel closed. Otherwise the menu is opened only when onPreparePanel returns
                // true.
                val actionBar = this.delegate as ToolbarActionBar
                val callback: Window.Callback = actionBar.windowCallback
                if (actionBar.decorToolbar.toolbar.isOverflowMenuShowing()) {
                    callback.onPanelClosed(108, menu)
                } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    callback.onMenuOpened(108, menu)
                }
            }

            else -> {
                // Every kind other than 2 treats delegate as a Toolbar.
                val toolbar = this.delegate as Toolbar
                val presenter: ActionMenuPresenter? = toolbar.menuView.presenter
                // Menu providers are called only when there is no presenter or its overflow menu is
                // not showing.
                if (presenter == null || !presenter.isOverflowMenuShowing()) {
                    // Each registered provider is cast to FragmentMenuProvider, so a provider of
                    // any other type throws here.
                    for (provider in toolbar.menuHost.menuProviders) {
                        (provider as FragmentMenuProvider).fragmentManager.dispatchPrepareOptionsMenu()
                    }
                }
                // The menu is also forwarded to the toolbar's own menu-builder callback.
                val listener: MultiTypeDelegate? = toolbar.menuBuilderCallback
                // The listener is another MultiTypeDelegate, so this call re-enters onMenuPrepared
                // with that instance's own kind.
                listener?.onMenuPrepared(menu)
            }
        }
    }

    override fun onMenuModeChange(menu: PanelMenu, closing: Boolean) {
        when (this.kind) {
            // Kind 1 hands the menu to the AppCompat delegate; the closing flag is not used on
            // this branch.
            1 -> (this.delegate as AppCompatDelegateImpl).checkCloseActionMenu(menu)

            else -> {
                // A submenu first closes the whole menu tree from its root. The presenter callback
                // then receives the original submenu, not the root.
                if (menu is PanelSubMenu) {
                    menu.parentMenu.getRootMenu().close(false)
                }

                val presenter = this.delegate as ActionMenuPresenter
                val callback: PresenterCallback? = presenter.callback
                callback?.onMenuModeChange(menu, closing)
            }
        }
    }

    override fun onMenuItemSelected(menu: PanelMenu?, menuItem: MenuItem?): Boolean {
        return when (this.kind) {
            2 -> false
            else -> false
        }
    }

    override fun onSubMenuOpened(subMenu: PanelMenu): Boolean {
        when (this.kind) {
            1 -> {
                // Kind 1 reports the submenu as opened to the window callback and returns true
                // even when no callback is set.
                val callback: Window.Callback? = (this.delegate as AppCompatDelegateImpl).window.callback
                if (callback != null) {
                    callback.onMenuOpened(108, subMenu)
                }
                return true
            }

            else -> {
                val presenter = this.delegate as ActionMenuPresenter
                val rootMenu: PanelMenu? = presenter.menu
                var handled = false
                // Opening the presenter's own root menu is never handled. Any other menu must be a
                // PanelSubMenu, or the cast below throws, and it counts as handled only if the
                // presenter callback returns true.
                if (subMenu !== rootMenu) {
                    (subMenu as PanelSubMenu).item
                    val callback: PresenterCallback? = presenter.callback
                    if (callback != null) {
                        handled = callback.onSubMenuOpened(subMenu)
                    }
                }
                return handled
            }
        }
    }

    /**
     * Reads the whole stream as text through the wrapped reader and parses it as one JSON object.
     * Malformed JSON surfaces as an IOException that wraps the JSONException, so callers handle a
     * single exception type.
     */
    @Throws(IOException::class)
    override fun parseJson(inputStream: InputStream): Any {
        try {
            val reader: TextReader = this.delegate as TextReader
            return JSONObject(reader.readText(inputStream))
        } catch (e: JSONException) {
            throw IOException(e)
        }
    }

    /**
     * Keeps the insets only when the app bar fits system windows; otherwise null is compared and
     * stored, so turning fitsSystemWindows off clears earlier insets. For example, a first call
     * stores the insets and requests layout, and a repeat call with equal insets does nothing. The
     * incoming insets are returned unconsumed in every case.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsData): WindowInsetsData {
        var insets: WindowInsetsData? = null
        val appBarLayout = this.delegate as AppBarLayout
        if (appBarLayout.fitsSystemWindows) {
            insets = windowInsets
        }
        // Layout is requested only when the stored insets change. Drawing is enabled only when the
        // status-bar foreground is set and topInset is greater than 0.
        if (!Objects.equals(appBarLayout.lastInsets, insets)) {
            appBarLayout.lastInsets = insets
            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.topInset > 0))
            appBarLayout.requestLayout()
        }

        return windowInsets
    }

    /**
     * Returns the wrapped object as a reflection Type, which may be null.
     */
    override fun getType(): Type? {
        return this.delegate as Type?
    }

    /**
     * Builds a ServiceGraph from the wrapped object's fields, each cast to the type ServiceGraph
     * takes in that position. A field of any other type throws ClassCastException.
     */
    override fun buildServices(): Any {
        val wVar: w3_2 = this.delegate as w3_2
        return ServiceGraph(
            wVar.a as Source,
            wVar.b as Source,
            wVar.c as Source,
            wVar.d as Source,
            wVar.e as Service,
            wVar.f as Service,
            wVar.i as Environment
        )
    }

    /** kind = 20 */
    override fun setExtras(extras: Bundle?) {
        // The setters apply to the platform builder created by the (ClipData, source) constructor.
        // ContentInfo.Builder is a platform class added in API 31, so these calls need that level.
        ContentInfoApi31.setExtras(this.delegate as ContentInfo.Builder, extras)
    }

    /** kind = 20 */
    override fun setFlags(flags: Int) {
        ContentInfoApi31.setFlags(this.delegate as ContentInfo.Builder, flags)
    }

    /**
     * Builds the platform ContentInfo and wraps it twice, first in Options and then in
     * ContentInfoData.
     */
    override fun build(): ContentInfoData {
        return ContentInfoData(Options((this.delegate as ContentInfo.Builder).build()))
    }

    /** kind = 20 */
    override fun setLinkUri(linkUri: Uri?) {
        ContentInfoApi31.setLinkUri(this.delegate as ContentInfo.Builder, linkUri)
    }

    /**
     * Delegates to the wrapped converter and wraps the result in Optional, so a null conversion
     * becomes an empty Optional instead of null.
     */
    override fun convertBody(body: Any?): Any {
        val responseBody: ResponseBody = body as ResponseBody
        return Optional.ofNullable((delegate as BodyConverter).convertBody(responseBody))
    }

    /**
     * Wraps the call in a future, enqueues the call with a CallbackDelegate that holds the same
     * future and kind 4, then returns the future.
     */
    override fun wrapCall(call: PendingCall): Any {
        val future = CallFuture(call)
        call.enqueue(CallbackDelegate(future, 4))

        return future
    }

    /**
     * Resumes the wrapped continuation exactly once on each path. A 2xx response with a body
     * resumes with success; every other case resumes with failure. For example, a 204 response
     * with no body ends in NullBodyException, and a 500 response ends in HttpException.
     */
    override fun onResponse(call: ApiCall, response: ApiResponse) {
        val continuation: ResumableCall = this.delegate as ResumableCall
        // A null body on this path fails with NullBodyException naming the API method. Otherwise
        // the failure is an HttpException built from the response.
        if (response.raw.isSuccessful) {
            val body: Any? = response.body
            if (body == null) {
                val request: Request = call.request()
                val invocation: CallInvocation =
                    request.tag(CallInvocation::class)!!
                val method: Method = invocation.method
                val exception = NullBodyException(
                    "Response from " + DomainApi::class.java.name + "." + method.name
                            + " was null but response body type was declared as non-null"
                )
                continuation.resumeWith(Result.failure(exception))
                return
            }
            continuation.resumeWith(Result.success(body))
            return
        }
        continuation.resumeWith(Result.failure(HttpException(response)))
    }

    /**
     * Transport failures resume the continuation with the throwable unchanged.
     */
    override fun onFailure(call: ApiCall, t: Throwable) {
        val continuation: ResumableCall = this.delegate as ResumableCall
        continuation.resumeWith(Result.failure(t))
    }

    /**
     * A positive configId schedules the next heartbeat directly. A zero or negative configId
     * reloads the interval from the current remote settings and restarts the scheduler. Any
     * exception is logged at debug level and swallowed.
     */
    fun onConfigChanged(configId: Int, newConfig: Boolean) {
        val scheduler: HeartbeatScheduler = this.delegate as HeartbeatScheduler
        try {
            if (configId > 0) {
                HeartbeatScheduler.scheduleNext(scheduler, configId, newConfig)
                return
            }
            // The interval is read in seconds and stored in milliseconds; for example, an interval
            // of 30 becomes 30000.
            scheduler.intervalMillis =
                ((ConfigRegistry.getInstance().store.current as Holder).first as RemoteSettings).interval * 1000
            scheduler.restart()
        } catch (e: Exception) {
            Logger.debug("onConfigChanged exception : %s", e.message)
        }

    }

    /**
     * Sets only kind; flag is ignored and delegate stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Creates a default delegate for each kind: an AtomicInteger starting at 0 for 9, a TextReader
     * for 17, the Vector used by addItem for 24, and a HashMap for any other kind.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                this.delegate = AtomicInteger(0)
            }
            17 -> {
                this.delegate = TextReader(11)
            }
            24 -> {
                this.delegate = Vector<Any?>()
            }
            else -> {
                this.delegate = HashMap<Any?, Any?>()
            }
        }
    }

    constructor(from: AppEventLogger) {
        this.kind = 22
        this.delegate = from
    }

    /**
     * Kind 26 keeps the given kind with its own delegate. Every other kind is overwritten to 22
     * and gets an AppEventLogger, which logEvent uses.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> {
                this.delegate = o_2(context, false)
            }
            else -> {
                this.kind = 22
                this.delegate = AppEventLogger(context, null)
            }
        }
    }

    /**
     * Fixes kind 13 and stores the client that onInstallReferrerSetupFinished reads back.
     */
    constructor(client: InstallReferrerClient, callback: ReferrerSetupCallback?) {
        this.kind = 13
        this.delegate = client
    }

    /**
     * Kind 14 wraps the flag in an AtomicBoolean.
     */
    constructor(flag: Boolean) {
        this.kind = 14
        this.delegate = AtomicBoolean(flag)
    }

    constructor(view: View) {
        this.kind = 21
        // On API 30 (R) and later, a ViewController is used and its view field is also set;
        // earlier levels get a LegacyViewController.
        this.delegate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = ViewController(view, 25)
            controller.view = view
            controller
        } else {
            LegacyViewController(view, 25)
        }
    }

    /**
     * Kind 19 attaches an EmojiTextWatcher to the EditText, then stores the text field and the
     * watcher together in a Holder. It also installs the shared editable factory on the field.
     */
    constructor(editText: EditText) {
        this.kind = 19
        val holder = Holder()
        holder.first = editText
        val watcher = EmojiTextWatcher(editText)
        holder.second = watcher
        editText.addTextChangedListener(watcher)
        // The shared factory is created with a double check under its lock, so concurrent
        // constructors create and publish at most one instance.
        if (EmojiEditableFactory.instance == null) {
            synchronized(EmojiEditableFactory.lock) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // The class is looked up without being initialised. If the lookup fails,
                        // the factory is still published.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // the watcher class stays unset when it cannot be loaded
                    }
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance)
        this.delegate = holder
    }

    constructor(clipData: ClipData, source: Int) {
        // Kind 20 starts a platform ContentInfo builder from the clip and its source; the setters
        // and build then work on that builder.
        this.kind = 20
        this.delegate = ContentInfoApi31.createBuilder(clipData, source)
    }
}
