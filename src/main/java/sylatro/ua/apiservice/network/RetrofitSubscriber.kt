/*
 * Base RxJava subscriber that sorts request failures into hooks a subclass can override. HTTP
 * errors become an ApiException built from the JSON error body, timeouts call retry and unknown
 * hosts call noInternet. Every hook and onNext does nothing by default.
 */
package sylatro.ua.apiservice.network

import android.content.Context

import com.google.gson.Gson

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import okhttp3.ResponseBody

import retrofit2.adapter.rxjava.HttpException

import rx.Subscriber
import rx.exceptions.OnErrorFailedException

abstract class RetrofitSubscriber<T> : Subscriber<T>() {

    private var context: Context? = null

    override fun onCompleted() {}

    @Suppress("OverridingDeprecatedMember")
    override fun onNext(result: T) {
    }

    open fun retry() {}

    open fun noInternet() {}

    open fun logout() {}

    open fun apiException(apiException: ApiException) {}

    override fun onError(e: Throwable) {
        // If the error body is missing or not valid JSON, apiException gets the HTTP status and
        // reason instead.
        if (e is HttpException) {
            try {
                val errorBody: ResponseBody? = e.response().errorBody()
                // string() consumes the body stream, so it can be read only once per response.
                val errorData = Gson().getAdapter(Base::class.java).fromJson(errorBody?.string())
                apiException(ApiException(errorData?.status, errorData?.message))
            } catch (e1: Exception) {
                apiException(ApiException(e.code(), e.message()))
            }
        } else if (e is OnErrorFailedException) {
            // This error is printed only; no hook is called.
            e.printStackTrace()
        } else if (e is SocketTimeoutException) {
            retry()
        } else if (e is UnknownHostException) {
            try {
                // An exception thrown by a noInternet override is caught and printed here instead
                // of being passed on.
                noInternet()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        } else {
            // Any other error is reported to onCompleted, then printed.
            onCompleted()
            e.printStackTrace()
        }
    }
}
