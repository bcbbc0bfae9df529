/*
 * One event in the Events reply; it shares Clock's keys, such as localId and taskId, and adds id,
 * isClockIn and resultCode.
 */
package sylatro.ua.tgoclocker.network.response

import com.google.gson.annotations.SerializedName

/**
 * timestamp is a Long here but an Int in Clock, so a value above the Int range can be read without
 * overflow.
 */
data class Event(
    @SerializedName("localId")
    var localId: String? = null,
    @SerializedName("timestamp") var timestamp: Long? = null,
    @SerializedName("pin") var pin: String? = null,
    @SerializedName("appVersion") var appVersion: String? = null,
    @SerializedName("latitude") var latitude: Double? = null,
    @SerializedName("longitude") var longitude: Double? = null,
    @SerializedName("accuracy") var accuracy: Int? = null,
    @SerializedName("taskId") var taskId: Int? = null,
    @SerializedName("id") var id: Int? = null,
    @SerializedName("isClockIn") var isClockIn: Boolean? = null,
    @SerializedName("resultCode") var resultCode: Int? = null
)
