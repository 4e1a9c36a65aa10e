/*
 * Callback that receives the moderation action chosen for a target.
 */
package com.talribex.community.timeline

interface ModeratorMenuListener<T> {
    fun onItemSelected(item: ModerationAction, target: T)
}
