/*
 * Holds the signed-in user's profile together with the loginWay, token and imUserSig that
 * SelfProfileOut does not carry. A DomoUser is built once from a LoginResult through
 * fromLoginResult, then refreshed in place by update whenever a newer SelfProfileOut arrives.
 * Because uid, loginWay and token are vals, they stay fixed across updates while the profile
 * fields change. SerializedName maps the snake_case JSON keys for Gson.
 */
package com.talribex.community.usercenter.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.DomoVIPLevel
import com.talribex.community.service.model.Gender
import com.talribex.community.service.model.LoginResult
import com.talribex.community.service.model.SelfProfileOut
import com.talribex.community.service.model.UserProfileAvatar
import java.util.Date

data class DomoUser(
    override val uid: Int,
    override var username: String,
    @SerializedName("banner_image") override var bannerImage: DomoImage?,
    override var icon: Uri?,
    @SerializedName("created_at") override var createdAt: Date,
    override var gender: Gender?,
    override var birthday: Date?,
    override var description: String?,
    override var mo: Long,
    @SerializedName("post_mo") override var postMo: Long,
    @SerializedName("comment_mo") override var commentMo: Long,
    val loginWay: LoginWay,
    val token: String,
    override var phone: String?,
    @SerializedName("area_code") override var areaCode: String?,
    override var interests: List<Int>?,
    @SerializedName("avatar_icon") override var avatarIcon: Uri?,
    override var avatar: UserProfileAvatar?,
    @SerializedName("domo_coins") var coins: Int?,
    @SerializedName("im_user_sig") var imUserSig: String?,
    @SerializedName("vip_expires_at") override var vipExpiresAt: Date?,
    @SerializedName("vip_level") override var _vipLevelRaw: DomoVIPLevel?,
) : SelfProfileOut {
    /**
     * Reads a null coins as 0, so callers of the interface always get a number while the raw coins
     * field can still be null.
     */
    override val domoCoins: Int
        get() = coins ?: 0

    /**
     * Returns null unless both areaCode and phone are set; for example, areaCode "44" with phone
     * "7700" gives "+44 7700".
     */
    fun phoneDescription(): String? {
        val areaCode = this.areaCode ?: return null
        val phone = this.phone ?: return null
        return "+$areaCode $phone"
    }

    /**
     * Overwrites every profile field with the incoming values, nulls included, but never touches
     * loginWay, token or imUserSig, which belong to the login session.
     */
    fun update(profile: SelfProfileOut) {
        // A profile for a different uid is dropped silently, so one account's data never
        // overwrites another's.
        if (this.uid != profile.uid) return
        this.username = profile.username
        this.bannerImage = profile.bannerImage
        this.icon = profile.icon
        this.createdAt = profile.createdAt
        this.description = profile.description
        this.mo = profile.mo
        this.postMo = profile.postMo
        this.commentMo = profile.commentMo
        this.gender = profile.gender
        this.birthday = profile.birthday
        this.areaCode = profile.areaCode
        this.phone = profile.phone
        this.interests = profile.interests
        this.avatarIcon = profile.avatarIcon
        this.avatar = profile.avatar
        // domoCoins is a non-null Int, so after any update coins is non-null even if it was null
        // before.
        this.coins = profile.domoCoins
        this.vipExpiresAt = profile.vipExpiresAt
        this._vipLevelRaw = profile._vipLevelRaw
    }

    companion object {
        /**
         * Copies each profile field from the result, including token and imUserSig, and takes
         * loginWay from the caller.
         */
        fun fromLoginResult(result: LoginResult, loginWay: LoginWay): DomoUser {
            return DomoUser(
                uid = result.uid,
                username = result.username,
                bannerImage = result.bannerImage,
                icon = result.icon,
                createdAt = result.createdAt,
                gender = result.gender,
                birthday = result.birthday,
                mo = result.mo,
                postMo = result.postMo,
                commentMo = result.commentMo,
                description = result.description,
                loginWay = loginWay,
                token = result.token,
                phone = result.phone,
                areaCode = result.areaCode,
                interests = result.interests,
                avatarIcon = result.avatarIcon,
                avatar = result.avatar,
                coins = result.domoCoins,
                imUserSig = result.imUserSig,
                vipExpiresAt = result.vipExpiresAt,
                _vipLevelRaw = result._vipLevelRaw,
            )
        }
    }
}
