/*
 * Holds the current tag query, starting empty, and the matching tags, starting as an empty list.
 */
package com.talribex.community.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.community.service.model.SubdomoTagOut

internal class SubdomoTagSearchViewModel : ViewModel() {

    var searchQuery = MutableLiveData("")

    var subdomoTags = MutableLiveData(listOf<SubdomoTagOut>())


}
