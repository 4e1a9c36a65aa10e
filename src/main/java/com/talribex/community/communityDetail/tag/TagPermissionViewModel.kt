/*
 * Holds the chosen tag permission type as mutable observable state, starting at ALL, for views
 * that share this view model.
 */
package com.talribex.community.communityDetail.tag

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.community.service.model.CommunityTagPermissionType

class TagPermissionViewModel : ViewModel() {
    val permissionType: MutableLiveData<CommunityTagPermissionType> = MutableLiveData(CommunityTagPermissionType.ALL)
}
