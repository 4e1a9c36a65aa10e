/*
 * Specializes SaleActivity to FlashSaleProduct items and marks it as a ProductSaleActivity. Every
 * constructor argument is forwarded unchanged, and no members are added.
 */
package sh.tyy.dalvotia.service.model

import java.util.Date

class FlashSale(id: String,
                products: List<FlashSaleProduct>,
                startDate: Date,
                endDate: Date,
                banner: String,
                descriptions: List<String>,
                bannerTimerBackgroundColorValue: List<Float>?)
    : SaleActivity<FlashSaleProduct>(id, products, startDate, endDate, banner, descriptions, bannerTimerBackgroundColorValue), ProductSaleActivity
