/*
 * Wrapper for a response whose orders key holds a list of order summaries.
 */
package com.talribex.community.service.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class OrdersDataOut(
    val orders: List<OrderSimpleOut>
)
