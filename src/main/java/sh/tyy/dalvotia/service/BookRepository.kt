/*
 * Searches books on the book host with requests signed by an RSA key. searchBooks builds a string
 * from a shortened random nonce, the query text, the offset and the count. It signs that string
 * with SHA1withRSA using the lazily decoded PKCS#8 key, then sends the Base64 signature and the
 * full nonce as headers. BookCallback delivers the response to either the success lambda or the
 * failure lambda.
 */
package sh.tyy.dalvotia.service

import android.util.Base64
import service.ServiceHost
import service.ServiceType
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import kotlin.random.Random
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sh.tyy.dalvotia.service.model.DoubanBook
import sh.tyy.dalvotia.service.model.DoubanResponse
import sh.tyy.tycore.UserAgentInterceptor

object BookRepository {

    fun searchBooks(
        text: String,
        count: Int = 20,
        start: Int = 0,
        success: (List<DoubanBook>) -> Unit,
        failure: (Throwable?) -> Unit
    ) {
        // The nonce has six digits; the signed string uses nonce / 10 while the header carries the
        // whole value, so for nonce 123456, text "kotlin", start 0 and count 20 the signed text is
        // "12345kotlin020".
        val nonce = (100000..999999).random(Random)
        val formattedText = "${nonce / 10}$text$start${count}"
        val signature = try {
            val bytes = formattedText.toByteArray(charset("UTF8"))
            val rsa = Signature.getInstance(SIGNATURE_ALGORITHM).also {
                it.initSign(privateKey)
                it.update(bytes)
            }
            val signedBytes = rsa.sign()
            // NO_WRAP keeps the signature on a single line, since it is sent as a header value.
            Base64.encodeToString(signedBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        createBookService().queryBooks(text, count, start, signVersion = 2, sign = signature, nonce = nonce.toString())
            .enqueue(
                BookCallback(success, failure)
            )
    }

    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * Decoded on first use and reused for all later signatures.
     */
    private val privateKey: PrivateKey by lazy {
        val base64KeyMaterial = readKeyMaterial()
        val keyBytes = Base64.decode(base64KeyMaterial, Base64.NO_WRAP)
        val keySpec = PKCS8EncodedKeySpec(keyBytes)
        val factory = KeyFactory.getInstance("RSA")
        factory.generatePrivate(keySpec)
    }

    // Base64-encoded PKCS#8 RSA private key used to sign search requests.
    private fun readKeyMaterial() =
        "RSA_PRIVATE_KEY_PKCS8_BASE64_PLACEHOLDER"

    private fun createBookService(): BookService {
        return Retrofit.Builder()
            .client(this.createOkHttpClient())
            .baseUrl(ServiceHost.resolve(ServiceType.Book)!!)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(BookService::class.java)
    }

    private fun createOkHttpClient(): OkHttpClient {
        // Unlike the activity client, no auth interceptor is added.
        return OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .build()
    }

    class BookCallback(
        private val success: (List<DoubanBook>) -> Unit,
        private val failure: (Throwable?) -> Unit
    ) :
        Callback<DoubanResponse> {
        override fun onFailure(call: Call<DoubanResponse>?, t: Throwable?) {
            this.failure.invoke(t)
        }

        override fun onResponse(
            call: Call<DoubanResponse>?,
            response: Response<DoubanResponse>
        ) {
            // A missing body, including one from a non-2xx response, yields an empty list passed
            // to success.
            val books = response.body()?.books ?: emptyList()
            this.success.invoke(books)
        }
    }
}
