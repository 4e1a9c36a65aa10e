/*
 * Mall payload of recommendations, history and component categories, with helpers that find
 * components by id across every category.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class AvatarMall(
    @SerializedName("recommend_new")
    val recommendNew: Boolean,
    val recommend: List<AvatarOutfitRecommendOut>,
    val history: List<DomoAvatarOut>,
    val categories: List<ComponentCategoryOut>,
) {
    fun filterLockedComponents() = categories.flatMap { it.filterLockedComponents() }

    /**
     * Empty input returns at once; results follow category and component order, not the order of
     * componentsId.
     */
    fun searchComponents(componentsId: List<String>): List<MallAvatarComponentOut> {
        if (componentsId.isEmpty()) return emptyList()
        return categories.flatMap { category ->
            category.components.filter { componentsId.contains(it.id) }
        }
    }

    /**
     * Takes the first price's type of each found component and pairs it with the id at the same
     * position in componentIds; ids whose type is null are skipped.
     */
    fun fetchPurchaseComponents(componentIds: List<String>): List<PurchaseComponent> {
        return buildList {
            searchComponents(componentIds).map { it.prices.first().type }.let { types ->
                componentIds.forEach { id ->
                    val type = types[componentIds.indexOf(id)]
                    if (type != null) add(PurchaseComponent(componentId = id, type = type))
                }
            }
        }
    }
}
