/*
 * Common order fields that both the summary and detail order models implement, so code can treat
 * either one as an order.
 */
package com.talribex.community.service.model

import android.net.Uri

import java.util.Date

interface OrderBase {
    val id: String
    val title: String
    val icon: Uri?
    val orderType: OrderType
    val domoCoinsAmount: Int?
    val createdAt: Date
}
