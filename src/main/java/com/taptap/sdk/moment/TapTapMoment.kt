/*
 * Drives one moment web panel over UnityPlayer.currentActivity. open, openScene and publish build
 * a page URL and load it; they create the panel on first use and reuse it afterwards. close and
 * closeWithTitle remove and destroy the panel. Every public call except setCallback starts a
 * tracker session with a fresh id, and later reports success, failure or cancel for that id.
 * Outcomes reach the callback through the code constants. UI work is posted to the current
 * activity's UI thread; with no activity, only the session start is tracked.
 */
package com.taptap.sdk.moment

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Configuration
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.legacy.widget.JavaScriptBridgeWebView
import com.taptap.sdk.moment.model.Orientation
import com.taptap.sdk.moment.model.PublishMetaData
import com.taptap.sdk.moment.wrapper.AccessTokenUtils
import com.taptap.sdk.moment.wrapper.NoticeUtils
import com.taptap.sdk.moment.wrapper.ViewSizeUtils
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The moment panel: the moment web page over the game's current activity, sized for its
 * orientation. Each call is tracked through MomentTracker, and its outcome reaches the callback
 * as a code and a message.
 */
object TapTapMoment {
    const val CALLBACK_CODE_OPENED = 100
    const val CALLBACK_CODE_CLOSED = 200
    const val CALLBACK_CODE_NOTICE = 300
    const val CALLBACK_CODE_NOTICE_FAIL = 301
    const val CALLBACK_CODE_PUBLISH = 400

    /** What AccessTokenUtils broadcasts when the page signs the player in. */
    internal const val LOGIN_ACTION = "login_success.moment.taptap.action"

    fun interface Callback {
        fun onCallback(code: Int, msg: String)
    }

    /**
     * Held across calls; events raised before setCallback are dropped.
     */
    private var callback: Callback? = null
    /**
     * Non-null while a panel exists. createPanel sets it, and dismiss clears it together with the
     * login receiver's registration.
     */
    private var panel: JavaScriptBridgeWebView? = null

    // a sign-in from the page reloads it, signed in
    private val loginReceiver = SimpleLocalBroadcastManager.Receiver { panel?.reload() }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun open() {
        show("open", pageUrl("moment"), CALLBACK_CODE_OPENED)
    }

    fun openScene(sceneId: String) {
        show("openScene", pageUrl("moment", "scene_id" to sceneId), CALLBACK_CODE_OPENED)
    }

    fun publish(metaData: PublishMetaData) {
        // The publish session id is stored at once, before the page loads on the UI thread.
        TapMomentInternal.currentPublishSessionId = show("publish", pageUrl("publish", "content" to metaData.content), CALLBACK_CODE_PUBLISH)
    }

    fun close() {
        val sessionId = start("close")
        // If no panel is open, dismiss tracks a failure instead of closing anything.
        onUi { dismiss("close", sessionId) }
    }

    fun closeWithTitle(title: String?, content: String?) {
        val sessionId = start("closeWithTitle")
        // Only the OK button dismisses the panel. Cancel leaves it open and tracks the session as
        // cancelled.
        onUi { activity ->
            AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton(android.R.string.ok) { _, _ -> dismiss("closeWithTitle", sessionId) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> MomentTracker.trackCancel("closeWithTitle", sessionId) }
                .show()
        }
    }

    fun fetchNotification() {
        val sessionId = start("fetchNotification")
        // Each call gets its own MainScope, so the request runs on the main dispatcher and later
        // calls do not cancel it.
        MainScope().launch {
            NoticeUtils.getNoticeInfo(TapMomentInternal.clientId).onSuccess {
                MomentTracker.trackSuccess("fetchNotification", sessionId)
                // A null result counts as zero notices, and the count goes to the callback as
                // text, for example "3".
                callback?.onCallback(CALLBACK_CODE_NOTICE, (it?.count ?: 0).toString())
            }.onFailure {
                MomentTracker.trackFail("fetchNotification", sessionId, errorMsg = it.message)
                // A failure without a message reaches the callback as an empty string.
                callback?.onCallback(CALLBACK_CODE_NOTICE_FAIL, it.message ?: "")
            }
        }
    }

    /**
     * Tracks the start under the function name and returns the new session id, which the matching
     * success or failure reuses.
     */
    private fun start(funcName: String) = generateSessionId().also { MomentTracker.trackStart(funcName, it) }

    private fun onUi(block: (Activity) -> Unit) {
        // With no current activity the block is dropped, so the started session is never finished.
        UnityPlayer.currentActivity?.let { activity -> activity.runOnUiThread { block(activity) } }
    }

    private fun pageUrl(page: String, vararg params: Pair<String, String>): String {
        // Any region other than GLOBAL uses the second host.
        val host = if (TapMomentInternal.regionType == RegionType.GLOBAL) "www.taptap.io" else "www.taptap.cn"
        val builder = Uri.Builder().scheme("https").authority(host).path("sdk-moment/$page")
            .appendQueryParameter("client_id", TapMomentInternal.clientId)
        // Extra parameters follow client_id in the order given; openScene("s1") adds scene_id=s1,
        // and the builder encodes the value.
        params.forEach { builder.appendQueryParameter(it.first, it.second) }
        return builder.build().toString()
    }

    /** Loads the page in the panel, opening the panel first if needed; gives the call's session id. */
    private fun show(funcName: String, url: String, code: Int) = start(funcName).also { sessionId ->
        onUi { activity ->
            val view = panel ?: createPanel(activity).also { panel = it }
            // A second open reuses the existing panel and only loads the new URL.
            view.loadUrl(url)
            MomentTracker.trackSuccess(funcName, sessionId)
            // The callback receives the loaded URL as its message.
            callback?.onCallback(code, url)
        }
    }

    private fun createPanel(activity: Activity): JavaScriptBridgeWebView {
        val view = JavaScriptBridgeWebView(activity)
        view.registerHandler("getAccessToken") { AccessTokenUtils.getAccessToken(it) }
        view.registerHandler("loginByTap") { AccessTokenUtils.loginByTap(activity, it) }
        // In landscape the panel sits at the end side, in portrait at the bottom; ViewSizeUtils
        // sets its size.
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        view.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            if (landscape) Gravity.END else Gravity.BOTTOM
        )
        ViewSizeUtils.update(view, if (landscape) Orientation.LANDSCAPE else Orientation.PORTRAIT)
        // If the content view is missing, the panel is still kept and returned, just not attached.
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(view)
        // Registered once per panel, matching the single unregister in dismiss.
        SimpleLocalBroadcastManager.instance.registerReceiver(LOGIN_ACTION, loginReceiver)
        return view
    }

    private fun dismiss(funcName: String, sessionId: String) {
        // Closing with no panel tracks a failure and sends no callback.
        val view = panel ?: return MomentTracker.trackFail(funcName, sessionId, errorMsg = "moment is not open")
        (view.parent as? ViewGroup)?.removeView(view)
        // The view is detached before destroy, and the field is cleared so that the next open
        // builds a fresh panel.
        view.destroy()
        panel = null
        SimpleLocalBroadcastManager.instance.unregisterReceiver(loginReceiver)
        MomentTracker.trackSuccess(funcName, sessionId)
        // The message is the name of the calling function: close or closeWithTitle.
        callback?.onCallback(CALLBACK_CODE_CLOSED, funcName)
    }
}
