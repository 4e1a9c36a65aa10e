/*
 * Groups candidate subdomos from one response: AI suggestions, recently posted, recently visited,
 * favorites and discover collections. Join state is changed in place, and lookups by id walk the
 * groups in a fixed order.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import com.talribex.community.DimoCommunity

data class PostToSubdomosV2(
    @SerializedName("ai_subdomos") val aiSubdomos: MutableList<UserSubdomo>,
    @SerializedName("recently_posted") val recentlyPosted: MutableList<UserSubdomo>,
    @SerializedName("recently_visited") val recentlyVisited: MutableList<UserSubdomo>,
    var favorites: MutableList<UserSubdomo>,
    @SerializedName("discover_collections") var discoverCollections: List<DiscoverCommunityCollectionOut>
) {
    /**
     * In each of the four flat lists, sets joined on the first entry with this id, true for JOIN
     * and false otherwise, and stores the object back at its index. Discover collections are left
     * untouched.
     */
    fun markSubdomoJoined(subdomoId: String, joinAction: JoinAction) {
        var index = aiSubdomos.indexOfFirst { it.id == subdomoId }
        if (index >= 0) {
            val newSubdomo = aiSubdomos[index]
            newSubdomo.joined = joinAction == JoinAction.JOIN
            aiSubdomos[index] = newSubdomo
        }

        index = recentlyVisited.indexOfFirst { it.id == subdomoId }
        if (index >= 0) {
            val newSubdomo = recentlyVisited[index]
            newSubdomo.joined = joinAction == JoinAction.JOIN
            recentlyVisited[index] = newSubdomo
        }

        index = recentlyPosted.indexOfFirst { it.id == subdomoId }
        if (index >= 0) {
            val newSubdomo = recentlyPosted[index]
            newSubdomo.joined = joinAction == JoinAction.JOIN
            recentlyPosted[index] = newSubdomo
        }

        index = favorites.indexOfFirst { it.id == subdomoId }
        if (index >= 0) {
            val newSubdomo = favorites[index]
            newSubdomo.joined = joinAction == JoinAction.JOIN
            favorites[index] = newSubdomo
        }
    }

    /**
     * Keeps at most five recently visited subdomos and then appends every favorite. Both drop
     * entries whose id is in DimoCommunity.instance.allSubdomoIds, and visited entries equal to a
     * favorite are dropped too. For example, eight visited with two of them favorites leaves six,
     * and five are kept.
     */
    fun recentlyVisitedAndFavoritesSubdomos(): List<UserSubdomo> {
        val filteredRecentlyVisited =
            recentlyVisited.toList().toMutableList() // Create a copy of the original list
        val inUseSubdomoIds = DimoCommunity.instance.allSubdomoIds


        // Loops over the original list while removing from the copy, so removals cannot disturb
        // the iteration.
        for (subdomo in recentlyVisited) {
            if (favorites.contains(subdomo) || inUseSubdomoIds.contains(subdomo.id)) {
                filteredRecentlyVisited.remove(subdomo)
            }
        }

        val topRecentlyVisited = filteredRecentlyVisited.take(5).toMutableList()

        topRecentlyVisited += favorites.filter {
            !inUseSubdomoIds.contains(it.id)
        }

        return topRecentlyVisited
    }

    /**
     * Searches the four flat lists in order and then each collection, returning the first match or
     * null. Because forEach is inline, the return inside it exits the whole method.
     */
    fun subdomo(subdomoId: String): SubdomoBase? {
        aiSubdomos.firstOrNull { it.id == subdomoId }?.let { return it }
        recentlyVisited.firstOrNull { it.id == subdomoId }?.let { return it }
        recentlyPosted.firstOrNull { it.id == subdomoId }?.let { return it }
        favorites.firstOrNull { it.id == subdomoId }?.let { return it }
        discoverCollections.forEach {
            it.subdomos.firstOrNull { it.id == subdomoId }?.let { return it }
        }

        return null
    }
}
