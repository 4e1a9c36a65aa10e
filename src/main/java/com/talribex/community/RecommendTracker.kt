/*
 * Tracking contract with two entry points: a named event with optional string parameters, and a
 * recommendation event whose trace, extras and scene may be null.
 */
package com.talribex.community

import com.talribex.community.model.PostType
import com.talribex.community.model.RecEventBizID
import com.talribex.community.model.RecEventScene
import com.talribex.community.model.RecEventType
import com.talribex.community.service.model.AIRecTrace

interface RecommendTracker {

    fun trackEvent(eventName: String, params: Map<String, String>?)

    fun trackRecEvent(
        trace: AIRecTrace?,
        pageId: String,
        postType: PostType,
        extras: Map<String, String>?,
        eventType: RecEventType,
        eventId: String,
        bizId: RecEventBizID,
        scene: RecEventScene?
    )

}
