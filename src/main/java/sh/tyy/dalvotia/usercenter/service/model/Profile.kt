/*
 * Models a user profile read from JSON, with each snake_case key mapped by both Jackson and Gson
 * annotations so either library can fill it. It carries the signature that SecretAPIResponse
 * requires, plus the shimo_id. Most properties have private setters, so outside code can read them
 * but not assign them. A few, such as vipType and syncServiceVersion, stay publicly writable.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.annotations.SerializedName

/**
 * Both the class and shimoID are open, so a subclass can override the id; signature implements the
 * interface's property.
 */
open class Profile(
    override val signature: String,
    @JsonProperty("shimo_id") @SerializedName("shimo_id") open val shimoID: Int
) : SecretAPIResponse {

    @JsonProperty("area_code") @SerializedName("area_code") var areaCode: String? = null
        private set

    /**
     * User's personalized avatar.
     */
    @JsonProperty("avatar_url") @SerializedName("avatar_url") var avatarURL: String? = null
        private set

    /**
     * Properties without annotations, like this one, use their own name as the JSON key in both
     * libraries.
     */
    var birthday: Int? = null
        private set

    @JsonProperty("bound_wechat") @SerializedName("bound_wechat") var boundWechat: Boolean? = null
        private set

    @JsonProperty("bound_new_wechat") @SerializedName("bound_new_wechat") var boundNewWechat: Boolean? = null

    var expire: Long = 0
        private set

    @JsonProperty("free_ocr_count") @SerializedName("free_ocr_count") var freeOcrCount: Int = 0
        private set

    var gender: String? = null
        private set

    @JsonProperty("vip") @SerializedName("vip") var isVIP: Boolean = false
        private set

    @JsonProperty("user_name") @SerializedName("user_name") var name: String? = null
        private set

    @JsonProperty("new_wechat_nickname") @SerializedName("new_wechat_nickname") var newWechatNickname: String? = null

    @JsonProperty("ocr_count") @SerializedName("ocr_count") var ocrCount: Int = 0
        private set

    @JsonProperty("permanent_since") @SerializedName("permanent_since") var permanentSince: Int? = null
        private set

    var phone: String? = null
        private set

    @JsonProperty("sync_service_version") @SerializedName("sync_service_version") var syncServiceVersion: Int = 0

    var timestamp: Int = 0
        private set

    @JsonProperty("vip_type") @SerializedName("vip_type") var vipType = "none"

    /**
     * Only Gson maps this from reward_vip_days. With no JsonProperty here, Jackson uses the
     * property name instead.
     */
    @SerializedName("reward_vip_days") var rewardVipDays: Int? = null

}
