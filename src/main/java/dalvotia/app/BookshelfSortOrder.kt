/*
 * Sort orders for a bookshelf, each with an int code. fromValue returns null for unknown codes.
 */
package dalvotia.app

enum class BookshelfSortOrder(val value: Int) {
    ORDER_NUMBER(0),
    CREATE_TIME_ASC(1),
    CREATE_TIME_DESC(2),
    LAST_UPDATE_TIME_ASC(3),
    LAST_UPDATE_TIME_DESC(4);

    companion object {
        fun fromValue(type: Int) =
            values().firstOrNull { it.value == type }
    }
}
