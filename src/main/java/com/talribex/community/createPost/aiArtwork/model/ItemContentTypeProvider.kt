package com.talribex.community.createPost.aiArtwork.model

class ItemContentTypeProvider(
    private val items: List<Any?>
) {

    /**
     * The index must still lie within items, since the lookup throws when it is out of range.
     */
    fun contentTypeAt(index: Int): Any? {
        // The item is looked up, but every item shares the null content type
        items[index]
        return null
    }

}
