/*
 * Base64-encodes a string's UTF-8 bytes with no line breaks.
 */
package sylatro.ua.tgoclocker.activity

import android.util.Base64

class Base64Encoder {
    fun encode(value: String) = Base64.encodeToString(value.toByteArray(), Base64.NO_WRAP)
}
