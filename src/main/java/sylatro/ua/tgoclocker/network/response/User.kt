/*
 * Holds the user payload that Gson parses from a network response, matched by the JSON keys in the
 * annotations.
 */
package sylatro.ua.tgoclocker.network.response

import com.google.gson.annotations.SerializedName

/**
 * Defaults on every parameter give a no-argument constructor, so keys missing from the JSON keep
 * these values, such as an empty permissions list.
 */
data class User(
    @SerializedName("token")
    var token: String? = null,
    @SerializedName("firstName")
    var firstName: String? = null,
    @SerializedName("lastName")
    var lastName: String? = null,
    @SerializedName("fullName")
    var fullName: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("taskModule")
    var taskModule: Boolean? = null,
    @SerializedName("permissions")
    var permissions: ArrayList<String> = ArrayList(),
    @SerializedName("clockInPin")
    var clockInPin: String? = null
)
