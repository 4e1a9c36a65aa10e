/*
 * Encrypts outgoing request maps and checks RSA signatures on response maps. encrypt turns a map
 * into Gson JSON and encrypts it with JNCryptor AES-256 under a fresh random 32-character
 * password. It then RSA-encrypts that password with the public key and returns both results as
 * Base64. verify rebuilds a string from the sorted fields other than "signature" and checks it
 * against that signature with SHA1withRSA. Both paths share one public key, chosen by
 * DeepLinkState.initialized the first time it is used and then cached.
 */
package sh.tyy.dalvotia.usercenter

import android.util.Base64
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.google.gson.Gson
import org.cryptonode.jncryptor.AES256JNCryptor
import org.spongycastle.asn1.pkcs.RSAPublicKey
import sh.tyy.dalvotia.usercenter.service.model.SecretAPIResponse
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Encryptor {

    private const val signatureAlgorithm = "SHA1withRSA"

    /**
     * The key is parsed from a PKCS#1 RSAPublicKey structure (modulus and exponent). Because lazy
     * evaluates only once, the choice made by getPublicKeyBase64 on first access stays for the
     * rest of the process, even if DeepLinkState.initialized changes later.
     */
    private val publicKey: PublicKey by lazy {
        val publicKeyParameter = RSAPublicKey.getInstance(Base64.decode(getPublicKeyBase64(), Base64.NO_WRAP))
        val spec = RSAPublicKeySpec(publicKeyParameter.modulus, publicKeyParameter.publicExponent)
        KeyFactory.getInstance("RSA").generatePublic(spec)
    }

    /**
     * The pool holds 62 characters, so a 32-character result carries about 190 bits of randomness.
     */
    private fun randomString(len: Int): String {
        val pool = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        // The result is used as an encryption password, so a cryptographically strong source is required
        val random = SecureRandom().asKotlinRandom()
        return (1..len).map { pool.random(random) }.joinToString("")
    }

    /**
     * Keys are sorted and Booleans become 1 or 0, so {signature=x, b=true, a=2} yields "a=2&b=1".
     * A null value renders as "null", and values are not URL-encoded.
     */
    private fun buildQueryString(json: Map<String, Any?>): String {
        val args = json.keys.toMutableList()
        args.remove("signature")
        args.sort()

        val query = args.joinToString("&") {
            val v = json[it]
            val value = if (v is Boolean) {
                if (v) 1 else 0
            } else {
                v
            }
            "$it=$value"
        }
        return query
    }

    /**
     * Any failure, such as bad Base64 or an unusable key, is logged and reported as false rather
     * than thrown.
     */
    private fun verifySignature(signature: String, original: String): Boolean {
        return try {
            val key = publicKey
            val originalBytes = original.toByteArray(charset("UTF8"))
            val data = Base64.decode(signature, Base64.NO_WRAP)

            val s = Signature.getInstance(signatureAlgorithm)
            s.initVerify(key)
            s.update(originalBytes)

            s.verify(data)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A new password is made on every call, and the receiver needs both halves of the returned
     * pair: the AES ciphertext first, then the RSA-wrapped password.
     */
    fun encrypt(map: Map<String, Any?>): Pair<String, String> {
        // 创建并加密
        val jsonStr = Gson().toJson(map)
        val aesKey = randomString(32)

        val cryptor = AES256JNCryptor()
        val aesEncrypted = String(Base64.encode(cryptor.encryptData(jsonStr.toByteArray(), aesKey.toCharArray()), Base64.NO_WRAP))

        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // The password is ASCII only, so exactly 32 bytes go into the RSA block.
        val rsaEncrypted = String(Base64.encode(cipher.doFinal(aesKey.toByteArray()), Base64.NO_WRAP))

        return aesEncrypted to rsaEncrypted
    }

    fun getPublicKeyBase64(): String {
        return if (DeepLinkState.initialized) {
            "MIIBCgKCAQEAoBLJmVEIgD9OhyGSQAU4igYjxzreabqypjqMa/NMye8H9mUGn3U+OalMyUdRf5JUFLZ+1sluEc0WGZlLWCpdwGV6wloNrbfKf/46pGMdHlHEYM9hO5k9tNtrne1RWYyRAhkdxiahTwmi5Qba8thvvpp8VVAi82Qdxstd15d+V14YS6X6wqOR4T9aFNgMZB1HM8kCMuXrpj5luvirujC4Ny9xuarrvuolJuwkppaNIKprJMGSiu4Bjz3MSBQkmrH24Ee8EAj7PosivACfrUmdUzuaKLcZXkGHFmg2hoy6ErBHpEYm5fr/FO6MFScj6FPZ2QgEUnff2IwLWuJYcFiqdQIDAQAB"
        } else {
            "MIIBCgKCAQEAhFao7QPCnuK84WSjdaPWHr5U1QD/gxIkX/hLcZjEIwZDr6ztJ3BVEvUBPvqTe4auVn431XbJtXLoNHoz98Tm0Zgr2oFPTbIl+aXNQDulz+wumT4ixLPkYYlw3yjYHstunZ+gjE4CI8zdWxBb+BXL758KiLC4PB6LljNafnhXty4O+mzz7zv4E8r3/knvV1uPBl+u3mSWHW066qnRLt6Uuq6xKummBw3zlnX1SE5zSOMDSt+lH9lr8/fOy2sAmcGSvIQuF9isuwR9YDrdG9ljFQOe6ymYz/XfbkYFOi1e1Q9Wpq/CcUYb9H273D75d8CG45+7bbNdKwKLmPK3NEnMpwIDAQAB"
        }
    }

    /**
     * The work runs off the main thread and the callback is delivered on Main. The Jackson field
     * names must match the names the signer used, or the rebuilt string will differ.
     */
    fun <T : SecretAPIResponse> verify(secretResponse: T, callback: (Boolean) -> Unit) {
        GlobalScope.launch {
            val map = jacksonObjectMapper().convertValue(secretResponse, Map::class.java) as Map<String, Any>
            val isOK = verify(map)
            launch(Dispatchers.Main) {
                callback(isOK)
            }
        }
    }

    /**
     * A missing, non-string or empty signature returns false without any crypto work.
     */
    fun verify(map: Map<String, Any?>): Boolean {
        val signature = map["signature"] as? String
        return if (signature.isNullOrEmpty()) {
            false
        } else {
            val query = buildQueryString(map)
            verifySignature(signature, query)
        }
    }

}
