/*
 * Maps a task received as JSON through Gson and also persists it in Realm, where taskId is the
 * primary key.
 */
package sylatro.ua.tgoclocker.network.response

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * Open, with defaults on every field, so Realm can subclass it and create it without arguments.
 */
@RealmClass
open class Task(
    @PrimaryKey
    @SerializedName("taskId")
    var taskId: Int? = null,
    @SerializedName("taskName")
    var taskName: String? = null,
    @SerializedName("default")
    var isDefault: Boolean? = null,
    @SerializedName("pinId")
    var pinId: Int? = null,
    @SerializedName("position")
    var position: Int? = null
) : RealmObject() {
    /**
     * Gives the task name, or an empty string when the name is null.
     */
    override fun toString(): String = taskName ?: ""
}
