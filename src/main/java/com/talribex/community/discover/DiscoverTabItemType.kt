/*
 * Lists the discover tabs. RECOMMEND (-2) and ALL (-1) are extra tabs, and each other entry
 * carries the raw value of one Topic. topic maps an entry back through Topic.from, and
 * localizedName uses fixed strings for the two extra tabs. buildTabs produces the order shown:
 * RECOMMEND when it isn't hidden, then ALL, then the topics with the user's interests moved to the
 * front.
 */
package com.talribex.community.discover

import android.content.Context
import androidx.annotation.Keep
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.model.Topic

@Keep
enum class DiscoverTabItemType(val raw: Int) {
    RECOMMEND(-2),
    ALL(-1),
    CULTURE(Topic.CULTURE.raw),
    FUNNY(Topic.FUNNY.raw),
    ANIMALS(Topic.ANIMALS.raw),
    GAMING(Topic.GAMING.raw),
    SPORTS(Topic.SPORTS.raw),
    FILM_AND_TV(Topic.FILM_AND_TV.raw),
    ENJOY(Topic.ENJOY.raw),
    ACTIVISM(Topic.ACTIVISM.raw),
    EMOTION(Topic.EMOTION.raw),
    PHOTO(Topic.PHOTO.raw),
    ANIME(Topic.ANIME.raw),
    FASHION(Topic.FASHION.raw),
    MUSIC(Topic.MUSIC.raw),
    ART(Topic.ART.raw),
    LIFE(Topic.LIFE.raw),
    HISTORY(Topic.HISTORY.raw),
    HOBBIES(Topic.HOBBIES.raw),
    IDOLS(Topic.IDOLS.raw),
    CAMPUS(Topic.CAMPUS.raw),
    TECHNOLOGY(Topic.TECHNOLOGY.raw),
    INTERNET(Topic.INTERNET.raw);

    val topic: Topic?
        get() = Topic.from(raw)

    fun localizedName(context: Context): String {
        return when (this) {
            RECOMMEND -> context.getString(R.string.domo_subdomo_tab_recommend_text)
            ALL -> context.getString(R.string.subdomo_topic_all)
            else -> {
                // Falls back to an empty string when Topic.from finds no topic for this raw value.
                topic?.localizedName(context) ?: ""
            }
        }
    }

    companion object {
        fun fromRaw(raw: Int?): DiscoverTabItemType? {
            // Returns the first entry whose raw value matches; a null or unknown raw value gives
            // null.
            return entries.find { it.raw == raw }
        }

        fun buildTabs(interests: List<Topic>? = null): List<DiscoverTabItemType> {
            val result = mutableListOf<DiscoverTabItemType>()
            if (!DimoCommunity.isRecommendHidden()) {
                result.add(RECOMMEND)
            }
            result.add(ALL)
            val allTopics = Topic.entries.toMutableList()
            // Each interest is removed and then put back at index 0 in list order, so interests
            // [A, B] end up as B, A, and then the remaining topics; a repeated interest still
            // appears only once.
            interests?.toList()?.forEach {
                // put prior topics to the front
                allTopics.remove(it)
                allTopics.add(0, it)
            }
            // Topics with no matching tab entry are dropped.
            result += allTopics.mapNotNull { fromRaw(it.raw) }
            return result
        }
    }
}
