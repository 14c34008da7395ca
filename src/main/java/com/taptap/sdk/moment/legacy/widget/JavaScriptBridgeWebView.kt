package com.taptap.sdk.moment.legacy.widget

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

/**
 * A WebView whose page asks the app through window.TapMomentBridge.callHandler(name, callbackId)
 * and gets the handler's answer in window.onBridgeResult(callbackId, data).
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class JavaScriptBridgeWebView(context: Context) : WebView(context) {

    fun interface WebViewJavascriptBridgeResponseCallback {
        fun onResult(data: String)
    }

    private val handlers = HashMap<String, (WebViewJavascriptBridgeResponseCallback) -> Unit>()

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(this, "TapMomentBridge")
    }

    fun registerHandler(name: String, handler: (WebViewJavascriptBridgeResponseCallback) -> Unit) {
        handlers[name] = handler
    }

    /** Called by the page on a background thread; the handler runs on the main thread. */
    @JavascriptInterface
    fun callHandler(name: String, callbackId: String) {
        post {
            handlers[name]?.invoke { data ->
                evaluateJavascript("window.onBridgeResult(${JSONObject.quote(callbackId)}, ${JSONObject.quote(data)})", null)
            }
        }
    }
}
