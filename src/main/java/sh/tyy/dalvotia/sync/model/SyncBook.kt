/*
 * Gson-mapped book record for sync. It combines the BaseSyncObject identity and timestamps with
 * bibliographic text fields, reading-status dates, an order number, author and tag lists, clock-in
 * items and a reading-plan window. Each @SerializedName maps a property to its snake_case JSON
 * key, and unannotated properties use their own names. Nested values come through SyncBookImage
 * and SyncClockInItem.
 */
package sh.tyy.dalvotia.sync.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Each of the want, reading and read dates has a companion update date. The property id is read
 * from the JSON key d_id, and orderNumber, authors, tags and clockInItems are non-null and have no
 * defaults.
 */
class SyncBook(
    override val uuid: String,
    @SerializedName("is_deleted")
    override val isDeleted: Boolean,
    @SerializedName("create_time")
    override val createTime: Date,
    @SerializedName("last_update_time")
    override val lastUpdateTime: Date,
    @SerializedName("last_sync_time")
    override val lastSyncTime: Date,
    @SerializedName("d_id")
    val id: String,
    val url: String?,
    @SerializedName("image_url")
    val imageURL: String?,
    val images: SyncBookImage?,
    val subtitle: String?,
    val pages: String?,
    val catalog: String?,
    val title: String?,
    val alt: String?,
    @SerializedName("alt_title")
    val altTitle: String?,
    @SerializedName("author_intro")
    val authorIntro: String?,
    val publisher: String?,
    @SerializedName("publish_date")
    val publishDate: String?,
    @SerializedName("origin_title")
    val originTitle: String?,
    val summary: String?,
    val binding: String?,

    @SerializedName("want_date")
    val wantDate: Date?,
    @SerializedName("update_want_date")
    val updateWantDate: Date?,
    @SerializedName("reading_date")
    val readingDate: Date?,
    @SerializedName("update_reading_date")
    val updateReadingDate: Date?,
    @SerializedName("read_date")
    val readDate: Date?,
    @SerializedName("update_read_date")
    val updateReadDate: Date?,
    @SerializedName("order_num")
    val orderNumber: Int,

    val authors: List<String>,
    val tags: List<String>,

    @SerializedName("clock_in_items")
    val clockInItems: List<SyncClockInItem>,

    @SerializedName("reading_plan_start_time")
    val readingPlanStartTime: Date?,
    @SerializedName("reading_plan_end_time")
    val readingPlanEndTime: Date?
): BaseSyncObject
