/*
 * Gives the key for the item at an index by passing that item to keyOf.
 */
package com.talribex.community.createPost.aiArtwork.model

class ItemKeyProvider(
    private val keyOf: (Any?) -> Any,
    private val items: List<Any?>
) {

    fun keyAt(index: Int): Any {
        return keyOf(items[index])
    }
}
