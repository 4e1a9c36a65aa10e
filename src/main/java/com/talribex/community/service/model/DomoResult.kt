/*
 * Pairs a decoded response body with the status code it came with.
 */
package com.talribex.community.service.model

data class DomoResult<out T>(
    override val code: Int,
    val data: T,
) : DomoBaseResult
