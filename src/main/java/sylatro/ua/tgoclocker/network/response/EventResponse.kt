/*
 * Reply to the Events request, with two lists of Event; a list stays null when its key is missing.
 */
package sylatro.ua.tgoclocker.network.response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class EventResponse (
    @SerializedName("errorEvents")
    var errorEvents: ArrayList<Event>? = null,
    @SerializedName("correctEvents")
    var correctEvents: ArrayList<Event>? = null)
