package sylatro.ua.apiservice.network

import com.google.gson.annotations.SerializedName

/**
 * JSON error body of the API: {"status": 401, "message": "..."}.
 */
class Base(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("message")
    var message: String? = null
)
