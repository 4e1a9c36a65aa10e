/*
 * Request body that carries a single token string for mobile authentication.
 */
package com.talribex.community.service.model

data class MobileAuthBody(
    val token: String
)
