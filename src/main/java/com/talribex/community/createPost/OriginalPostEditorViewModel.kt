/*
 * Holds the post editor's title, chosen subdomo, post type and tags as LiveData. Each setter
 * returns early on an unchanged value, so observers only fire on real changes. The subdomo decides
 * which post types setPostType accepts.
 */
package com.talribex.community.createPost

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talribex.community.model.PostCreateType
import com.talribex.community.service.model.SimpleSubdomoTag
import com.talribex.community.service.model.SubdomoBase
import com.talribex.community.service.model.allowedPostTypes

class OriginalPostEditorViewModel : ViewModel() {

    private val tags = MutableLiveData(listOf<SimpleSubdomoTag>())
    fun getMyTags() = tags

    fun getNormalPostTypes() = PostCreateType.normalPostTypes

    /**
     * With a subdomo set, this is its allowedPostTypes mapped to editor types; with none, it is
     * the normal types.
     */
    val availablePostTypes: List<PostCreateType>
        get() = subdomo.value?.run {
            allowedPostTypes().map { it.toPostCreateType() }
        } ?: PostCreateType.normalPostTypes

    fun setTitle(title: String) {
        if(title == this.title.value) return
        this.title.value = title
    }

    private val title = MutableLiveData("")

    val titleLiveData: LiveData<String> get() = title

    private val subdomo = MutableLiveData<SubdomoBase?>(null)

    val subdomoLiveData: LiveData<SubdomoBase?> get() = subdomo

    /**
     * This is the same object as subdomoLiveData, so writes through it skip setSubdomo's equality
     * check.
     */
    val mutableSubdomo: MutableLiveData<SubdomoBase?> get() = subdomo

    private val postType = MutableLiveData(PostCreateType.IMAGE)

    val postTypeLiveData: LiveData<PostCreateType> get() = postType

    fun setSubdomo(subdomo: SubdomoBase?) {
        if(subdomo == this.subdomo.value) return
        this.subdomo.value = subdomo
    }

    fun setPostType(type: PostCreateType?) {
        if (type == postType.value) return
        // A null type, or one outside availablePostTypes, leaves the current type unchanged.
        if (!availablePostTypes.contains(type)) return
        postType.value = type
    }
}
