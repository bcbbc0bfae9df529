/*
 * Helpers shared by the app's tests: a mock backend bound where the app sends requests, and a
 * polling wait for asynchronous results.
 */
package sylatro.ua.tgoclocker

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf

/** A server where the app's base-URL setting points. */
fun startBackend(): MockWebServer {
    val url = HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.base_url))
    return MockWebServer().apply { start(InetAddress.getByName(url.host()), url.port()) }
}

/** Runs the main looper until [done], as the app's Rx callbacks arrive there. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Gives up after ten seconds with an IllegalStateException so the test does not hang.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
