/*
 * Stand-in for the TapTap sign-in service (sign-in services are not rebuilt): loginWithScope2 signs
 * in at once with a generated token, logout clears it.
 */
package com.taptap.sdk.login.api

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import java.util.UUID

interface LoginService {
    val currentTapAccount: TapTapAccount?

    fun loginWithScope2(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>)

    fun logout()
}

internal class LoginServiceStandIn : LoginService {
    override var currentTapAccount: TapTapAccount? = null
        private set

    override fun loginWithScope2(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>) {
        val account = TapTapAccount(AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString(), scopes.toList()))
        currentTapAccount = account
        callback.onSuccess(account)
    }

    override fun logout() {
        currentTapAccount = null
    }
}
