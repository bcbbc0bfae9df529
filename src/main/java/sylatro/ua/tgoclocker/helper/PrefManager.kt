/*
 * Keeps one User as JSON text and one set of strings in two separate private SharedPreferences
 * files, using Gson to convert the User both ways.
 */
package sylatro.ua.tgoclocker.helper

import android.content.Context
import com.google.gson.GsonBuilder
import sylatro.ua.tgoclocker.network.response.User

object PrefManager {
    private const val USER_FILE_KEY = "user_file_key_net.thegreenestoffice"
    private const val USER_KEY = "user_key_net.thegreenestoffice"

    private const val PINS_FILE_KEY = "pins_file_key_net.thegreenestoffice"
    private const val PINS_KEY = "pins_key_net.thegreenestoffice"

    private val gson = GsonBuilder().create()

    fun saveUser(context: Context, user: User) {
        // apply writes to disk asynchronously, but a loadUser right after already sees the new
        // value in memory.
        context.getSharedPreferences(USER_FILE_KEY, Context.MODE_PRIVATE).edit()
                .putString(USER_KEY, gson.toJson(user))
                .apply()
    }

    fun loadUser(context: Context): User? {
        // When nothing was saved, the empty default reaches Gson, which returns null for empty
        // input.
        return gson.fromJson(context.getSharedPreferences(USER_FILE_KEY, Context.MODE_PRIVATE)
                .getString(USER_KEY, ""), User::class.java)
    }

    fun savePins(context: Context, pins: HashSet<String>) {
        context.getSharedPreferences(PINS_FILE_KEY, Context.MODE_PRIVATE).edit()
                .putStringSet(PINS_KEY, pins)
                .apply()
    }

    fun loadPins(context: Context): HashSet<String> {
        val stringSet = context.getSharedPreferences(PINS_FILE_KEY, Context.MODE_PRIVATE)
                .getStringSet(PINS_KEY, HashSet())
        // A copy is returned because the set from getStringSet must not be modified.
        return HashSet(stringSet ?: HashSet())
    }
}
