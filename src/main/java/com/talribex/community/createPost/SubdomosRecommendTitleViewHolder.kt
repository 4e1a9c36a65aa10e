/*
 * Keeps the inflated recommend-title row binding on a RecyclerView holder so its views can be
 * reached when bound.
 */
package com.talribex.community.createPost

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomosRecommendTitleViewHolderBinding

@StabilityInferred(parameters = 0)
class SubdomosRecommendTitleViewHolder(val binding: SubdomosRecommendTitleViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root)
