/*
 * Contract for a time-limited sale that exposes its id, end date, banner and optional timer
 * colour.
 */
package sh.tyy.dalvotia.service.model

import java.util.Date

interface ProductSaleActivity {

    val id: String

    val endDate: Date

    val banner: String

    val bannerTimerBackgroundColor: Int?
}
