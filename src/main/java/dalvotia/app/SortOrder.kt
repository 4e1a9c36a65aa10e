/*
 * Note sort orders with stable int codes; fromValue returns null for unknown codes such as 4.
 */
package dalvotia.app

enum class SortOrder(val value: Int) {
    DATE_DESC(0), 
    DATE_ASC(1), 
    PAGE_DESC(2),
    PAGE_ASC(3);

    companion object SortOrderFactory {
        fun fromValue(value: Int): SortOrder? {
            return values().find { it.value == value }
        }
    }
}
