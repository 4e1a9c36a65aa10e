/*
 * Holds a user's account state, built once from a service Profile plus a token and login platform
 * string, then refreshed in place through setProfile. Both paths turn Profile second timestamps
 * into Date and map raw strings through Gender, VIPType and ThirdPartPlatform lookups. setProfile
 * leaves token and lastLoginMethod unchanged. isVIP combines the stored flag with the expiry.
 */
package sh.tyy.dalvotia.usercenter.model

import java.util.Date
import sh.tyy.dalvotia.usercenter.service.model.Profile

data class User(
    val shimoID: String,
    var avatar: String?,
    var nickname: String?,
    var gender: Gender?,
    var birthday: Date?,
    var token: String,
    var freeOcrCount: Int = 0,
    var ocrCount: Int = 0,
    internal var vip: Boolean?,
    var vipExpire: Long?,
    var vipType: VIPType,
    var lastLoginMethod: ThirdPartPlatform?,
    var syncServiceVersion: Int = 0,
    var permanentSince: Date? = null,
    var boundWechat: Boolean? = null,
    var boundNewWechat: Boolean? = null,
    var newWechatNickname: String? = null,
    var areaCode: String? = null,
    var phone: String? = null
) {
    companion object {
        /**
         * 用户昵称长度限制
         */
        const val NICK_NAME_LIMIT: Int = 16
    }

    internal constructor(
        profile: Profile, token: String, loginPlatform: String
    ) : this(
        profile.shimoID.toString(),
        profile.avatarURL,
        profile.name,
        Gender.gender(profile.gender),
        profile.birthday?.let { Date(it.toLong() * 1000) },
        token,
        profile.freeOcrCount,
        profile.ocrCount,
        profile.isVIP,
        profile.expire,
        VIPType.vipType(profile.vipType),
        ThirdPartPlatform.platform(loginPlatform),
        profile.syncServiceVersion,
        profile.permanentSince?.let { Date(it.toLong() * 1000) },
        profile.boundWechat,
        profile.boundNewWechat,
        profile.newWechatNickname,
        profile.areaCode,
        profile.phone,
    )

    internal val isVIP: Boolean
        get() {
            // vip must be exactly true, since null counts as not VIP; a null vipExpire means no
            // expiry. The expiry second itself still counts, e.g. now 1000 with expire 1000 gives
            // true.
            return vip == true && vipExpire?.let { Date().time / 1000 <= it } ?: true
        }

    fun phoneDescription(): String? {
        // The elvis returns leave the function with null if either part is missing; "86" and "123"
        // give "+86 123".
        return "+" + (areaCode ?: return null) + " " + (phone ?: return null)
    }

    internal fun setProfile(profile: Profile): Boolean {
        // A profile for another account is rejected before any field changes.
        if (profile.shimoID.toString() != shimoID) {
            return false
        }
        avatar = profile.avatarURL
        nickname = profile.name
        gender = Gender.gender(profile.gender)
        birthday = profile.birthday?.let { Date(it.toLong() * 1000) }
        freeOcrCount = profile.freeOcrCount
        ocrCount = profile.ocrCount
        vip = profile.isVIP
        vipType = VIPType.vipType(profile.vipType)
        vipExpire = profile.expire
        syncServiceVersion = profile.syncServiceVersion
        permanentSince = profile.permanentSince?.let { Date(it.toLong() * 1000) }
        boundWechat = profile.boundWechat
        boundNewWechat = profile.boundNewWechat
        newWechatNickname = profile.newWechatNickname
        areaCode = profile.areaCode
        phone = profile.phone
        return true
    }
}
