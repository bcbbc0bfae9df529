/*
 * Checks a base URL, stores it in GlobalData and returns a Retrofit built from it. setToken stores
 * the auth header name and value, which every later request reads when it is sent.
 */
package sylatro.ua.apiservice.initializer

import android.webkit.URLUtil

import sylatro.ua.apiservice.exception.InitException
import sylatro.ua.apiservice.network.RetrofitConfig
import sylatro.ua.apiservice.util.GlobalData

import retrofit2.Retrofit

object ApiServiceInitializer {

    @Throws(InitException::class)
    fun init(baseUrl: String? = null): Retrofit {
        if (baseUrl.isNullOrEmpty())
            throw InitException("Url must be not null or empty")
        else if (!URLUtil.isValidUrl(baseUrl))
            throw InitException("Invalid Url")
        else GlobalData.baseUrl = baseUrl
        // getAdapter reads GlobalData.baseUrl, so the assignment above must run before this call.
        return RetrofitConfig.getAdapter()
    }

    fun setToken(headerTokenName: String, token: String) {
        GlobalData.tokenLabel = headerTokenName
        GlobalData.token = token
    }
}
