/*
 * Drives BridgeMomentServiceImpl as the Unity side would, inside a Robolectric activity. Each test
 * calls one bridge method, runs the main looper, then checks two things: the
 * JavaScriptBridgeWebView added to the activity's content view, and the JSON events the callback
 * collected. The event codes seen here are 100 and 400 for pages loaded, 200 for a close, and 300
 * or 301 for a notification result. setUp must start the game activity and initialise the kit with
 * client id "cid" before any call, because every expected URL and query carries client_id=cid.
 */
package com.taptap.sdk.moment.unity

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.ViewGroup
import com.renvador.UnityGame
import com.sun.net.httpserver.HttpServer
import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.moment.TapMomentApi
import com.taptap.sdk.moment.TapMomentInternal
import com.taptap.sdk.moment.legacy.entity.NoticeInfo
import com.taptap.sdk.moment.legacy.widget.JavaScriptBridgeWebView
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class BridgeMomentServiceImplTest {
    /**
     * Every payload the bridge reports, parsed as JSON; tests read its "code" and "message" keys.
     */
    private val events = mutableListOf<JSONObject>()
    private val bridge = BridgeMomentServiceImpl()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = UnityGame.start()
        TapTapKit.init("cid", RegionType.CN)
        // Installed before any bridge call, so the first event is not lost.
        bridge.setCallback { events.add(JSONObject(it)) }
    }

    @After
    fun tearDown() {
        bridge.close()
        idle()
    }

    /**
     * Work the bridge posts to the main looper runs only when the looper is idled, so panel() sees
     * a view only after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Looks only at direct children of android.R.id.content, and gives null once the panel has
     * been removed.
     */
    private fun panel(): JavaScriptBridgeWebView? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<JavaScriptBridgeWebView>().firstOrNull()
    }

    /**
     * Throws NoSuchElementException if no event has arrived yet.
     */
    private fun lastEvent() = events.last().let { it.getInt("code") to it.getString("message") }

    @Test
    fun openMomentShowsThePanel() {
        bridge.openMoment()
        idle()
        val url = "https://www.taptap.cn/sdk-moment/moment?client_id=cid"
        assertEquals(url, shadowOf(panel()).lastLoadedUrl)
        assertEquals(100 to url, lastEvent())
        // Simulates the page asking for a token under request id "7". With nobody signed in, the
        // answer is the empty-token error, returned through window.onBridgeResult with the id and
        // the escaped JSON.
        panel()!!.callHandler("getAccessToken", "7")
        idle()
        assertEquals(
            "window.onBridgeResult(\"7\", \"{\\\"err\\\":\\\"failed\\\",\\\"msg\\\":\\\"empty access token\\\"}\")",
            shadowOf(panel()).lastEvaluatedJavascript
        )
        // The openlog service writes "project version action params" under the tag TapOpenlog, so
        // this prefix matches a success action of the TapMoment project.
        assertTrue(ShadowLog.getLogsForTag("TapOpenlog").any { it.msg.startsWith("TapMoment 4.7.0 success") })
    }

    @Test
    fun openSceneLoadsTheScene() {
        bridge.openScene("s1")
        idle()
        assertEquals("https://www.taptap.cn/sdk-moment/moment?client_id=cid&scene_id=s1", shadowOf(panel()).lastLoadedUrl)
        assertEquals(100, lastEvent().first)
    }

    @Test
    fun closeRemovesThePanel() {
        bridge.openMoment()
        bridge.close()
        idle()
        assertNull(panel())
        assertEquals(200 to "close", lastEvent())
        // A second close with no panel open must report nothing, which leaves exactly the open
        // event and one close event.
        bridge.close()
        idle()
        assertEquals(2, events.size)
    }

    @Test
    fun closeWithConfirmWindowClosesOnlyOnConfirm() {
        bridge.openMoment()
        bridge.closeWithConfirmWindow("T", "C")
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("T", shadowOf(dialog).title)
        assertEquals("C", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(panel() != null)
        bridge.closeWithConfirmWindow("T", "C")
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(panel())
        assertEquals(200 to "closeWithTitle", lastEvent())
    }

    @Test
    fun fetchNotificationGivesTheCountOrTheFailure() {
        // One answer is consumed per request, in order: a success with count 3, then a failure
        // carrying data.error "forbidden".
        val answers = ArrayDeque(listOf(
            """{"success":true,"data":{"count":3}}""",
            """{"success":false,"data":{"error":"forbidden"}}"""
        ))
        val queries = mutableListOf<String>()
        // Port 0 lets the system pick a free port, which is read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/feed/v1/reminder-with-user") { exchange ->
            queries.add(exchange.requestURI.query)
            val body = answers.removeFirst().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty(TapHttp.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
        try {
            // A count of 3 comes back as 300 with message "3"; success false makes the parser fail
            // with the data.error text, which comes back as 301.
            for (expected in listOf(300 to "3", 301 to "forbidden")) {
                bridge.fetchNotification()
                // The request runs on an IO thread, so the loop alternates idling the main looper
                // and sleeping until an event arrives or 10 s pass.
                val deadline = System.currentTimeMillis() + 10_000
                while (events.isEmpty() && System.currentTimeMillis() < deadline) {
                    idle()
                    Thread.sleep(10)
                }
                assertEquals(expected, lastEvent())
                events.clear()
            }
            // Only the first request's query is checked: client_id must come first, followed by
            // the URL-encoded X-UA value.
            assertTrue(queries[0].startsWith("client_id=cid&X-UA=V%3D1%26PN%3DitkMoments%26"))
            answers.add("""{"success":true,"data":{"count":5}}""")
            // Queues a third answer and calls the API directly, checking that data decodes into
            // NoticeInfo.
            assertEquals(NoticeInfo(5), runBlocking { TapMomentApi.get<NoticeInfo>("/feed/v1/reminder-with-user", mapOf()) }.getOrThrow())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun publishOpensThePublishPage() {
        // An empty argument loads nothing and reports nothing, so only the second call's event is
        // expected.
        bridge.publish("")
        bridge.publish("""{"content":"hello"}""")
        idle()
        val url = "https://www.taptap.cn/sdk-moment/publish?client_id=cid&content=hello"
        assertEquals(url, shadowOf(panel()).lastLoadedUrl)
        assertEquals(listOf(400 to url), events.map { it.getInt("code") to it.getString("message") })
        assertTrue(ShadowLog.getLogsForTag("TapOpenlog").any { it.msg.contains(TapMomentInternal.currentPublishSessionId) })
    }
}
