/*
 * Checks what the Application does at start under Robolectric, and how it reacts to connectivity
 * broadcasts. Robolectric creates the app before each test, so the first test only inspects the
 * results: the database file, a registered LostInternetReceiver, the API client and the base URL
 * copied into the apiservice module's GlobalData. The second test opens a login screen, then
 * removes and restores the active network. It expects the shared flag to follow each change and a
 * toast to appear when the network is lost.
 */
package sylatro.ua.tgoclocker

import android.content.Intent
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import sylatro.ua.tgoclocker.activity.AuthActivity
import sylatro.ua.tgoclocker.helper.GlobalData
import sylatro.ua.tgoclocker.helper.LostInternetReceiver

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as Application

    @Test
    fun startOpensDatabaseRegistersReceiverAndCreatesClient() {
        // The Realm setup leaves one file per configuration name in filesDir, so this file shows
        // that the database was opened.
        assertTrue(File(app.filesDir, "net.thegreenestoffice").exists())
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is LostInternetReceiver })
        assertNotNull(GlobalData.apiService)
        assertEquals(app.getString(R.string.base_url), sylatro.ua.apiservice.util.GlobalData.baseUrl)
    }

    @Test
    fun connectivityBroadcastUpdatesStateAndTellsTheLoginScreen() {
        val screen = Robolectric.buildActivity(AuthActivity::class.java).setup()
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // Kept so the connection can be restored later, because a null network info means no
        // network.
        val network = manager.activeNetworkInfo

        shadowOf(manager).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The receiver runs on the main looper, so the looper must be idled before the state is
        // checked.
        ShadowLooper.idleMainLooper()
        assertFalse(GlobalData.isInternetAccess)
        assertEquals(app.getString(R.string.check_inet_connection), ShadowToast.getTextOfLatestToast())

        shadowOf(manager).setActiveNetworkInfo(network)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertTrue(GlobalData.isInternetAccess)
        screen.destroy()
    }
}
