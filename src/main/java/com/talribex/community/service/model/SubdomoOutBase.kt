/*
 * Shared read-only shape: id, name and a non-null origin icon.
 */
package com.talribex.community.service.model

import android.net.Uri

interface SubdomoOutBase {
    val id: String
    val name: String
    val originIcon: Uri
}
