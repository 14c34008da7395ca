/*
 * Checks AccessTokenUtils' sign-in state and ViewSizeUtils' orientation-based sizing. Before
 * sign-in, a token request gives the empty-token error. loginByTap signs in with the
 * public_profile scope, returns the token JSON and broadcasts it, and a second sign-in is refused
 * while the token is held. A denied-auth report clears the token only when given the
 * "ACCESS_DENIED" code.
 */
package com.taptap.sdk.moment.wrapper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.model.Orientation
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MomentWrapperTest {

    @Test
    fun accessTokenFollowsSignInAndDeniedAuth() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<String>()
        val broadcasts = mutableListOf<Map<String, String>>()
        // Registered before loginByTap, so the sign-in broadcast is caught.
        SimpleLocalBroadcastManager.instance.registerReceiver("login_success.moment.taptap.action") { broadcasts.add(it) }

        AccessTokenUtils.getAccessToken { results.add(it) }
        assertEquals("""{"err":"failed","msg":"empty access token"}""", results.last())

        AccessTokenUtils.loginByTap(activity) { results.add(it) }
        val token = results.last()
        assertEquals(listOf("public_profile"), JSONObject(token).getJSONArray("scopes").let { a -> List(a.length()) { a.getString(it) } })
        assertEquals(listOf(mapOf("token" to token)), broadcasts)
        AccessTokenUtils.getAccessToken { results.add(it) }
        assertEquals(token, results.last())
        AccessTokenUtils.loginByTap(activity) { results.add(it) }
        assertEquals("""{"err":"accessToken not empty"}""", results.last())

        val denied = """{"success":false,"data":{"error":"access_denied"}}"""
        // Without a third argument, this leaves the token in place.
        AccessTokenUtils.authDenied(denied, "forbidden")
        AccessTokenUtils.getAccessToken { results.add(it) }
        assertEquals(token, results.last())
        AccessTokenUtils.authDenied(denied, "forbidden", "ACCESS_DENIED")
        AccessTokenUtils.getAccessToken { results.add(it) }
        assertEquals("""{"err":"failed","msg":"empty access token"}""", results.last())
    }

    @Test
    fun viewSizeFollowsOrientation() {
        val view = View(Robolectric.buildActivity(Activity::class.java).setup().get())
        view.layoutParams = ViewGroup.LayoutParams(10, 10)
        // 320x470 px at mdpi: 0.6 of the shorter side plus 84dp
        ViewSizeUtils.update(view, Orientation.LANDSCAPE)
        // 0.6 × 320 = 192, plus 84 dp at density 1 gives 276; landscape fixes the width and lets
        // the height fill. Portrait swaps the two.
        assertEquals(276 to ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.width to view.layoutParams.height)
        ViewSizeUtils.update(view, Orientation.PORTRAIT)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT to 276, view.layoutParams.width to view.layoutParams.height)
    }
}
