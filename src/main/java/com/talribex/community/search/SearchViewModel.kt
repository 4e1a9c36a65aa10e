/*
 * Holds search state as LiveData that outlives configuration changes, starting as an empty query,
 * NORMAL view mode and ALL category.
 */
package com.talribex.community.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.TimelineViewMode

class SearchViewModel : ViewModel() {
    var query: MutableLiveData<String> = MutableLiveData("")
    var viewMode: MutableLiveData<TimelineViewMode> = MutableLiveData(TimelineViewMode.NORMAL)
    var category: MutableLiveData<PostCategory> = MutableLiveData(PostCategory.ALL)
}
