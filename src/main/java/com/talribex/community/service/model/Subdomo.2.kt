package com.talribex.community.service.model

import android.content.Context
import android.net.Uri
import com.talribex.community.R
import com.talribex.community.model.PostType
import com.talribex.community.smallIconUri

fun SubdomoBase.allowedPostTypes(): List<PostType> {
    // Raw values that match no PostType are dropped.
    return allowPostTypesRaw.mapNotNull {
        PostType.from(it)
    }.toList()
}

fun SubdomoBase.memberDescription(context: Context): String {
    return if (membersAlias.isNullOrEmpty()) {
        context.getString(R.string.member)
    } else {
        membersAlias!!
    }
}

// Member count and alias, followed by the post types that are not allowed
fun SubdomoBase.searchSubdomoInfoString(context: Context): String {
    val exclusivePostTypes = mutableListOf<PostType>()
    val typeStringBuilder = StringBuilder()
    // Collects every PostType whose raw value is absent from the allowed list.
    PostType.values().forEach { type ->
        val ok = allowPostTypesRaw.contains(type.raw)
        if (!ok) {
            exclusivePostTypes.add(type)
        }
    }
    exclusivePostTypes.forEachIndexed { index, type ->
        typeStringBuilder.append(type.name(context))
        // The separator goes between names only, never after the last one.
        if (index < exclusivePostTypes.size - 1) {
            typeStringBuilder.append(context.getString(R.string.domo_tongues))
        }
    }
    val typeBanStr = if (typeStringBuilder.isNotEmpty()) {
        context.getString(R.string.subdomo_create_post_ban_type, typeStringBuilder)
    } else {
        ""
    }
    // Only a null alias falls back to the member label; an empty alias is used as is.
    return "${memberCount} ${membersAlias ?: context.getString(R.string.member)} $typeBanStr"
}

fun SubdomoBase.smallIconURL(): Uri {
    return originIcon.smallIconUri
}
