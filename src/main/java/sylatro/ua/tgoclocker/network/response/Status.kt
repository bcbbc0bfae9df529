package sylatro.ua.tgoclocker.network.response

import com.google.gson.annotations.SerializedName

/**
 * timeStamp has no default value, so Kotlin code must always pass it, even if only as null.
 */
class Status(
    @SerializedName("taskId")
    var taskId: Int? = null,
    @SerializedName("taskName")
    var taskName: String? = null,
    @SerializedName("timeStamp")
    var timeStamp: Int?
)
