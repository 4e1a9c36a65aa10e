/*
 * Supplies ad and user identifiers and checks permissions through allow/reject callbacks.
 */
package com.talribex.dip.ad

interface AdAuthProvider {
    fun getAdId(): Int?
    fun getAdTitle(): String?
    fun getUserId(): Int?
    fun checkPermission(permission: String, onAllowed: () -> Unit, onRejected: () -> Unit)
}
