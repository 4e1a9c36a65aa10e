/*
 * A parsed Date kept together with the exact text it came from.
 */
package app.clipping

import java.util.Date

data class RawDate(
    var raw: String?,
    var date: Date
) {

    override fun toString(): String {
        return "Date(raw=$raw, date=$date)"
    }

}
