/*
 * One string key/value pair from a result's link data list.
 */
package com.talribex.community.service.model

data class BranchcnResultLinkData (
    val key: String,
    val value: String
)
