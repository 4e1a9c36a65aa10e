/*
 * Holds only the id of the post to delete.
 */
package com.talribex.community.service.model

data class PostDelete(
    var id: String
)
