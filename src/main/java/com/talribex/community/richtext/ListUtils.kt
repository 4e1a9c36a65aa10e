/*
 * Returns the positions of every element matching the predicate, in ascending order; an empty list
 * gives an empty result.
 */
package com.talribex.community.richtext

internal fun <T> List<T>.indicesOf(predicate: (T) -> Boolean): List<Int> {
    return mapIndexedNotNull { index, t ->
        if (predicate(t)) {
            return@mapIndexedNotNull index
        }
        return@mapIndexedNotNull null
    }
}
