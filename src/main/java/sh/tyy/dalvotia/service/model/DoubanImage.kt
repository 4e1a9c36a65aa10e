/*
 * Groups a Douban book's three image variants, one string per size.
 */
package sh.tyy.dalvotia.service.model

data class DoubanImage(val small: String,
                       val medium: String,
                       val large: String)
