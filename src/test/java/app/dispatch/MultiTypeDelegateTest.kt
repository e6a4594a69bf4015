/*
 * Robolectric tests for MultiTypeDelegate, whose constructor argument and kind number select the
 * callback or builder role it plays. Each test wraps real or recording collaborators and checks
 * what the role forwards. The roles covered are profile logs, reCAPTCHA tokens, install referrers,
 * event logging, menu and presenter callbacks, queues, JSON, insets, call wrapping and coroutine
 * resumption, a heartbeat schedule and constructor dispatch. recorder appends calls to calls, and
 * idle advances the main looper.
 */
package app.dispatch

import android.content.*
import android.graphics.Insets
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.*
import android.view.*
import android.view.ContentInfo.*
import android.widget.EditText
import androidx.appcompat.app.*
import androidx.appcompat.widget.*
import androidx.emoji2.text.o_2
import androidx.fragment.app.FragmentMenuProvider
import androidx.profileinstaller.ProfileInstallReceiver
import appevents.AppEventLogger
import com.android.installreferrer.api.InstallReferrerClient
import com.android.internal.policy.PhoneWindow
import com.android.internal.view.menu.*
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import common.Holder
import config.*
import crashshield.CrashShield
import heartbeat.HeartbeatScheduler
import http.*
import http.ApiResponse.Raw
import java.io.IOException
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Optional
import kotlin.coroutines.*
import le.DomainApi
import menu.*
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import queue.QueueEntry
import recaptcha.RecaptchaCall
import runtime.Environment
import services.*
import sources.Source
import testing.PlayStore
import viewcompat.*

