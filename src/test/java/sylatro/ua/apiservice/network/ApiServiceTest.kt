/*
 * Tests the shared Retrofit setup from ApiServiceInitializer and how RetrofitSubscriber routes
 * errors. init must refuse an empty or malformed base URL. A client built by init sends the header
 * given to setToken at the time of each request, not the header given when the client was made.
 * onError sends an HTTP error body to apiException, a timeout to retry and an unknown host to
 * noInternet, while any other IOException ends in onCompleted.
 */
package sylatro.ua.apiservice.network

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import retrofit2.adapter.rxjava.HttpException
import sylatro.ua.apiservice.exception.InitException
import sylatro.ua.apiservice.initializer.ApiServiceInitializer
import sylatro.ua.tgoclocker.network.Api

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {

    @Test
    fun initRefusesEmptyAndMalformedUrls() {
        assertThrows(InitException::class.java) { ApiServiceInitializer.init("") }
        assertThrows(InitException::class.java) { ApiServiceInitializer.init("not a url") }
    }

    @Test
    fun requestsCarryTheTokenSetLast() {
        MockWebServer().use { server ->
            val api = ApiServiceInitializer.init(server.url("/").toString()).create(Api::class.java)
            // Two answers are queued for the two logins, and MockWebServer serves them in the
            // order queued.
            server.enqueue(MockResponse().setBody("{}"))
            server.enqueue(MockResponse().setBody("{}"))

            ApiServiceInitializer.setToken("Token", "first")
            api.login().toBlocking().first()
            ApiServiceInitializer.setToken("Token", "second")
            api.login().toBlocking().first()

            // takeRequest returns requests in arrival order, so the first header must be the token
            // set before the first call.
            assertEquals("first", server.takeRequest().getHeader("Token"))
            assertEquals("second", server.takeRequest().getHeader("Token"))
            // Leaves the shared initializer with an empty token instead of "second".
            ApiServiceInitializer.setToken("Token", "")
        }
    }

    @Test
    fun errorsReachTheirHooks() {
        val calls = mutableListOf<String>()
        val subscriber = object : RetrofitSubscriber<Any>() {
            override fun onCompleted() { calls.add("completed") }
            override fun retry() { calls.add("retry") }
            override fun noInternet() { calls.add("noInternet") }
            override fun apiException(apiException: ApiException) {
                calls.add("${apiException.status} ${apiException.message}")
            }
        }
        // The status and message passed to apiException come from this JSON body.
        val body = ResponseBody.create(MediaType.get("application/json"), """{"status":403,"message":"Denied"}""")
        subscriber.onError(HttpException(Response.error<Any>(403, body)))
        subscriber.onError(SocketTimeoutException())
        subscriber.onError(UnknownHostException())
        // A plain IOException matches neither the timeout case nor the unknown-host case, and the
        // expected list shows it reaching onCompleted.
        subscriber.onError(IOException())
        assertEquals(listOf("403 Denied", "retry", "noInternet", "completed"), calls)
    }
}
