/*
 * Checks each Api endpoint's method, path and body, and how its answer is parsed into the response
 * models. It uses the client the Application built, with a MockWebServer on the base URL. exchange
 * queues one answer, runs the call until its first item and returns the result with the recorded
 * request flattened into one string.
 */
package sylatro.ua.tgoclocker.network

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable
import sylatro.ua.tgoclocker.helper.GlobalData
import sylatro.ua.tgoclocker.network.response.Clock
import sylatro.ua.tgoclocker.network.response.Event
import sylatro.ua.tgoclocker.network.response.EventResponse
import sylatro.ua.tgoclocker.network.response.User
import sylatro.ua.tgoclocker.startBackend

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val server: MockWebServer = startBackend()
    /**
     * The Application creates this client at start, and the !! fails the test with a
     * NullPointerException if it has not.
     */
    private val api = GlobalData.apiService!!

    @After
    fun tearDown() = server.shutdown()

    /** Answers [call] with [json], and gives the parsed result and the request as "METHOD path body". */
    private fun <T> exchange(json: String, call: Api.() -> Observable<T>): Pair<T, String> {
        server.enqueue(MockResponse().setBody(json))
        val result = api.call().toBlocking().first()
        val request = server.takeRequest()
        // trim drops the trailing space left when a request has no body, as with the GET calls.
        return result to "${request.method} ${request.path} ${request.body.readUtf8()}".trim()
    }

    @Test
    fun endpointsSendTheirRequestsAndParseTheModels() {
        val photo = RequestBody.create(MediaType.get("image/jpeg"), "jpeg")
        assertEquals("POST /Face jpeg", exchange("{}") { uploadFace(photo) }.second)
        assertEquals("POST /Photo jpeg", exchange("{}") { sendPhotoFile(photo) }.second)

        val (user, identify) = exchange(
            """{"token":"t","firstName":"Ann","lastName":"Lee","fullName":"Ann Lee","email":"a@b.c",
              "taskModule":true,"permissions":["clock"],"clockInPin":"7"}"""
        ) { checkFace(photo) }
        assertEquals("POST /Identify jpeg", identify)
        assertEquals(User("t", "Ann", "Lee", "Ann Lee", "a@b.c", true, arrayListOf("clock"), "7"), user)

        val (events, sent) = exchange(
            """{"correctEvents":[{"localId":"l1","timestamp":1500000000000,"pin":"7","appVersion":"6.1.8",
              "latitude":1.5,"longitude":2.5,"accuracy":3,"taskId":4,"id":9,"isClockIn":true,"resultCode":0}]}"""
        ) { events(arrayListOf(Clock(localId = "l1", timestamp = 15, taskClockId = 4, imageUrl = "u"))) }
        // Only the four fields given to Clock appear in the sent JSON, and taskClockId goes out as
        // taskId.
        assertEquals("""POST /Events [{"localId":"l1","timestamp":15,"taskId":4,"imageUrl":"u"}]""", sent)
        val event = Event("l1", 1500000000000, "7", "6.1.8", 1.5, 2.5, 3, 4, 9, true, 0)
        // Event is built positionally, and the first EventResponse argument is null because the
        // answer has only correctEvents.
        assertEquals(EventResponse(null, arrayListOf(event)), events)

        val (status, statusRequest) =
            exchange("""{"taskId":4,"taskName":"Build","timeStamp":15}""") { getUserStatus("7") }
        // The pin travels as a query parameter of the GET.
        assertEquals("GET /GetUserStatus?pin=7", statusRequest)
        assertEquals(listOf(4, "Build", 15), listOf(status.taskId, status.taskName, status.timeStamp))

        val (tasks, tasksRequest) = exchange(
            """[{"taskId":4,"taskName":"Build","default":true,"pinId":2,"position":1}]"""
        ) { getTasks("7") }
        assertEquals("GET /GetTasks?pin=7", tasksRequest)
        val task = tasks.single()
        // A Task's toString gives its name, and the JSON key "default" maps to isDefault.
        assertEquals(listOf(4, "Build", true, 2, 1), listOf(task.taskId, task.toString(), task.isDefault, task.pinId, task.position))
    }
}
