/*
 * Holds one Douban book record. Most fields take the JSON key of the same name, while authors,
 * originTitle, altTitle and authorIntro are mapped from other keys through SerializedName.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

/**
 * pages is the only field declared nullable. tags and images nest DoubanTag and DoubanImage
 * objects, and authors and translator are string lists.
 */
class DoubanBook(val subtitle: String,

                 @SerializedName("author")
                 val authors: List<String>,

                 val pubdate: String,
                 val tags: List<DoubanTag>,

                 @SerializedName("origin_title")
                 val originTitle: String,

                 val image: String,
                 val binding: String,
                 val translator: List<String>,
                 val catalog: String,
                 val pages: String?,
                 val images: DoubanImage,
                 val alt: String,
                 val id: String,
                 val publisher: String,
                 val isbn10: String,
                 val isbn13: String,
                 val title: String,
                 val url: String,

                 @SerializedName("alt_title")
                 val altTitle: String,

                 @SerializedName("author_intro")
                 val authorIntro: String,

                 val summary: String)
