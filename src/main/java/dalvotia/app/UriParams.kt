/*
 * Uri extensions that read, interpret and remove LinkParam query parameters by their raw key.
 */
package dalvotia.app

import android.net.Uri
import java.util.Locale

fun Uri.getBooleanParam(key: LinkParam): Boolean? {
    val value = this.getParam(key) ?: return null
    if (value.isEmpty()) {
        return null
    }
    // Case-insensitive: 0 or false give false, and any other non-empty value, such as no, gives
    // true.
    return value.uppercase(Locale.ROOT) != "0" && value.uppercase(Locale.ROOT) != "FALSE"
}

fun Uri.getParam(key: LinkParam): String? {
    return this.getQueryParameter(key.raw)
}

/**
 * Repeated names keep only their first value, so ?a=1&a=2 becomes ?a=1.
 */
fun Uri.removeParam(key: LinkParam): Uri {
    val names = this.queryParameterNames
    val builder = this.buildUpon().clearQuery()
    for (name in names) {
        if (key.raw == name) {
            continue
        }
        builder.appendQueryParameter(name, this.getQueryParameter(name))
    }
    return builder.build()
}
