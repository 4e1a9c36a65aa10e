/*
 * Holds one tag of a Douban book: its count, name and title.
 */
package sh.tyy.dalvotia.service.model

data class DoubanTag(val count: Int,
                     val name: String,
                     val title: String)
