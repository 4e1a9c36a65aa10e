/*
 * Loading phases the preset picker reports while paging presets.
 */
package com.talribex.community.createPost.aiArtwork.picker

enum class PresetLoadState {
    NORMAL,
    LOADING,
    REFRESHING,
    LOADING_MORE,
    NO_MORE_DATA,
    ERROR,
    EMPTY,
}
