/*
 * Defers building a share entry until a Context is available.
 */
package com.talribex.community.share

import android.content.Context

interface ShareSource {
    fun createEntry(context: Context): ShareWebPageEntry
}
