package platform

import java.security.MessageDigest

object TextUtils {
    /** Lower-case hex MD5 of the text's UTF-8 bytes (32 characters). */
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
