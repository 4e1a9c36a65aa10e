/*
 * Result envelope that pairs a numeric code and a message with a BranchcnResultData payload.
 */
package com.talribex.community.service.model

data class BranchcnResult (
    val code: Int,
    val msg: String,
    val data: BranchcnResultData,
)
