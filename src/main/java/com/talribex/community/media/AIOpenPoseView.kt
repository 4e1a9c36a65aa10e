package com.talribex.community.media

/**
 * Marks a media timeline that loads only when asked (such as a search waiting for its query), so
 * MediaTimelineFragment does not fetch when its view is created.
 */
interface AIOpenPoseView
