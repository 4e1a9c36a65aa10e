/*
 * Keeps a user detail screen's selected tab, timeline view mode and post category as observable
 * LiveData, starting at tab 0, NORMAL and ALL.
 */
package com.talribex.community.userDetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.TimelineViewMode

class UserDetailViewModel : ViewModel() {
    val tabPosition = MutableLiveData(0)

    var timelineViewMode = MutableLiveData(TimelineViewMode.NORMAL)

    var postCategory = MutableLiveData(PostCategory.ALL)
}
