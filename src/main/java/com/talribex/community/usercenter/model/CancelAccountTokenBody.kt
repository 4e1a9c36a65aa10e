/*
 * Data class holding one code string; equality and copy involve only that code.
 */
package com.talribex.community.usercenter.model

data class CancelAccountTokenBody(
    val code: String
)
