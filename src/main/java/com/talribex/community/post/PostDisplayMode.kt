/*
 * Two ways a post can be displayed: timeline or image viewer.
 */
package com.talribex.community.post

enum class PostDisplayMode {
    TIMELINE,
    IMAGE_VIEWER;
}
