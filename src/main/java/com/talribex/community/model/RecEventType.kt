/*
 * Nine event kinds with no attached codes; only name and ordinal identify them.
 */
package com.talribex.community.model

enum class RecEventType {
    EXPOSE,
    CLICK,
    COLLECT,
    LIKE,
    UNLIKE,
    COMMENT,
    SHARE,
    SUBSCRIBE,
    STAY;
}
