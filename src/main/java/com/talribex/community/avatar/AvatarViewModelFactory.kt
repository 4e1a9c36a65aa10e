/*
 * Builds AvatarViewModel with the avatar given to the factory, a constructor argument
 * ViewModelProvider cannot supply by itself.
 */
package com.talribex.community.avatar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cool.domo.avatar.model.Avatar

class AvatarViewModelFactory(private val avatar: Avatar) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so an AvatarViewModel is returned whatever class is
        // requested.
        return AvatarViewModel(avatar) as T
    }
}
