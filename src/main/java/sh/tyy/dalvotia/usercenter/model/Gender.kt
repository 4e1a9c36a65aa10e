/*
 * Genders with raw codes. They can be looked up by code or by a display name and labelled through
 * string resources.
 */
package sh.tyy.dalvotia.usercenter.model

import android.content.Context
import sh.tyy.dalvotia.usercenter.R

enum class Gender(var raw: String) {
    //男
    MALE("male"),

    //女
    FEMALE("female"),

    OTHER("other");

    companion object {
        /**
         * A null or unknown code returns null here rather than a default.
         */
        fun gender(raw: String?): Gender? {
            return Gender.values().firstOrNull { it.raw == raw }
        }

        fun genderFromName(name: String?):Gender? {
            // Accepts the Chinese labels and the English codes; matching is exact, so "Male"
            // returns null.
            return when(name) {
                "男" -> MALE
                "女" -> FEMALE
                "male" -> MALE
                "female" -> FEMALE
                "其他" -> OTHER
                "other" -> OTHER
                else -> null
            }
        }
    }

    fun localizedString(context: Context): String {
        return when (this) {
            MALE -> context.getString(R.string.male)
            FEMALE -> context.getString(R.string.female)
            OTHER -> context.getString(R.string.gender_other)
        }
    }
}
