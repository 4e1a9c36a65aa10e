/*
 * Holds one creation entry with an id, name, icon location and subtitle.
 */
package com.talribex.community.service.model

import android.net.Uri

data class AICreationSubdomo(
    val id: String,
    val name: String,
    val icon: Uri,
    val subtitle: String
)
