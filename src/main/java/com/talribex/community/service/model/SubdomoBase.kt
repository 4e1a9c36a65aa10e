/*
 * Declares the subdomo properties that Subdomo implements and the extension helpers read. Every
 * implementer must also be Parcelable.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable

interface SubdomoBase : Parcelable {
    val id: String
    val topic: Int
    var name: String
    var description: String
    val originIcon: Uri
    val creatorUID: String
    val allowPostTypesRaw: List<Int>
    var memberCount: Int
    var joined: Boolean
    val bannerImage: DomoImage?
    val membersAlias: String?
    var postingLimit: PostingLimitType
}
