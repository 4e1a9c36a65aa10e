/*
 * Shelf entries keep an order number, and sortOrder and assignOrderNumber read and write it by
 * default.
 */
package sh.tyy.dalvotia.bookshelf

import java.util.Date

/**
 * 书架项目接口
 */
interface BookShelfItem {
    var orderNumber: Int
    val sortOrder: Int get() = orderNumber
    val createTime: Date
    val lastUpdateTime: Date
    fun assignOrderNumber(value: Int) { orderNumber = value }
}
