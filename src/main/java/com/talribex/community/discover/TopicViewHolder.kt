/*
 * Binds a topic header row by putting the given emoji and topic name into its two text views.
 */
package com.talribex.community.discover

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DiscoverSubdomoTopicTitleViewHolderBinding

class TopicViewHolder(val binding: DiscoverSubdomoTopicTitleViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(emoji: String, topicName: String) {
        binding.topicEmojiTextView.text = emoji
        binding.topicTitleTextView.text = topicName
    }
}
