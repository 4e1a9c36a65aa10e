/*
 * Lists the community topics as an enum, each holding the integer id that from() matches and a
 * string SerializedName that Gson uses when reading or writing the constant. emoji and
 * localizedName turn a constant into display text by looking up its string resources through the
 * given Context. The companion resolves a nullable id to a constant and builds a full topic list
 * with chosen interests first. Declaration order differs from id order (FUNNY(3) comes before
 * ANIMALS(2)), and values() follows declaration order.
 */
package com.talribex.community.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

/**
 * Each SerializedName string equals that constant's raw value, so a topic read by Gson and one
 * found by from() agree; a new constant needs both set to the same number.
 */
enum class Topic(val raw: Int) {
    @SerializedName("1") CULTURE(1),
    @SerializedName("3") FUNNY(3),
    @SerializedName("2") ANIMALS(2),
    @SerializedName("4") GAMING(4),
    @SerializedName("6") SPORTS(6),
    @SerializedName("5") FILM_AND_TV(5),
    @SerializedName("8") ENJOY(8),
    @SerializedName("7") ACTIVISM(7),
    @SerializedName("10") EMOTION(10),
    @SerializedName("9") PHOTO(9),
    @SerializedName("12") ANIME(12),
    @SerializedName("11") FASHION(11),
    @SerializedName("13") MUSIC(13),
    @SerializedName("16") ART(16),
    @SerializedName("21") LIFE(21),
    @SerializedName("14") HISTORY(14),
    @SerializedName("15") HOBBIES(15),
    @SerializedName("18") IDOLS(18),
    @SerializedName("19") CAMPUS(19),
    @SerializedName("20") TECHNOLOGY(20),
    @SerializedName("17") INTERNET(17);

    /**
     * The when is an expression over the enum, so it must cover every constant; adding a topic
     * fails compilation until it gets a branch here and in localizedName.
     */
    fun emoji(context: Context): String = when (this) {
        CULTURE -> context.getString(R.string.topic_emoji_culture)
        ANIMALS -> context.getString(R.string.topic_emoji_animals)
        FUNNY -> context.getString(R.string.topic_emoji_funny)
        GAMING -> context.getString(R.string.topic_emoji_gaming)
        FILM_AND_TV -> context.getString(R.string.topic_emoji_film_and_tv)
        SPORTS -> context.getString(R.string.topic_emoji_sports)
        ACTIVISM -> context.getString(R.string.topic_emoji_activism)
        ENJOY -> context.getString(R.string.topic_emoji_enjoy)
        PHOTO -> context.getString(R.string.topic_emoji_photo)
        EMOTION -> context.getString(R.string.topic_emoji_emotion)
        FASHION -> context.getString(R.string.topic_emoji_fashion)
        ANIME -> context.getString(R.string.topic_emoji_anime)
        MUSIC -> context.getString(R.string.topic_emoji_music)
        HISTORY -> context.getString(R.string.topic_emoji_history)
        HOBBIES -> context.getString(R.string.topic_emoji_hobbies)
        ART -> context.getString(R.string.topic_emoji_art)
        INTERNET -> context.getString(R.string.topic_emoji_internet)
        IDOLS -> context.getString(R.string.topic_emoji_idols)
        CAMPUS -> context.getString(R.string.topic_emoji_campus)
        TECHNOLOGY -> context.getString(R.string.topic_emoji_technology)
        LIFE -> context.getString(R.string.topic_emoji_life)
    }

    fun localizedName(context: Context): String = when (this) {
        CULTURE -> context.getString(R.string.subdomo_topic_culture)
        ANIMALS -> context.getString(R.string.subdomo_topic_animals)
        FUNNY -> context.getString(R.string.subdomo_topic_funny)
        GAMING -> context.getString(R.string.subdomo_topic_gaming)
        FILM_AND_TV -> context.getString(R.string.subdomo_topic_film_and_tv)
        SPORTS -> context.getString(R.string.subdomo_topic_sports)
        ACTIVISM -> context.getString(R.string.subdomo_topic_activism)
        ENJOY -> context.getString(R.string.subdomo_topic_enjoy)
        PHOTO -> context.getString(R.string.subdomo_topic_photo)
        EMOTION -> context.getString(R.string.subdomo_topic_emotion)
        FASHION -> context.getString(R.string.subdomo_topic_fashion)
        ANIME -> context.getString(R.string.subdomo_topic_anime)
        MUSIC -> context.getString(R.string.subdomo_topic_music)
        HISTORY -> context.getString(R.string.subdomo_topic_history)
        HOBBIES -> context.getString(R.string.subdomo_topic_hobbies)
        ART -> context.getString(R.string.subdomo_topic_art)
        INTERNET -> context.getString(R.string.subdomo_topic_internet)
        IDOLS -> context.getString(R.string.subdomo_topic_idols)
        CAMPUS -> context.getString(R.string.subdomo_topic_campus)
        TECHNOLOGY -> context.getString(R.string.subdomo_topic_technology)
        LIFE -> context.getString(R.string.subdomo_topic_life)
    }

    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose raw equals the
         * argument; null or an id with no constant, such as 22, gives null, while 2 gives ANIMALS.
         */
        fun from(raw: Int?): Topic? {
            return values().firstOrNull { raw == it.raw }
        }

        // Moves the given interests to the front, keeping their order.
        fun interestsValues(interests: List<Topic>? = null): List<Topic> {
            // Starts from declaration order and walks the interests backwards, pulling each to
            // index 0, so the last one inserted is the first one given. For [GAMING, CULTURE] the
            // list becomes CULTURE, FUNNY, ANIMALS… and then GAMING, CULTURE, FUNNY, ANIMALS…;
            // null or empty leaves declaration order.
            return values().toMutableList().apply {
                (interests?.reversed() ?: emptyList()).forEach {
                    // Removing before inserting keeps each topic in the list once; a repeated
                    // interest is moved twice but still ends up as a single entry.
                    remove(it)
                    add(0, it)
                }
            }
        }
    }
}
