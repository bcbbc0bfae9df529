/*
 * Drives the login screen under Robolectric against a MockWebServer bound to the app's base URL.
 * Each test starts the server, sets up the activity, types into the fields and clicks login.
 * Network answers arrive on the main looper, so waitFor polls until a toast shows or the activity
 * finishes. A successful login chains two calls, LogIn and then AllowedPins with the returned
 * token; the user and pins are then stored and MainActivity is started. tearDown puts back the
 * shared internet flag that one test clears.
 */
package sylatro.ua.tgoclocker.activity

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import java.lang.reflect.Proxy
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import rx.Observable
import sylatro.ua.tgoclocker.R
import sylatro.ua.tgoclocker.helper.BasicOnKeyboardActionListener
import sylatro.ua.tgoclocker.helper.GlobalData
import sylatro.ua.tgoclocker.helper.PrefManager
import sylatro.ua.tgoclocker.network.Api
import sylatro.ua.tgoclocker.network.response.User
import sylatro.ua.tgoclocker.startBackend
import sylatro.ua.tgoclocker.waitFor

@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    private lateinit var server: MockWebServer
    private val controller = Robolectric.buildActivity(AuthActivity::class.java)
    private lateinit var activity: AuthActivity

    @Before
    fun setUp() {
        server = startBackend()
        activity = controller.setup().get()
    }

    @After
    fun tearDown() {
        // GlobalData outlives a single test, so the flag cleared in formChecksStopBeforeSending
        // must be set back here.
        GlobalData.isInternetAccess = true
        controller.destroy()
        server.shutdown()
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper() // ButterKnife takes the next click once the looper runs
    }

    private fun logIn(user: String, password: String) {
        activity.username.setText(user)
        activity.password.setText(password)
        click(R.id.buttonLogin)
    }

    private fun toastAfterLogin(): String {
        logIn("a", "b")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun opensWithVersionText() {
        assertEquals("Version 6.1.8 (618)", activity.findViewById<TextView>(R.id.textVersion).text.toString())
    }

    @Test
    fun formChecksStopBeforeSending() {
        // Each empty field is caught before any request is sent, as the final requestCount check
        // confirms.
        logIn("", "b")
        assertEquals(activity.getString(R.string.field_empty), activity.editUsername.error)

        logIn("a", "")
        assertEquals(activity.getString(R.string.field_empty), activity.editPassword.error)

        GlobalData.isInternetAccess = false
        activity.password.setText("b")
        // A second view, loginButtonView, also starts the login checks, and this time the offline
        // flag stops them.
        click(R.id.loginButtonView)
        assertEquals(activity.getString(R.string.check_inet_connection), ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.requestCount)
    }

    @Test
    fun logInSavesUserSyncsPinsAndOpensMain() {
        server.enqueue(MockResponse().setBody("""{"token":"t1","firstName":"Ann","clockInPin":"7"}"""))
        server.enqueue(MockResponse().setBody("""{"pins":["1111","2222"]}"""))
        logIn("a", "b")
        waitFor { activity.isFinishing }

        val login = server.takeRequest()
        assertEquals("GET /LogIn", "${login.method} ${login.path}")
        // The credentials go as HTTP Basic authorization built from the typed user name and
        // password.
        assertEquals("Basic YTpi", login.getHeader("Authorization"))
        val pins = server.takeRequest()
        assertEquals("GET /AllowedPins", "${pins.method} ${pins.path}")
        // The pins request carries the token from the login answer.
        assertEquals("t1", pins.getHeader("Token"))
        val user = User(token = "t1", firstName = "Ann", clockInPin = "7")
        assertEquals(user, GlobalData.user)
        assertEquals(user, PrefManager.loadUser(activity))
        assertEquals(hashSetOf("1111", "2222"), PrefManager.loadPins(activity))
        // No dialog may still be showing once the screen moves on.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun serverErrorsShowTheirMessage() {
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"status":401,"message":"Wrong password"}"""))
        assertEquals("Wrong password", toastAfterLogin())

        ShadowToast.reset()
        // A body that is only a JSON string, without status and message fields, is shown as the
        // message itself.
        server.enqueue(MockResponse().setResponseCode(502).setBody("\"Bad gateway\""))
        assertEquals("Bad gateway", toastAfterLogin())
    }

    @Test
    fun rotatingDuringLoginDropsTheOldScreensRequest() {
        // The answer is delayed so the activity can be recreated while the login is still in
        // flight. The old screen's result must then neither save a user nor start the pin request.
        server.enqueue(MockResponse().setBody("""{"token":"t1"}""").setBodyDelay(300, TimeUnit.MILLISECONDS))
        logIn("a", "b")
        server.takeRequest()
        // recreate destroys this activity and builds a new one, as a rotation does, so the field
        // is pointed at the new screen for the later checks.
        activity = controller.recreate().get()
        // This is longer than the 300 ms delay, so the answer has arrived before the looper runs.
        Thread.sleep(800)
        ShadowLooper.idleMainLooper()
        assertNull(PrefManager.loadUser(activity))
        assertEquals(1, server.requestCount)
    }

    @Test
    fun failedPinSyncStaysOnLogin() {
        server.enqueue(MockResponse().setBody("""{"token":"t1"}"""))
        // A 500 with no body on the pin call gives the generic message, and the login screen stays
        // open.
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals("Something happened, try again later", toastAfterLogin())
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun unknownHostAsksToCheckConnection() {
        // The next test's Application creates the client again.
        GlobalData.apiService = Proxy.newProxyInstance(Api::class.java.classLoader, arrayOf(Api::class.java)) { _, _, _ ->
            Observable.error<User>(UnknownHostException())
        } as Api
        // Every method of the proxy fails at once with UnknownHostException, which leads to the
        // connection toast.
        assertEquals(activity.getString(R.string.check_inet_connection), toastAfterLogin())
    }

    @Test
    fun keypadKeyTypesIntoTheField() {
        // The listener writes into the field passed to its constructor.
        BasicOnKeyboardActionListener(activity, activity.username).onKey(KeyEvent.KEYCODE_7, intArrayOf())
        assertEquals("7", activity.username.text.toString())
    }
}
