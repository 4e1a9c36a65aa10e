/*
 * Wraps the list of tags found under the JSON key tags.
 */
package com.talribex.community.service.model

data class SubdomoTagsOut(
    val tags: List<SubdomoTagOut>,
)
