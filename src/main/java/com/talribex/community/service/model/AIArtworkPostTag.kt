/*
 * Holds a tag's title, optional subtitle, word and synonym list, builds a matching pattern from
 * the synonyms, and moves all four fields through an Android Parcel. The pattern's separator comes
 * from a string resource, so building it needs a Context.
 */
package com.talribex.community.service.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.talribex.community.R

data class AIArtworkPostTag(
    val title: String,
    val subtitle: String?,
    val word: String,
    val synonyms: List<String>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns null for an empty synonym list or when the joined text fails to compile. Synonyms
     * are inserted unescaped, so any regex metacharacters in them act as pattern syntax.
     */
    fun regex(context: Context): Regex? {
        try {
            return if (synonyms.isEmpty()) {
                null
            } else {
                // Every synonym but the final one gets a separator: ["a","b","a"] gives
                // "a" + separator + "b" + separator + "a".
                val separation = synonyms.joinToString(context.getString(R.string.domo_tag_synonym_separation))
                // The parentheses wrap the whole joined text in one capturing group.
                val regexStr = "(${separation})"
                regexStr.toRegex()
            }
        } catch (e: Exception) {
            return null
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.also {
            it.writeString(title)
            it.writeString(subtitle)
            it.writeString(word)
            it.writeStringList(synonyms)
        }
    }

    companion object CREATOR : Parcelable.Creator<AIArtworkPostTag> {
        /**
         * Reads fields in write order. Title, word and the list are force-unwrapped, so a parcel
         * holding null for any of them throws.
         */
        override fun createFromParcel(parcel: Parcel): AIArtworkPostTag {
            return AIArtworkPostTag(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<AIArtworkPostTag?> {
            return arrayOfNulls(size)
        }
    }
}
