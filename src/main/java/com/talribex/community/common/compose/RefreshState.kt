/*
 * The four phases a pull moves through, from idle to refreshing.
 */
package com.talribex.community.common.compose

enum class RefreshState {
    DEFAULT,
    PULLING_DOWN,
    REACHED_THRESHOLD,
    REFRESHING
}
