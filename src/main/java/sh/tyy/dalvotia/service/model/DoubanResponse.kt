/*
 * Wraps a Douban book list with its count, start and total; only books is reassignable.
 */
package sh.tyy.dalvotia.service.model

data class DoubanResponse(val count: Int,
                          val start: Int,
                          val total: Int,
                          var books: List<DoubanBook>)
