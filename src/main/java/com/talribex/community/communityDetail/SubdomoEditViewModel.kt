/*
 * Shared LiveData state for editing a subdomo: the selected name and position, tag list, filter
 * text, moderators label and a refresh counter, each with a starting value.
 */
package com.talribex.community.communityDetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.community.service.model.SubdomoTagOut

class SubdomoEditViewModel: ViewModel() {
    val selectedName = MutableLiveData<String?>(null)
    val selectedPosition = MutableLiveData<Int>(0)
    val tags = MutableLiveData<List<SubdomoTagOut>>(emptyList())
    val filterText = MutableLiveData("")
    val moderatorsLabel = MutableLiveData<String?>(null)
    val refreshCount = MutableLiveData<Int>(0)
}
