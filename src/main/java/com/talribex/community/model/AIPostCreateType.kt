/*
 * Enumerates AI artwork post kinds with codes 3 to 8, clear of the 0 to 2 used by PostCreateType;
 * the companion wraps each kind except ANIMATOR in a one-item list.
 */
package com.talribex.community.model

enum class AIPostCreateType(val raw: Int) {
    AI_ARTWORK_ACG(3),
    AI_ARTWORK_COS(4),
    AI_ARTWORK_AVATAR(5),
    AI_ARTWORK_HAIRSTYLIST(6),
    AI_ARTWORK_PHOTOGRAPHER(7),
    AI_ARTWORK_ANIMATOR(8);

    companion object {
        val aiArtworkAcgPostTypes = listOf(AI_ARTWORK_ACG)
        val aiArtworkCosPostTypes = listOf(AI_ARTWORK_COS)
        val aiArtworkAvatarPostTypes = listOf(AI_ARTWORK_AVATAR)
        val aiArtworkHairstylistPostTypes = listOf(AI_ARTWORK_HAIRSTYLIST)
        val aiArtworkPhotographerPostTypes = listOf(AI_ARTWORK_PHOTOGRAPHER)
    }
}
