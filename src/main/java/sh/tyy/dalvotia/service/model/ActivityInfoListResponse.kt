/*
 * Groups the banner activities and book activities of one activity-info answer into two JSON
 * lists.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

data class ActivityInfoListResponse(
    @SerializedName("banners")
    val banners: List<BannerActivityInfo>,
    @SerializedName("books")
    val books: List<BookActivityInfo>
)
