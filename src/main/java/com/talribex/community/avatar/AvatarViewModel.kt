/*
 * Holds shared avatar screen state as four LiveData: the avatar starts from the constructor value,
 * while mall, name and id start null until something sets them.
 */
package com.talribex.community.avatar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.community.service.model.AvatarMall
import cool.domo.avatar.model.Avatar

class AvatarViewModel(avatar: Avatar) : ViewModel() {
    val mallLiveData = MutableLiveData<AvatarMall?>(null)
    val avatarLiveData = MutableLiveData<Avatar>(avatar)
    val nameLiveData = MutableLiveData<String?>(null)
    val idLiveData = MutableLiveData<String?>(null)
}
