/*
 * Holds a TextValidationRule together with an integer length value.
 */
package com.talribex.community

data class DomoValidError(
    val type: TextValidationRule,
    val length: Int,
)
