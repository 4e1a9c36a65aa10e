/*
 * Extends UserProfileOut with contact, gender, birthday, coin and VIP fields, and derives the VIP
 * flag and visible level from the expiry date.
 */
package com.talribex.community.service.model

import java.util.Date

interface SelfProfileOut: UserProfileOut {
    var phone: String?
    var interests: List<Int>?
    var gender: Gender?
    var birthday: Date?
    val domoCoins: Int
    val vipExpiresAt: Date?
    val _vipLevelRaw: DomoVIPLevel?
    var areaCode: String?
    override val isVip: Boolean
        get() {
            // With no expiry date the user is not VIP; otherwise VIP holds only while the expiry
            // lies after the current time.
            val vipExpAt = vipExpiresAt ?: return false
            return vipExpAt > Date()
        }
    val vipLevel: DomoVIPLevel?
        get() {
            // The stored level is hidden once VIP lapses, so an expired user's level reads as
            // null.
            if (isVip) {
                return _vipLevelRaw
            } else {
                return null
            }
        }
}
