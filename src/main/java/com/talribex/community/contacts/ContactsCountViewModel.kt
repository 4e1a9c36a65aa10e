package com.talribex.community.contacts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * This ViewModel holds the count of people in followers, following, and friends
 */
class ContactsCountViewModel: ViewModel() {

    /**
     * All counts start at 0, so observers receive 0 before any real value is set.
     */
    val followingCount = MutableLiveData(0)
    val followersCount = MutableLiveData(0)
    val friendsCount = MutableLiveData(0)

}