@RunWith(RobolectricTestRunner::class)
class MultiTypeDelegateTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val calls = mutableListOf<String>()

    // Proxy that records each method name plus its first Int or Boolean argument, so
    // onPreparePanel(0, ...) becomes "onPreparePanel0". It answers true for boolean methods and
    // null for all others.
    private inline fun <reified T> recorder() = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a ->
        calls += m.name + (a?.find { it is Int || it is Boolean } ?: "")
        if (m.returnType == java.lang.Boolean.TYPE) true else null
    } as T

    // Advances the main looper's clock by the given seconds and runs whatever became due; 0 runs
    // only tasks already due.
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun getGivesProvidedPackageName() {
        // Wrapping a context-backed TaggedDelegate, get returns the app's package name.
        assertEquals("prod.apptest.com", MultiTypeDelegate(app.analytics.TaggedDelegate(ctx), 0).get())
    }

    @Test
    fun profileDiagnosticsLogAndSetResultCode() {
        val receiver = ProfileInstallReceiver()
        // The receiver needs a pending result before it can take result codes.
        receiver.setPendingResult(BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0))
        val d = MultiTypeDelegate(receiver, 0)
        val error = IOException()
        // Results are logged at debug level, except the one carrying an exception, which is logged
        // as an error with the exception attached. Code 9 logs an empty debug line, and the
        // receiver keeps the last code it was given.
        d.logCompressed()
        d.onResultReceived(1, null)
        d.onResultReceived(7, error)
        d.onResultReceived(9, null)
        assertEquals(9, receiver.resultCode)
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        // log levels: 3 debug, 6 error
        assertEquals(listOf("3DIAGNOSTIC_PROFILE_IS_COMPRESSED", "3RESULT_INSTALL_SUCCESS", "6RESULT_IO_EXCEPTION", "3"), logs.map { "${it.type}${it.msg}" })
        assertSame(error, logs[2].throwable)
    }

    @Test
    fun thenHandsTokenOrPlaceholderOn() {
        val d = MultiTypeDelegate(RecaptchaCall { "call:$it" }, 0)
        // A successful task passes its token to the call, and a failed one passes NO_RECAPTCHA
        // instead.
        assertEquals("call:tok", d.then(Tasks.forResult<Any?>("tok")))
        assertEquals("call:NO_RECAPTCHA", d.then(Tasks.forException(Exception())))
    }

    // Installs a fake referrer and connects with a fresh delegate as listener. flagged first
    // passes the delegate to CrashShield, and idle lets the connection report back.
    private fun connect(referrer: String, flagged: Boolean = false, failing: Boolean = false) {
        PlayStore.install(referrer, failing)
        val client = InstallReferrerClient.newBuilder(ctx).build()
        val d = MultiTypeDelegate(client, null)
        if (flagged) CrashShield.handleThrowable(Exception(), d)
        client.startConnection(d)
        idle()
    }

    @Test
    fun referrerStoredWhenNamingFbUnlessFlagged() {
        val prefs = ctx.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
        // The preferences accumulate across calls. A failing service stores nothing and leaves no
        // bound connection, and a flagged delegate stores nothing. A referrer without fb only sets
        // is_referrer_updated, while an fb referrer is also stored under install_referrer.
        connect("utm_source=fb_ad", failing = true)
        assertTrue(prefs.all.isEmpty())
        assertTrue(shadowOf(ctx).boundServiceConnections.isEmpty())
        connect("utm_source=search", true)
        assertTrue(prefs.all.isEmpty())
        connect("utm_source=search")
        assertEquals(mapOf("is_referrer_updated" to true), prefs.all)
        connect("utm_source=fb_ad")
        assertEquals("utm_source=fb_ad", prefs.getString("install_referrer", null))
    }

    @Test
    fun logEventOnlyWhileAutoLogging() {
        // Events are logged while auto logging is left at its default, and dropped once the user
        // setting turns it off.
        val d = MultiTypeDelegate(ctx, 22)
        val params = Bundle()
        d.logEvent("open", params)
        ctx.getSharedPreferences("sdk_user_settings", 0).edit().putBoolean("auto_log_enabled", false).commit()
        d.logEvent("close", params)
        assertEquals(listOf("open" to params), (d.delegate as AppEventLogger).logged)
    }

    @Test
    fun menuCallbacksEachKindAndPresenterlessToolbar() {
        var prepared = 0
        // The recorded window callbacks must match the five-entry list at the end, in order. The
        // fragment menu provider must run exactly once, reached through the toolbar whose menu
        // view has no presenter.
        val menu = PanelMenu(ctx)
        val window = PhoneWindow(ctx).apply { callback = recorder<Window.Callback>() }
        val presenter = ActionMenuPresenter(menu, null)
        val actionBar = MultiTypeDelegate(ToolbarActionBar(ToolbarActionBar.DecorToolbar(Toolbar(Toolbar.MenuView(presenter), null)), window.callback), 2)
        val toolbar = Toolbar(Toolbar.MenuView(null), actionBar)
        toolbar.menuHost.menuProviders += FragmentMenuProvider { prepared++ }
        MultiTypeDelegate(toolbar, 0).onMenuPrepared(menu)
        // From here on, the shared presenter reports its overflow as showing.
        presenter.overflowShowing = true
        actionBar.onMenuPrepared(menu)
        val d = MultiTypeDelegate(AppCompatDelegateImpl(window), 1)
        d.onMenuModeChange(menu, true)
        assertTrue(d.onSubMenuOpened(menu))
        assertFalse(actionBar.onMenuItemSelected(menu, null) || d.onMenuItemSelected(menu, null))
        assertEquals(1, prepared)
        assertEquals(listOf("onPreparePanel0", "onMenuOpened108", "onPanelClosed108", "onPanelClosed108", "onMenuOpened108"), calls)
    }

    @Test
    fun presenterCallbackSubmenuAndRootMenu() {
        val root = PanelMenu(ctx)
        val presenter = recorder<MenuPresenter>()
        root.addMenuPresenter(presenter)
        val sub = PanelSubMenu(root, root.add("more") as MenuItemImpl)
        // Cleared so that only calls made through the delegate are compared, not those from
        // building the menus.
        calls.clear()
        val d = MultiTypeDelegate(ActionMenuPresenter(root, recorder<PresenterCallback>()), 0)
        // A submenu counts as opened only when a callback is present; the root menu or a missing
        // callback gives false.
        assertTrue(d.onSubMenuOpened(sub))
        assertFalse(d.onSubMenuOpened(root))
        assertFalse(MultiTypeDelegate(ActionMenuPresenter(root, null), 0).onSubMenuOpened(sub))
        // Both recorders append to the same calls list, so the expected list interleaves presenter
        // and callback calls.
        d.onMenuModeChange(root, false)
        d.onMenuModeChange(sub, true)
        assertEquals(listOf("onSubMenuOpened", "onMenuModeChangefalse", "onCloseMenufalse", "onMenuModeChangetrue"), calls)
        java.lang.ref.Reference.reachabilityFence(presenter) // held weakly by the menu
    }

    @Test
    fun addItemAndParseJson() {
        val entry = object : QueueEntry {}
        val queue = MultiTypeDelegate(24)
        // Kind 24 wraps a list that addItem appends to. Kind 17 parses JSON text and reports
        // malformed input as IOException.
        queue.addItem(entry)
        assertEquals(listOf(entry), queue.delegate)
        val parser = MultiTypeDelegate(17)
        assertEquals(1, (parser.parseJson("{\"a\":1}".byteInputStream()) as JSONObject).getInt("a"))
        assertThrows(IOException::class.java) { parser.parseJson("[".byteInputStream()) }
    }

    @Test
    fun insetsKeptOnlyWhenFittingSystemWindows() {
        val bar = AppBarLayout(ctx)
        bar.statusBarForeground = ColorDrawable()
        val d = MultiTypeDelegate(bar, 0)
        val insets = WindowInsetsData(WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build())
        // With fitsSystemWindows on, applied insets make the bar draw its status-bar foreground.
        // With it off, the insets come back unchanged, none are kept, and drawing is skipped
        // again.
        bar.fitsSystemWindows = true
        d.onApplyWindowInsets(bar, insets)
        assertFalse(bar.willNotDraw())
        bar.fitsSystemWindows = false
        assertSame(insets, d.onApplyWindowInsets(bar, insets))
        assertNull(bar.lastInsets)
        assertTrue(bar.willNotDraw())
    }

    @Test
    fun getTypeAndWrapCall() {
        val d = MultiTypeDelegate(String::class.java, 0)
        // The call's enqueue answers synchronously, so the future is already complete when getNow
        // runs.
        assertEquals(String::class.java, d.getType())
        val call = object : PendingCall {
            override fun request() = Request.Builder().url("http://localhost/").build()
            override fun enqueue(callback: ResponseCallback) = callback.onResponse(this, ApiResponse(Raw(200), "ok"))
        }
        assertEquals("ok", (d.wrapCall(call) as CallFuture).getNow(null))
    }

    @Test
    fun buildServices() {
        val (a, b, c, e) = List(4) { object : Source {} }
        val (f, g) = List(2) { object : Service {} }
        val i = object : Environment {}
        // The built graph must equal one holding the same seven objects in the same order.
        assertEquals(ServiceGraph(a, b, c, e, f, g, i), MultiTypeDelegate(w3_2(a, b, c, e, f, g, i), 0).buildServices())
    }

    @Test
    fun contentInfoBuilder() {
        val clip = ClipData.newPlainText("l", "t")
        val extras = Bundle()
        val link = Uri.parse("content://a")
        // Each value set on the builder must come through to the platform ContentInfo wrapped
        // inside the built object.
        val d = MultiTypeDelegate(clip, SOURCE_APP)
        d.setExtras(extras)
        d.setFlags(FLAG_CONVERT_TO_PLAIN_TEXT)
        d.setLinkUri(link)
        val info = d.build().compat.wrapped
        assertEquals(listOf(clip, SOURCE_APP, FLAG_CONVERT_TO_PLAIN_TEXT, link, extras),
            listOf(info.clip, info.source, info.flags, info.linkUri, info.extras))
    }

    @Test
    fun convertBodyToOptional() {
        val d = MultiTypeDelegate(object : BodyConverter {
            override fun convertBody(body: Any?) = (body as ResponseBody).string().ifEmpty { null }
        }, 0)
        // A null conversion becomes Optional.empty and any other value is wrapped, so "x" gives
        // Optional.of("x").
        assertEquals(Optional.of("x"), d.convertBody("x".toResponseBody()))
        assertEquals(Optional.empty<Any>(), d.convertBody("".toResponseBody()))
    }

    @Test
    fun responsesResumeCoroutine() {
        var result = Result.success<Any?>(null)
        val d = MultiTypeDelegate(Continuation<Any?>(EmptyCoroutineContext) { result = it }, 0)
        // The request carries the invoked Retrofit method as a tag, and error messages name that
        // method.
        val invocation = CallInvocation(DomainApi::class.java.getMethod("getDomainRoute", String::class.java, String::class.java))
        val call = ApiCall { Request.Builder().url("http://localhost/").tag(CallInvocation::class.java, invocation).build() }
        d.onResponse(call, ApiResponse(Raw(200), "body"))
        assertEquals("body", result.getOrThrow())
        // A successful response without a body resumes with an error naming the method. A 500
        // resumes with an HttpException holding the response, and a transport failure resumes with
        // that same exception.
        d.onResponse(call, ApiResponse(Raw(204), null))
        assertTrue(result.exceptionOrNull()!!.message!!.startsWith("Response from le.DomainApi.getDomainRoute "))
        val failed = ApiResponse(Raw(500), null)
        d.onResponse(call, failed)
        assertSame(failed, (result.exceptionOrNull() as HttpException).response)
        val error = IOException()
        d.onFailure(call, error)
        assertSame(error, result.exceptionOrNull())
    }

    @Test
    fun onConfigChangedSchedulesOrReloadsInterval() {
        val scheduler = HeartbeatScheduler { id, newConfig -> calls += "$id$newConfig" }
        val d = MultiTypeDelegate(scheduler, 0)
        // The first change is passed on with its values. After the remote setting is set to 30,
        // the second change reloads the interval as 30 × 1000 = 30,000 ms, and 30 seconds later
        // both changes have been reported in order.
        d.onConfigChanged(5, true)
        idle(60)
        ConfigRegistry.getInstance().store.current = Holder().apply { first = RemoteSettings(30) }
        d.onConfigChanged(0, false)
        assertEquals(30000L, scheduler.intervalMillis)
        idle(30)
        assertEquals(listOf("5true", "0false"), calls)
    }

    @Test
    fun viewEditTextAndContextConstructors() {
        val view = View(ctx)
        // Single-argument constructors pick the role from the argument's type: a view gets a
        // controller around it, and an EditText gets a holder whose second part is registered as a
        // text watcher. A context with kind 26 or kind 3 gets other roles, and kind 3 reports its
        // kind as 22.
        assertSame(view, (MultiTypeDelegate(view).delegate as ViewController).view)
        val editText = EditText(ctx)
        val holder = MultiTypeDelegate(editText).delegate as Holder
        assertSame(editText, holder.first)
        assertTrue(holder.second in shadowOf(editText).watchers)
        assertTrue(MultiTypeDelegate(ctx, 26).delegate is o_2)
        assertEquals(22, MultiTypeDelegate(ctx, 3).kind)
    }
}
