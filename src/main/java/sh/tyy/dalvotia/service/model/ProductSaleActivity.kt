package sh.tyy.dalvotia.service.model

import java.util.Date

/**
 * Mutable counterpart of a sale activity; only the end date drives timing.
 */
interface ProductSaleActivity {

    var id: String

    var endDate: Date

    var banner: String

    /**
     * Null means no timer background color; callers must handle its absence.
     */
    var bannerTimerBackgroundColor: Int?
}
