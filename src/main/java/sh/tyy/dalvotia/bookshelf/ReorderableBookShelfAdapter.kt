/*
 * Behaves like BookshelfAdapter except that the count goes up by one when isEmpty() is true, so an
 * empty shelf reports one item instead of zero.
 */
package sh.tyy.dalvotia.bookshelf

class ReorderableBookShelfAdapter(
    onConfirmMoveItem: (Int, Int) -> Unit,
    handleInvalidMoveStarting: () -> Unit,
    isNightMode: Boolean
) : BookshelfAdapter(onConfirmMoveItem, handleInvalidMoveStarting, isNightMode) {
    override fun getItemCount(): Int {
        var count = super.getItemCount()

        if (isEmpty()) {
            // one extra item when empty
            count++
        }
        return count
    }
}
