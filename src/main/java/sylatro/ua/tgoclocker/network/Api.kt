/*
 * Declares the HTTP endpoints of the clocking server for Retrofit, each returning an RxJava
 * Observable of the Gson-mapped reply. Face photos are posted as raw request bodies, clock records
 * are posted as one batch to Events, and the status, task list and allowed-pin map are fetched by
 * GET, the first two with the pin as a query parameter.
 */
package sylatro.ua.tgoclocker.network

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

import sylatro.ua.tgoclocker.network.response.Clock
import sylatro.ua.tgoclocker.network.response.EventResponse
import sylatro.ua.tgoclocker.network.response.Status
import sylatro.ua.tgoclocker.network.response.Task
import sylatro.ua.tgoclocker.network.response.User

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface Api {
    @POST("Face")
    fun uploadFace(@Body photo: RequestBody): Observable<Any>

    @POST("Identify")
    fun checkFace(@Body photo: RequestBody): Observable<User>

    @POST("Events")
    fun events(@Body body: ArrayList<Clock>): Observable<EventResponse>

    @GET("GetUserStatus")
    fun getUserStatus(@Query("pin") pin: String): Observable<Status>

    @GET("GetTasks")
    fun getTasks(@Query("pin") pin: String): Observable<ArrayList<Task>>

    @POST("Photo")
    fun sendPhotoFile(@Body photo: RequestBody): Observable<Any>

    /**
     * Map values are sets, so duplicate strings in a JSON array collapse, and LinkedHashMap keeps
     * the key order of the reply.
     */
    @GET("AllowedPins")
    fun getAllPins(): Observable<LinkedHashMap<String, HashSet<String>>>

    @GET("LogIn")
    fun login(): Observable<User>

}
