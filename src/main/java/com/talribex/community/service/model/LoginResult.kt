package com.talribex.community.service.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import java.util.Date

/** What every login endpoint returns: the profile, the session token and the IM signature. */
data class LoginResult(
    override var uid: Int,
    override var username: String,
    @SerializedName("banner_image")
    override var bannerImage: DomoImage?,
    override var icon: Uri?,
    @SerializedName("created_at")
    override var createdAt: Date,
    override val description: String?,
    override val mo: Long,
    @SerializedName("post_mo")
    override val postMo: Long,
    @SerializedName("comment_mo")
    override val commentMo: Long,
    override var gender: Gender?,
    override var birthday: Date?,
    @SerializedName("area_code")
    override var areaCode: String?,
    override var phone: String?,
    override var interests: List<Int>?,
    @SerializedName("avatar_icon")
    override val avatarIcon: Uri?,
    override val avatar: UserProfileAvatar?,
    @SerializedName("domo_coins")
    override val domoCoins: Int,
    @SerializedName("vip_expires_at")
    override val vipExpiresAt: Date?,
    @SerializedName("vip_level")
    override val _vipLevelRaw: DomoVIPLevel?,
    val token: String,
    @SerializedName("inited_info")
    val initedInfo: Boolean,
    @SerializedName("im_user_sig")
    val imUserSig: String?,
) : SelfProfileOut
