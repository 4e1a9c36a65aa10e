/*
 * Contract for error enums: numeric raw value plus a Context-localized description.
 */
package sh.tyy.dalvotia.usercenter.service.model

import android.content.Context

interface DimoErrorCode {
    val raw: Int
    fun localizedDescription(context: Context): String
}
