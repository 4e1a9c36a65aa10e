/*
 * Minimal community record implementing SubdomoOutBase, with its original icon read from the JSON
 * icon key.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.talribex.community.smallIconUri

data class SimpleCommunity(
    override val id: String,
    override val name: String,
    @SerializedName("icon")
    override val originIcon: Uri
) : SubdomoOutBase {

    /**
     * Recomputed from originIcon through smallIconUri on every access, never stored.
     */
    val smallIcon: Uri get() = originIcon.smallIconUri

}
