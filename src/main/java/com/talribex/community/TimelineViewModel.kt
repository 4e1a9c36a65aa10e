/*
 * Holds timeline UI state as observable values that outlive configuration changes: the page starts
 * at 0, the view mode at NORMAL and the category at ALL.
 */
package com.talribex.community

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.TimelineViewMode

class TimelineViewModel : ViewModel() {
    val page: MutableLiveData<Int> = MutableLiveData(0)
    var viewMode: MutableLiveData<TimelineViewMode> = MutableLiveData(TimelineViewMode.NORMAL)
    var category: MutableLiveData<PostCategory> = MutableLiveData(PostCategory.ALL)
}
