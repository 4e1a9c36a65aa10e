/*
 * Keeps an observable list of tags and a separate ordered list of their ids, and setTags fills
 * both. Until setTags runs, tags is null, upsertTag does nothing and id edits are skipped. Each
 * change publishes a new list copy, so observers always receive a fresh value.
 */
package com.talribex.community.communityDetail.tag

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.community.service.model.SubdomoTagOut

class SubdomoTagsViewModel : ViewModel() {
    private val tagsLiveData: MutableLiveData<List<SubdomoTagOut>?> = MutableLiveData(null)
    val tags: LiveData<List<SubdomoTagOut>?> = tagsLiveData

    private var _tagIds: MutableList<String>? = null
    val tagIds: MutableList<String>? get() = _tagIds

    fun upsertTag(tag: SubdomoTagOut) {
        // Returns without any change while no list has been set.
        val newTags = tagsLiveData.value?.toMutableList() ?: return
        val idx = newTags.indexOfFirst { it.id == tag.id }
        // A tag with a new id goes to the front of both lists. A known id is replaced in place: a
        // tag at index 2 stays at index 2.
        if (idx < 0) {
            val newList = mutableListOf(tag)
            newList.addAll(newTags)
            tagsLiveData.value = newList.toList()
            _tagIds?.add(0, tag.id)
            return
        }
        newTags.removeAt(idx)
        newTags.add(idx, tag)
        tagsLiveData.value = newTags.toList()
    }

    fun updateTags(tagsToDelete: List<String>?, tagIds: List<String>?) {
        // Unlike upsertTag, this starts from an empty list when none was set, so it can publish a
        // list before setTags.
        val newTags = tagsLiveData.value?.toMutableList() ?: mutableListOf()
        tagsToDelete?.let {
            newTags.removeAll { newTag -> it.contains(newTag.id) }
            _tagIds?.removeAll(it)
        }
        // Tags absent from tagIds get index -1 and sort before all listed ones. The sort is
        // stable, so those tags keep their relative order.
        tagIds?.let { newSelectedTagIds ->
            _tagIds?.sortBy { newSelectedTagIds.indexOf(it) }
            tagsLiveData.value = newTags.sortedBy { newSelectedTagIds.indexOf(it.id) }
        }?: run { tagsLiveData.value = newTags.toList() }
    }

    fun removeTagById(TagId: String) {
        val newTags = tagsLiveData.value?.toMutableList() ?: mutableListOf()
        val tagsToDelete = newTags.filter { it.id == TagId }
        newTags.removeAll(tagsToDelete)
        tagsLiveData.value = newTags.toList()
        _tagIds?.removeAll(tagsToDelete.map { it.id })
    }

    fun setTags(Tags: List<SubdomoTagOut>) {
        tagsLiveData.value = Tags
        // The id list is a new mutable copy, so later edits to it leave the passed list untouched.
        _tagIds = Tags.map { it.id }.toMutableList()
    }
}
