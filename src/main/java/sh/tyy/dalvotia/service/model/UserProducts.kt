/*
 * Gson model of the user's product payload: plain products, activity products, flash and booking
 * sales, and conversion data.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName
import sh.tyy.dalvotia.usercenter.service.model.OcrConvertInfo

/**
 * defaultProductId is a plain string and is not checked against the listed products.
 */
data class UserProducts(
    @SerializedName("convert_rate")
    val convertRate: Int,
    val info: OcrConvertInfo,
    val products: List<Product>,
    val activities: List<ActivityProduct>,
    @SerializedName("flash_sales")
    val flashSales: List<FlashSale>,
    @SerializedName("booking_sales")
    val bookingSales: List<BookingSale>,
    @SerializedName("default_product_id")
    val defaultProductId: String
)
