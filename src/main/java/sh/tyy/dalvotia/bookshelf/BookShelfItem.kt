package sh.tyy.dalvotia.bookshelf

import java.util.Date

/**
 * 书架项目接口
 */
interface BookShelfItem {
    fun getSortOrder(): Int
    fun getCreateTime(): Date
    fun getLastUpdateTime(): Date
}
