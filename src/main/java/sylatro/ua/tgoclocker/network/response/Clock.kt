/*
 * One clock record that the Events request sends as JSON; every field is nullable, so any value
 * can be left unset.
 */
package sylatro.ua.tgoclocker.network.response

import com.google.gson.annotations.SerializedName

/**
 * taskClockId is written under the JSON key taskId, while imageUrl has no annotation and so keeps
 * its own property name.
 */
data class Clock(
    @SerializedName("localId")
    var localId: String? = null,

    @SerializedName("timestamp")
    var timestamp: Int? = null,

    @SerializedName("pin")
    var pin: String? = null,

    @SerializedName("offline")
    var offline: Boolean? = null,

    @SerializedName("appVersion")
    var appVersion: String? = null,

    @SerializedName("latitude")
    var latitude: Double? = null,

    @SerializedName("longitude")
    var longitude: Double? = null,

    @SerializedName("accuracy")
    var accuracy: Int? = null,

    @SerializedName("taskId")
    var taskClockId: Int? = null,

    var imageUrl: String? = null
)
