/*
 * Adapter callback contract that also reports the chosen topic, which may be null.
 */
package com.talribex.community.subdomoTab

import com.talribex.community.RecyclerSectionAdapter
import com.talribex.community.model.Topic

interface TopicSelectListener : RecyclerSectionAdapter.Callback {
    fun onTopicSelected(topic: Topic?)
}
