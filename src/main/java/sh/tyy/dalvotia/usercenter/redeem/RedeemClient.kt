/*
 * Builds, but does not send, an OkHttp POST that redeems an invitation code. redeem uppercases and
 * checks the code, reads the RSA key from RedeemConfig, and merges default and caller headers. It
 * then encrypts a JSON map of version, code and timestamp with that key and posts the Base64
 * ciphertext as {"data": ...}. RedeemConfig.configure must run first, because the key and URL come
 * from it. Both callbacks are called synchronously on the calling thread.
 */
package sh.tyy.dalvotia.usercenter.redeem

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import java.security.PublicKey
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 邀请码接口客户端
 */
object RedeemClient {
    /**
     * RSA加密, 使用["RSA/ECB/PKCS1Padding"]
     * @param publicKey 公钥
     * @param dict 要加密的数据
     * @return 加密后的密文
     */
    private fun encrypt(dict: Map<String, Any>, publicKey: java.security.PublicKey): String {
        val gson = Gson()
        val jsonStr = gson.toJson(dict)

        // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11. If the JSON
        // is longer, doFinal throws and redeem reports UNKNOWN.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return Base64.encodeToString(cipher.doFinal(jsonStr.toByteArray()), Base64.NO_WRAP)
    }

    private fun buildHeaders(deviceID: String): Map<String, String> =
        mapOf(
            "Content-Type" to "application/json",
            "Accept" to "application/json",
            "client-version" to RedeemConfig.clientVersion,
            "bundle-id" to RedeemConfig.bundleId,
            "device-id" to deviceID
        )

    /**
     * 构建兑换邀请码的请求
     * @param code      用户输入的邀请码, 长度为RedeemConfig.CODE_LENGTH, 不区分大小写
     * @param deviceID  当前设备标识
     * @param headers   自定义headers, 可覆盖默认的headers
     * @param success    请求构建成功时触发, 参数依次为: [Request], [Int], [java.security.PublicKey]
     * @param failure    失败时触发, 参数依次为: [Throwable], [RedeemError]
     */
    fun redeem(
        context: Context,
        code: String,
        deviceID: String,
        headers: Map<String, String>? = null,
        success: (Request, Int, PublicKey) -> Unit,
        failure: (Throwable, RedeemError) -> Unit
    ) {
        // Locale.ROOT makes the mapping the same in every locale, so "ab12cd34ef56gh78" becomes
        // "AB12CD34EF56GH78" before the uppercase-only check.
        val redeemCode = code.uppercase(Locale.ROOT)
        if (!RedeemConfig.isValidCode(redeemCode)) {
            val error = RedeemError.CODE_INVALID
            val throwable = Throwable(error.getMessage(context))
            failure(throwable, error)
            return
        }

        // Reading the lazy key throws when the stored string is not valid Base64 or not a PKCS#1
        // RSA key. That case and a missing key both end as PUBLIC_KEY_INVALID.
        val publicKey = try {
            RedeemConfig.publicKey
        } catch (e: Exception) {
            null
        }
        if (publicKey == null) {
            val error = RedeemError.PUBLIC_KEY_INVALID
            val throwable = Throwable(error.getMessage(context))
            failure(throwable, error)
            return
        }
        // Caller headers are written over the defaults, so passing "device-id" in headers replaces
        // the value built from deviceID.
        val requestHeaders = buildHeaders(deviceID).toMutableMap()
        if (headers != null) {
            for (entry in headers.entries) {
                requestHeaders[entry.key] = entry.value
            }
        }
        // Seconds since the epoch, so 12_345_678 ms becomes 12_345. The same value is encrypted
        // into the body and passed to success.
        val timestamp = (Date().time / 1000).toInt()
        try {
            val dict = mapOf<String, Any>(
                "version" to RedeemConfig.VERSION,
                "code" to redeemCode,
                "timestamp" to timestamp
            )
            val cipherText = encrypt(
                dict = dict,
                publicKey = publicKey
            )

            val gson = Gson()
            val json = gson.toJson(mapOf("data" to cipherText))
            // url!! throws when configure was never called. That, a cipher error, or an exception
            // thrown inside success all reach the catch below as UNKNOWN, so failure can follow
            // success.
            val request = Request.Builder()
                .url(RedeemConfig.url!!)
                .headers(requestHeaders.toHeaders())
                .post(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json))
                .build()
            success(request, timestamp, publicKey)
        } catch (e: Exception) {
            val error = RedeemError.UNKNOWN
            failure(Throwable(error.getMessage(context)), error)
        }
    }
}
