/*
 * Holds mutable process-wide deep link URIs and an initialization flag.
 */
package sh.tyy.dalvotia.usercenter

import android.net.Uri

object DeepLinkState {
    var loginUri: Uri? = null
    var callbackUri: Uri? = null
    var initialized: Boolean = false
}
