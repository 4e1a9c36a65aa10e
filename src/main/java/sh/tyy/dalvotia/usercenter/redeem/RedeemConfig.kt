/*
 * Holds the redeem settings that configure sets and RedeemClient reads. The setters are private,
 * so configure is the only way to change them. publicKey is decoded lazily from the Base64 DER of
 * a PKCS#1 RSAPublicKey (modulus and exponent), not an X.509 SubjectPublicKeyInfo. A returned
 * result, including null, is kept, so configure has to run before the first read.
 */
package sh.tyy.dalvotia.usercenter.redeem

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.RSAPublicKeySpec
import org.spongycastle.asn1.pkcs.RSAPublicKey

object RedeemConfig {
    /** 邀请码长度 */
    const val CODE_LENGTH = 16
    /** 客户端版本 */
    var clientVersion = "1.0.0"
        private set
    /** 包名 */
    var bundleId: String = ""
        private set
    /** 接口地址 */
    var url: String? = null
        private set
    /** 公钥的base64编码 */
    private var publicKeyString: String? = null
    /**
     * 邀请码接口版本
     */
    const val VERSION = "1.0"

    val publicKey: PublicKey? by lazy {
        if (publicKeyString.isNullOrEmpty()) {
            return@lazy null
        }
        val publicKeyParams = RSAPublicKey.getInstance(Base64.decode(publicKeyString, Base64.NO_WRAP))
        val publicKeySpec = RSAPublicKeySpec(publicKeyParams.modulus, publicKeyParams.publicExponent)
        val keyFactory = KeyFactory.getInstance("RSA")
        return@lazy keyFactory.generatePublic(publicKeySpec)
    }

    fun isValidCode(code: String): Boolean {
        // Accepts exactly 16 ASCII uppercase letters or digits, which matches CODE_LENGTH.
        // Lowercase input fails, which is why redeem uppercases first.
        return Regex("^[A-Z0-9]{16}$").matches(code)
    }

    fun configure(url: String, publicKeyString: String, clientVersion: String, bundleID: String) {
        RedeemConfig.bundleId = bundleID
        RedeemConfig.clientVersion = clientVersion
        RedeemConfig.url = url
        RedeemConfig.publicKeyString = publicKeyString
    }
}
