/*
 * Builds a Retrofit instance for the stored base URL, with Gson conversion and RxJava call
 * adapters. Its OkHttp client logs each request, waits at most 30 seconds for connect, write and
 * read, and adds the stored token header. The token is read per request, not per build.
 */
package sylatro.ua.apiservice.network

import android.text.TextUtils

import java.io.IOException
import java.util.concurrent.TimeUnit

import sylatro.ua.apiservice.util.GlobalData

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitConfig {
    fun getAdapter(): Retrofit {

        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC

        // Interceptors added this way run in the order added, so the logger sees each request
        // before AuthInterceptor adds the header; BASIC logs only request and response lines, not
        // headers.
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor())
            .build()

        return Retrofit.Builder()
            .baseUrl(GlobalData.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
    }

    private class AuthInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response = chain.run {
            // Read on every call, so a later setToken also affects clients built earlier; an empty
            // token sends the request unchanged.
            val token = GlobalData.token
            if (!TextUtils.isEmpty(token)) {
                val original = request()
                // header replaces any header of the same name rather than adding a second one.
                val newRequest = original.newBuilder()
                    .header(GlobalData.tokenLabel, token)
                    .method(original.method(), original.body())
                    .build()

                proceed(newRequest)
            } else {
                proceed(request())
            }
        }
    }
}
