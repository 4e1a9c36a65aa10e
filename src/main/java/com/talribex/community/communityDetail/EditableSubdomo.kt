/*
 * Holds an editable copy of a subdomo's settings: id, name and member count are fixed, while the
 * icon, banner and three text fields keep pending edits beside the loaded values. The secondary
 * constructor fills it from a SubdomoDetail. The missing-image checks and hasEdits read only the
 * pending parts, and toModCommunityUpdate turns them into an update.
 */
package com.talribex.community.communityDetail

import android.net.Uri
import com.talribex.community.createPost.EditorImage
import com.talribex.community.infoeditor.EditableDomoImage
import com.talribex.community.infoeditor.EditableValue
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.ModCommunityUpdate
import com.talribex.community.service.model.SubdomoDetail

data class EditableSubdomo(
    val id: String,
    val name: String,
    val members: Int,
    var icon: EditableDomoImage<Uri>,
    var bannerImage: EditableDomoImage<DomoImage>,
    var membersAlias: EditableValue<String>,
    var moderatorsAlias: EditableValue<String>,
    var description: EditableValue<String>,
) {

    constructor(subdomo: SubdomoDetail) : this(
        id = subdomo.id,
        name = subdomo.name,
        members = subdomo.memberCount,
        icon = EditableDomoImage(subdomo.originIcon),
        bannerImage = EditableDomoImage(subdomo.bannerImage),
        membersAlias = EditableValue(subdomo.membersAlias),
        moderatorsAlias = EditableValue(subdomo.moderatorsAlias),
        description = EditableValue(subdomo.description),
    )

    /**
     * Returns false only when a pending banner edit holds a remoteImageRef. With no pending edit,
     * or one without a remote reference, the banner counts as missing.
     */
    fun isBannerImageMissing(): Boolean {
        val edit: EditorImage? = bannerImage.pendingEdit
        if (edit != null) {
            if (edit.remoteImageRef != null) {
                return false
            }
        }
        return true
    }

    /**
     * Same check as for the banner, applied to the icon's pending edit.
     */
    fun isIconMissing(): Boolean {
        val edit: EditorImage? = icon.pendingEdit
        if (edit != null) {
            if (edit.remoteImageRef != null) {
                return false
            }
        }
        return true
    }

    /**
     * Name and member count are fixed, so only the five wrapped fields count here.
     */
    fun hasEdits(): Boolean {
        return icon.pendingEdit != null || bannerImage.pendingEdit != null || membersAlias.pendingValue != null || description.pendingValue != null || moderatorsAlias.pendingValue != null
    }

    fun toModCommunityUpdate(): ModCommunityUpdate {
        // Fields with no pending value stay null. The icon is sent as its reference's url string,
        // while the banner passes the whole reference.
        return ModCommunityUpdate(
            subdomoId = id,
            icon = this.icon.pendingEdit?.remoteImageRef?.url,
            bannerImage = this.bannerImage.pendingEdit?.remoteImageRef,
            description = this.description.pendingValue,
            membersAlias = this.membersAlias.pendingValue,
            moderatorsAlias = this.moderatorsAlias.pendingValue,
        )
    }
}
