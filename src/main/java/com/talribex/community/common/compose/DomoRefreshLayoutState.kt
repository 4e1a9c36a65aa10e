/*
 * Holds one RefreshState in a Compose MutableState so composables reading it recompose on each
 * change; startRefreshing is shorthand for REFRESHING.
 */
package com.talribex.community.common.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class DomoRefreshLayoutState {
    var refreshState: MutableState<RefreshState> = mutableStateOf(RefreshState.DEFAULT)
        private set

    fun startRefreshing() {
        setRefreshState(RefreshState.REFRESHING)
    }

    fun setRefreshState(refreshState: RefreshState) {
        this.refreshState.value = refreshState
    }
}
