/*
 * Holds a user's moderated and joined subdomo lists, counts them together, and merges another
 * instance list by list, removing duplicates by id.
 */
package com.talribex.community.service.model

data class UserSubdomos(
    var moderating: List<UserSubdomo>,
    var joined: List<UserSubdomo>
) {

    fun count(): Int = moderating.count() + joined.count()

    /**
     * Entries already here win on a shared id: ids [1,2] merged with [2,3] give [1,2,3], keeping
     * this object's 2.
     */
    fun merged(rhs: UserSubdomos): UserSubdomos = UserSubdomos(
        moderating = moderating.addingOrReplacing(rhs.moderating) { it.id },
        joined = joined.addingOrReplacing(rhs.joined) { it.id }
    )
}

// Appends rhs and keeps only the first element for each key.
inline fun <T, K> Iterable<T>.addingOrReplacing(rhs: Iterable<T>, selector: (T) -> K): List<T> {
    return this.toMutableList().apply {
        addAll(rhs)
    }.distinctBy(selector)
}
