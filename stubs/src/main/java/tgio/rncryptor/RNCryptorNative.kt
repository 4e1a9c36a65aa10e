// Stand-in for RNCryptorNative (tgio.rncryptor), served only with Android-only native code: the
// same RNCryptor v3 password format, base64-encoded, made by the served JNCryptor.
package tgio.rncryptor

import org.cryptonode.jncryptor.AES256JNCryptor
import java.util.Base64

class RNCryptorNative {

    fun encrypt(raw: String, password: String): ByteArray {
        val data = AES256JNCryptor().encryptData(raw.toByteArray(Charsets.UTF_8), password.toCharArray())
        return Base64.getEncoder().encode(data)
    }

    fun decrypt(encrypted: String, password: String): String {
        val data = Base64.getMimeDecoder().decode(encrypted.trim())
        return String(AES256JNCryptor().decryptData(data, password.toCharArray()), Charsets.UTF_8)
    }
}
