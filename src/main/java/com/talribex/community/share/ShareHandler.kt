/*
 * Declares how web pages and images are sent to a third-party platform. Each share call takes
 * optional success and error callbacks. Activity results are forwarded back in through
 * onActivityResult.
 */
package com.talribex.community.share

import android.app.Activity
import android.content.Intent

interface ShareHandler {
    fun shareWebPage(
        activity: Activity,
        entry: ShareWebPageEntry,
        platform: ThirdPartySharePlatform,
        onSuccess: (() -> Unit)?,
        onError: ((Throwable?) -> Unit)?
    )

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun shareMedia(
        activity: Activity,
        media: ShareImageEntry,
        platform: ThirdPartySharePlatform,
        onSuccess: (() -> Unit)?,
        onError: ((Throwable?) -> Unit)?
    )

    /**
     * Lets callers check whether a platform is available before invoking either share method.
     */
    fun canShare(activity: Activity, platform: ThirdPartySharePlatform): Boolean
}
