/*
 * Contract for a screen that shows loading, a list of moderator permissions with an editable flag,
 * and a single toggled permission.
 */
package com.talribex.community.mod

import com.talribex.community.service.model.SubdomoModeratorPermissionType

interface SubModeratorPermissionView {

    fun showLoading()

    fun showPermissions(
        permissions: List<SubdomoModeratorPermissionType>,
        isEditable: Boolean
    )

    fun showPermissionToggled(permissionType: SubdomoModeratorPermissionType)
}
