/*
 * Lists the two vertical scroll directions, up and down.
 */
package com.talribex.community.timeline

enum class ScrollDirection {
    UP, DOWN
}
