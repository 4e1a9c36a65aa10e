/*
 * Callbacks the picker content uses to ask its host for paging, selection, clearing and dismissal.
 */
package com.talribex.community.community.ai

import com.talribex.community.service.model.UserSubdomo

interface PickerListener {
    public abstract fun clearSelection()

    public abstract fun dismissPicker()

    public abstract fun loadMore()

    public abstract fun refresh()

    public abstract fun selectSubdomo(subdomo: UserSubdomo)
}
