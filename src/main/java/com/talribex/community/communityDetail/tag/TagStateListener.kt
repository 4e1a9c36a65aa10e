/*
 * Callbacks for a tag load cycle: loading started, finished, or failed.
 */
package com.talribex.community.communityDetail.tag

interface TagStateListener {
    fun onLoading()
    fun onLoaded()
    fun onError()
}
