/*
 * Holds the post editor's shared state: the chosen subdomo, the tab index, the AI create type
 * (which starts at AI_ARTWORK_ACG) and an initial model id, each as LiveData for screens to
 * observe. Some accessors return read-only views, while others hand out the mutable objects. The
 * isArtwork checks compare the chosen subdomo's id with ids configured on the DimoCommunity
 * instance.
 */
package com.talribex.community.createPost

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.community.DimoCommunity
import com.talribex.community.model.AIPostCreateType
import com.talribex.community.service.model.SubdomoBase

class PostViewModel : ViewModel() {

    private val subdomo = MutableLiveData<SubdomoBase?>(null)

    private val tabIndex = MutableLiveData(0)

    private val createType = MutableLiveData<AIPostCreateType?>(AIPostCreateType.AI_ARTWORK_ACG)

    /**
     * Returns the mutable object, so callers can write the tab index directly.
     */
    fun tabIndexData(): MutableLiveData<Int> {
        return tabIndex
    }

    fun createTypeData(): LiveData<AIPostCreateType?> {
        return createType
    }

    fun subdomoLiveData(): LiveData<SubdomoBase?> {
        return subdomo
    }

    /**
     * Writes through this object bypass setSubdomo's equality check and notify observers even for
     * equal values.
     */
    fun mutableSubdomoData(): MutableLiveData<SubdomoBase?> {
        return subdomo
    }

    /**
     * With no subdomo the left side is null, so the check is true only if the configured id is
     * also null.
     */
    fun isArtworkAcg(): Boolean {
        return subdomo.value?.id == DimoCommunity.instance().artworkAcgSubdomoId
    }

    fun isArtworkAnimator(): Boolean {
        return subdomo.value?.id == DimoCommunity.instance().artworkAnimatorSubdomoId
    }

    fun isArtworkAvatar(): Boolean {
        return subdomo.value?.id == DimoCommunity.instance().artworkAvatarSubdomoId
    }

    fun isArtworkCos(): Boolean {
        return subdomo.value?.id == DimoCommunity.instance().artworkCosSubdomoId
    }

    fun isArtworkHairstylist(): Boolean {
        return subdomo.value?.id == DimoCommunity.instance().artworkHairstylistSubdomoId
    }

    fun isArtworkPhotographer(): Boolean {
        return subdomo.value?.id == DimoCommunity.instance().artworkPhotographerSubdomoId
    }

    fun setCreateType(type: AIPostCreateType?) {
        // Skipping equal values keeps observers from firing again on a repeat; setting value must
        // happen on the main thread.
        if (type == this.createType.value) return
        this.createType.value = type
    }

    /** The model the editor opens with; 0 when none was given. */
    val initAIModelIdData = MutableLiveData(0)

    fun setSubdomo(base: SubdomoBase?) {
        if (base == this.subdomo.value) return
        this.subdomo.value = base
    }
}
