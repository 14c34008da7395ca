/*
 * Answers token and login requests from the moment web view's JavaScript bridge, and logs the
 * player out when a web response reports one of the given errors. Every method reads the current
 * account from a LoginService that is looked up once, on first use. Results go back through the
 * bridge callback as JSON strings: a serialized AccessToken on success, or an object with an err
 * field (sometimes with msg) on failure. A successful login also sends a local broadcast that
 * carries the same token JSON.
 */
package com.taptap.sdk.moment.wrapper

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.moment.TapTapMoment
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.legacy.widget.JavaScriptBridgeWebView
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject

class AccessTokenUtils private constructor() {
    companion object {
        /**
         * The service is resolved on first access only. The non-null cast throws if the lookup
         * returns null.
         */
        private val tapLoginService: LoginService by lazy {
            ServiceManager.getService(LoginService::class.java) as LoginService
        }

        /**
         * JSONObject.put with a null msg removes that key, so a null message gives an object with
         * only err. Any failure falls back to an empty JSON object.
         */
        private fun errResponse2Json(err: String, msg: String?): String {
            return try {
                val result = JSONObject()
                result.put("err", err)
                result.put("msg", msg)
                result.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                "{}"
            }
        }

        internal fun errResponse2Json(err: String?): String {
            return try {
                val result = JSONObject()
                result.put("err", err)
                result.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                "{}"
            }
        }

        @JvmStatic
        fun authDenied(data: String, vararg errors: String): Unit {
            val tapTapAccount = tapLoginService.currentTapAccount
            if (tapTapAccount?.sdkToken != null) {
                val responseJson = JSONObject(data)
                val success = responseJson.optBoolean("success", false)
                if (!success) {
                    val errObj = responseJson.optJSONObject("data") ?: return
                    for (error in errors){
                        if(error.equals(errObj.getString("error"), ignoreCase = true)){
                            tapLoginService.logout()
                            break
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun getAccessToken(callback: JavaScriptBridgeWebView.WebViewJavascriptBridgeResponseCallback) {
            // Exceptions from reading or encoding the token are only printed, and the callback is
            // then never answered.
            try {
                val token =
                    tapLoginService.currentTapAccount?.sdkToken
                // No account or no token yields {"err":"failed","msg":"empty access token"}.
                if (token == null) {
                    callback.onResult(errResponse2Json("failed", "empty access token"))
                } else {
                    callback.onResult(Json.encodeToString(token))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun loginByTap(activity: Activity, callback: JavaScriptBridgeWebView.WebViewJavascriptBridgeResponseCallback){
            val tapTapAccount = tapLoginService.currentTapAccount
            if (tapTapAccount?.sdkToken != null) {
                // An existing token ends the call without starting a new login, and reports that
                // state as an err value.
                callback.onResult(errResponse2Json("accessToken not empty"))
                return
            }
            tapLoginService.loginWithScope2(
                activity,
                arrayOf("public_profile"), object : TapTapCallback<TapTapAccount> {
                    override fun onCancel() {
                        super.onCancel()
                        callback.onResult(errResponse2Json("login cancel"))
                    }

                    override fun onFail(exception: TapTapException) {
                        callback.onResult(errResponse2Json(exception.message ?: ""))
                    }

                    override fun onSuccess(result: TapTapAccount) {
                        // The token is read again from the current account instead of being taken
                        // from result. It is then passed to the callback and broadcast under
                        // LOGIN_ACTION with the key token.
                        val token: AccessToken? = tapLoginService.currentTapAccount?.sdkToken
                        val json = Json.encodeToString(token)
                        callback.onResult(json)

                        val data = mapOf("token" to json)

                        SimpleLocalBroadcastManager.instance
                            .sendBroadcast(TapTapMoment.LOGIN_ACTION, data)
                    }
                })
        }

    }
}
