/*
 * Keeps the community module's persistent flags, settings and small collections in one MMKV store.
 * openStore must run before any property is touched, because every getter and setter goes straight
 * to the lateinit mmkv handle with no in-memory copy. Boolean flags read false until first
 * written. List and map values are saved as Gson JSON strings and read back with a TypeToken,
 * falling back to an empty collection when parsing throws. The properties at the end are second
 * names that read and write the same keys as those above.
 */
package com.talribex.community

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.usercenter.UserCenter
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CommunityPreferences {

    /**
     * Each key string is the name its value is saved under. Editing one makes its property read
     * its default again, because values written under the old name are no longer looked up.
     */
    private const val keyAgreedCommunityAgreement = "agreedCommunityConvention"
    private const val keyReadAIArtworkCosDescription = "didReadAIArtworkCosDescription"
    private const val keyReadAIArtworkAnimatorDescription = "didReadAIArtworkAnimatorDescription"
    private const val keyReadAIArtworkAvatarDescription = "didReadAIArtworkAvatarDescription"
    private const val keyReadAIArtworkAcgDescription = "didReadAIArtworkAcgDescription"
    private const val keyReadAIArtworkPhotographerDescription =
        "didReadAIArtworkPhotographerDescription"
    private const val keyReadAIArtworkHairstylistDescription =
        "didReadAIArtworkHairstylistDescription"
    private const val keyIsAIArtworkWatermarkDisabled = "aiArtworkDisableWatermark"
    private const val keyReadAIArtworkPhotographerCameraGuide =
        "didReadAIArtworkPhotographerCameraGuide"
    private const val keyReadAIArtworkHairstylistCameraGuide =
        "didReadAIArtworkHairstylistCameraGuide"
    private const val keyAIArtworkVisibleRange = "aiArtworkVisibleRangeRaw"
    private const val keyLogedBranchcnInstallEvent = "logedBranchcnInstallEvent"
    private const val keyReadAIArtworkAgreement = "agreedAIArtworkAgreement"
    private const val keyContactsPrivateTipsButtonClicked = "didClickContactsPrivateTipsButton"

    private const val keyShowSnowEffect = "didShowSnowEffect"
    private const val keyPaintColorPickerHistory: String =
        "AIArtworkPaintColorPickerHistory"
    private const val keyAvatarColorPickerHistory = "avatarColorPickerHistory"
    private const val keyReadVipPage = "readVipPage"
    private const val keyActivityFixBanners = "activityFixBannersStartTime"
    /**
     * Rebuilt on every access from the current user's uid, so each user gets a separate stored
     * map. A uid of 42 gives domoProductLocalStatus&userId=42. When UserCenter.instance.user is
     * null, the key ends in userId= with nothing after it.
     */
    private val keyDomoProductLocalStatus: String
        get() = "domoProductLocalStatus&userId=${UserCenter.instance.user?.uid ?: ""}"
    private const val keyIgnoredActivityIds = "isIgnoreActivityIds"

    /**
     * Binds mmkv to the DimoCommunity store; call it before any property below, and after MMKV
     * itself is initialized, which mmkvWithID depends on.
     */
    fun openStore() {
        mmkv = MMKV.mmkvWithID("DimoCommunity")
    }

    /**
     * Any property read or write before openStore has run throws
     * UninitializedPropertyAccessException from here.
     */
    private lateinit var mmkv: MMKV

    /**
     * A key never written reads as false; each setter writes through at once, so there is no
     * separate save step.
     */
    var isAgreedCommunityAgreement: Boolean
        get() = mmkv.decodeBool(keyAgreedCommunityAgreement, false)
        set(value) {
            mmkv.encode(keyAgreedCommunityAgreement, value)
        }

    var isAiArtworkWatermarkDisabled: Boolean
        get() = mmkv.decodeBool(keyIsAIArtworkWatermarkDisabled, false)
        set(value) {
            mmkv.encode(keyIsAIArtworkWatermarkDisabled, value)
        }

    var isDidReadAiArtworkCosDescription: Boolean
        get() = mmkv.decodeBool(keyReadAIArtworkCosDescription, false)
        set(value) {
            mmkv.encode(keyReadAIArtworkCosDescription, value)
        }

    var isDidReadAiArtworkAnimatorDescription: Boolean
        get() = mmkv.decodeBool(keyReadAIArtworkAnimatorDescription, false)
        set(value) {
            mmkv.encode(keyReadAIArtworkAnimatorDescription, value)
        }

    var isDidReadAiArtworkAvatarDescription: Boolean
        get() = mmkv.decodeBool(keyReadAIArtworkAvatarDescription, false)
        set(value) {
            mmkv.encode(keyReadAIArtworkAvatarDescription, value)
        }

    var isDidReadAiArtworkAcgDescription: Boolean
        get() = mmkv.decodeBool(keyReadAIArtworkAcgDescription, false)
        set(value) {
            mmkv.encode(keyReadAIArtworkAcgDescription, value)
        }

    var isDidReadAiArtworkPhotographerDescription: Boolean
        get() = mmkv.decodeBool(keyReadAIArtworkPhotographerDescription, false)
        set(value) {
            mmkv.encode(keyReadAIArtworkPhotographerDescription, value)
        }

    var isDidReadAiArtworkHairstylistDescription: Boolean
        get() = mmkv.decodeBool(keyReadAIArtworkHairstylistDescription, false)
        set(value) {
            mmkv.encode(keyReadAIArtworkHairstylistDescription, value)
        }

    var isDidReadAiArtworkPhotographerCameraGuide: Boolean
        get() = mmkv.decodeBool(keyReadAIArtworkPhotographerCameraGuide, false)
        set(value) {
            mmkv.encode(keyReadAIArtworkPhotographerCameraGuide, value)
        }

    var isDidReadAiArtworkHairstylistCameraGuide: Boolean
        get() = mmkv.decodeBool(keyReadAIArtworkHairstylistCameraGuide, false)
        set(value) {
            mmkv.encode(keyReadAIArtworkHairstylistCameraGuide, value)
        }

    var isDidShowSnowEffect: Boolean
        get() = mmkv.decodeBool(keyShowSnowEffect, false)
        set(value) {
            mmkv.encode(keyShowSnowEffect, value)
        }

    /**
     * Stored as the raw Int of a PostVisibility, defaulting to PUBLIC's raw value. Any Int written
     * is kept as is, with no check that it matches a PostVisibility. aiArtworkVisibleRange below
     * uses the same key.
     */
    var avatarVisibleRange: Int
        get() = mmkv.decodeInt(
            keyAIArtworkVisibleRange,
            PostVisibility.PUBLIC.raw
        )
        set(value) {
            mmkv.encode(keyAIArtworkVisibleRange, value)
        }

    /**
     * Saved as a JSON array string, so listOf(3, 7) becomes [3,7]. The getter builds a fresh Gson
     * and TypeToken on each read and returns an empty list if parsing throws. The setter replaces
     * the whole stored list, so adding one colour means reading, changing and writing the list
     * back.
     */
    var avatarColorPickerHistory: List<Int>
        get() {
            val raw = mmkv.decodeString(keyAvatarColorPickerHistory)
            val type = object : TypeToken<List<Int>>() {}.type
            return try {
                Gson().fromJson(raw, type)
            } catch (e: Throwable) {
                emptyList<Int>()
            }
        }
        set(value) {
            mmkv.encode(keyAvatarColorPickerHistory, Gson().toJson(value))
        }

    /**
     * Same scheme as avatarColorPickerHistory but under its own key, so the two histories never
     * mix; paintColorPickerHistory below is this same value.
     */
    var avatarPaintColorPickerHistory: List<Int>
        get() {
            val raw = mmkv.decodeString(keyPaintColorPickerHistory)
            val type = object : TypeToken<List<Int>>() {}.type
            return try {
                Gson().fromJson(raw, type)
            } catch (e: Throwable) {
                emptyList<Int>()
            }
        }
        set(value) {
            mmkv.encode(keyPaintColorPickerHistory, Gson().toJson(value))
        }


    var isDidClickContactsPrivateTips: Boolean
        get() = mmkv.decodeBool(keyContactsPrivateTipsButtonClicked, false)
        set(value) {
            mmkv.encode(keyContactsPrivateTipsButtonClicked, value)
        }


    /**
     * Saved as a JSON object of string keys to Long values, so mapOf("a" to 5L) becomes {"a":5}. A
     * parse failure reads as an empty map, and the setter replaces the whole map.
     */
    var activityFixBannersStartTime: Map<String, Long>
        get() {
            val raw = mmkv.decodeString(keyActivityFixBanners)
            val type = object : TypeToken<Map<String, Long>>() {}.type
            return try {
                Gson().fromJson(raw, type)
            } catch (e: Throwable) {
                emptyMap()
            }
        }
        set(value) {
            mmkv.encode(keyActivityFixBanners, Gson().toJson(value))
        }

    var isBranchcnInstallEventLogged: Boolean
        get() = mmkv.decodeBool(keyLogedBranchcnInstallEvent, false)
        set(value) {
            mmkv.encode(keyLogedBranchcnInstallEvent, value)
        }

    var isReadVipPage: Boolean
        get() = mmkv.decodeBool(keyReadVipPage, false)
        set(value) {
            mmkv.encode(keyReadVipPage, value)
        }

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * The key is resolved on each get and set, so a read made before a user switch and a write
     * made after it touch different users' maps. Date values go through Gson's own Date handling,
     * and a stored string it cannot parse yields an empty map.
     */
    var domoProductLocalStatus: Map<String, Date>
        get() {
            val raw = mmkv.decodeString(keyDomoProductLocalStatus)
            val type = object : TypeToken<Map<String, Date>>() {}.type
            return try {
                Gson().fromJson(raw, type)
            } catch (e: Throwable) {
                emptyMap()
            }
        }
        set(value) {
            mmkv.encode(keyDomoProductLocalStatus, Gson().toJson(value))
        }


    /**
     * A JSON array of strings; the setter replaces the whole list, and a parse failure reads back
     * as an empty list.
     */
    var ignoredActivityIds: List<String>
        get() {
            val raw = mmkv.decodeString(keyIgnoredActivityIds)
            val type = object : TypeToken<List<String>>() {}.type
            return try {
                Gson().fromJson(raw, type)
            } catch (e: Throwable) {
                emptyList<String>()
            }
        }
        set(value) {
            mmkv.encode(keyIgnoredActivityIds, Gson().toJson(value))
        }

    var isReadAIArtworkAgreement: Boolean
        get() = mmkv.decodeBool(keyReadAIArtworkAgreement, false)
        set(value) {
            mmkv.encode(keyReadAIArtworkAgreement, value)
        }

    // The names several callers give these values.
    val instance: CommunityPreferences get() = this
    /**
     * Forwards to isAgreedCommunityAgreement, so both names always see the same stored value.
     */
    var isAgreedCommunityConvention: Boolean
        get() = isAgreedCommunityAgreement
        set(value) { isAgreedCommunityAgreement = value }
    var paintColorPickerHistory: List<Int>
        get() = avatarPaintColorPickerHistory
        set(value) { avatarPaintColorPickerHistory = value }
    var aiArtworkVisibleRange: Int
        get() = avatarVisibleRange
        set(value) { avatarVisibleRange = value }
    var aiArtworkWatermarkDisabled: Boolean
        get() = isAiArtworkWatermarkDisabled
        /**
         * Without the JvmName, this setter and isAiArtworkWatermarkDisabled's setter would both
         * compile to setAiArtworkWatermarkDisabled and clash. The rename keeps both, so Java calls
         * this one as aiArtworkWatermarkDisabledValue.
         */
        @JvmName("aiArtworkWatermarkDisabledValue") set(value) { isAiArtworkWatermarkDisabled = value }
    var didReadAiArtworkHairstylistCameraGuide: Boolean
        get() = isDidReadAiArtworkHairstylistCameraGuide
        /**
         * Renamed for the same reason: isDidReadAiArtworkHairstylistCameraGuide's setter already
         * compiles to setDidReadAiArtworkHairstylistCameraGuide.
         */
        @JvmName("didReadAiArtworkHairstylistCameraGuideValue") set(value) { isDidReadAiArtworkHairstylistCameraGuide = value }
}
