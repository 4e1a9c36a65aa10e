/*
 * Holds the editable topic, name, description and icon for a subdomo being created.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.talribex.community.model.Topic

data class SubdomoCreate(
    var topic: Topic,
    var name: String,
    var description: String,
    var icon: Uri
)
