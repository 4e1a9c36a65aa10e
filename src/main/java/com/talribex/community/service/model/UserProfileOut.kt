/*
 * Lists the profile fields a user model exposes, with nullable avatar, icons, banner and
 * description.
 */
package com.talribex.community.service.model

import android.net.Uri

import java.util.Date

interface UserProfileOut {
    val uid: Int
    val username: String
    val isVip: Boolean
    val avatar: UserProfileAvatar?
    val avatarIcon: Uri?
    val icon: Uri?
    val bannerImage: DomoImage?
    val mo: Long
    val commentMo: Long
    val postMo: Long
    val createdAt: Date
    val description: String?
}
