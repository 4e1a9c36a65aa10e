/*
 * Error result: a code plus an optional map of extra data.
 */
package com.talribex.community.service.model

data class DomoErrorResult(

    override val code: Int,
    val data: Map<String, Any>?

) : DomoBaseResult
