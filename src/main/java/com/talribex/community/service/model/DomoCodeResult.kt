/*
 * Result that carries only its code and no further payload.
 */
package com.talribex.community.service.model

data class DomoCodeResult(

    override val code: Int

) : DomoBaseResult
