/*
 * Moderation removal reasons, each with an integer code that matches its Gson serialized name, so
 * the same number appears in JSON and in raw. localizedName turns a reason into a display string
 * from app resources. removeReasonDisplayTypes lists the reasons offered for picking and leaves
 * out NONE and SUBDOMO_RULE.
 */
package com.talribex.community.service.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class ModRemoveReasonType(val raw: Int) {
    @SerializedName("0")
    NONE(0),

    @SerializedName("1")
    POLITICS(1),

    @SerializedName("2")
    VIOLENT(2),

    @SerializedName("3")
    RUMORS(3),

    @SerializedName("4")
    PORNOGRAPHY(4),

    @SerializedName("5")
    VULGAR(5),

    @SerializedName("6")
    FRAUD(6),

    @SerializedName("7")
    GAMBLING(7),

    @SerializedName("8")
    UNFRIENDLY(8),

    @SerializedName("9")
    INFRINGEMENT(9),

    /**
     * Negative codes sit outside the 0 to 9 run: OTHER is -1 and SUBDOMO_RULE is -2.
     */
    @SerializedName("-1")
    OTHER(-1),

    @SerializedName("-2")
    SUBDOMO_RULE(-2);

    /**
     * The when covers every constant with no else branch, so a new constant will not compile until
     * it gets a string here.
     */
    fun localizedName(context: Context): String {
        return when (this) {
            NONE -> context.getString(R.string.domo_mod_remove_reason_none_type)
            POLITICS -> context.getString(R.string.report_type_politics)
            // VIOLENT shows the terrorism report string.
            VIOLENT -> context.getString(R.string.report_type_terrorism)
            RUMORS -> context.getString(R.string.report_type_rumors)
            PORNOGRAPHY -> context.getString(R.string.report_type_pornography)
            VULGAR -> context.getString(R.string.report_type_vulgarity)
            FRAUD -> context.getString(R.string.report_type_fraud)
            GAMBLING -> context.getString(R.string.report_type_gambling)
            UNFRIENDLY -> context.getString(R.string.report_type_unfriendly)
            INFRINGEMENT -> context.getString(R.string.report_type_infringement)
            SUBDOMO_RULE -> context.getString(R.string.domo_subdomo_rule)
            OTHER -> context.getString(R.string.domo_other_reason)
        }
    }

    companion object {
        fun removeReasonDisplayTypes(): List<ModRemoveReasonType> {
            // values() keeps declaration order, so the result runs POLITICS through INFRINGEMENT,
            // then OTHER. Each call builds a fresh mutable list.
            val types = values().toMutableList()
            types.remove(SUBDOMO_RULE)
            types.remove(NONE)
            return types
        }
    }
}
