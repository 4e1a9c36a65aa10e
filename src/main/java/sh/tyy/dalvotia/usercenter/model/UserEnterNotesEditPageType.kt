/*
 * Maps the raw strings for how the note create or edit page was entered to constants.
 */
package sh.tyy.dalvotia.usercenter.model

/** 进入创建或者编辑笔记页面的类型 **/
enum class UserEnterNotesEditPageType(var raw: String) {


    HOME_PAGE("hone_page"), // 首页

    BOOK_DETAIL_PAGE("book_detail_page"), // 笔记本详情页

    CATALOG_PAGE("catalog_page"), // 目录页


    ;


    companion object {

        /**
         * Exact match on raw; null or unknown input gives null.
         */
        fun enterType(raw: String?): UserEnterNotesEditPageType? {
            return values().firstOrNull {
                it.raw == raw
            }
        }

    }
}
