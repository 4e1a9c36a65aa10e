/*
 * Supplies the app's help and agreement links as parsed Uri values. The plain vals are parsed
 * once, when the object is first used, and never change. Each getter checks
 * DimoCommunity.isDebugEnabled on every read, so its result follows that flag at the moment of
 * access. In debug, some getters switch to a different host, and the four nullable ones return
 * null instead. Callers of the nullable ones must handle null, such as by hiding the entry or
 * skipping navigation.
 */
package com.talribex.community.usercenter

import android.net.Uri
import com.talribex.community.DimoCommunity

object HelpUrls {
    /**
     * Fixed links: each is parsed once, when the object is initialized, and gives the same value
     * in debug and release builds.
     */
    val communityConventionUrl: Uri = Uri.parse("https://www.sample-community.example/agreements/community-convention.html")
    val aiServiceAgreementUrl: Uri = Uri.parse("https://help.sample-community.example/ai-service-agreement")
    val protectionOfMinorsUrl: Uri = Uri.parse("https://www.sample-community.example/agreements/protection-of-minors-rule.html")
    val accountCancellationUrl: Uri = Uri.parse("https://www.sample-community.example/agreements/account-cancellation-instructions.html")
    val whatIsAppUrl: Uri = Uri.parse("https://www.sample-community.example/help/what-is-the-app.html")
    val moderatorUrl: Uri = Uri.parse("https://help.sample-community.example/moderator")
    val modQueueUrl: Uri = Uri.parse("https://help.sample-community.example/what-is-mod-queue")
    val removalReasonUrl: Uri = Uri.parse("https://help.sample-community.example/about-reason-for-removal")
    val communityRulesUrl: Uri = Uri.parse("https://help.sample-community.example/what-are-the-community-rules")
    val lockedPaintingStyleUrl: Uri = Uri.parse("https://help.sample-community.example/locked-painting-style")
    val postFlairUrl: Uri = Uri.parse("https://help.sample-community.example/what-is-post-flair")
    val modSettingUrl: Uri = Uri.parse("https://help.sample-community.example/how-to-use-mod-setting")
    val iconMaterialDownloadUrl: Uri = Uri.parse("https://help.sample-community.example/icon-material-download")

    /**
     * A getter rather than a stored val, so the debug check runs on each read and a new Uri is
     * parsed every time.
     */
    val ultrapixHelpUrl: Uri
        get() = if (DimoCommunity.isDebugEnabled) {
            Uri.parse("https://help.sample-studio.example/what-is-finefix")
        } else {
            Uri.parse("https://help.sample-community.example/what-is-ultrapix")
        }

    val whatIsMoUrl: Uri
        get() = if (DimoCommunity.isDebugEnabled) {
            Uri.parse("https://help.sample-studio.example/what-is-mo")
        } else {
            Uri.parse("https://www.sample-community.example/help/what-is-mo.html")
        }

    val privacyPolicyUrl: Uri
        get() = if (DimoCommunity.isDebugEnabled) {
            Uri.parse("https://help.sample-studio.example/privacy-policy")
        } else {
            Uri.parse("https://www.sample-community.example/agreements/privacy.html")
        }

    val termsOfServiceUrl: Uri
        get() = if (DimoCommunity.isDebugEnabled) {
            Uri.parse("https://help.sample-studio.example/terms-of-service")
        } else {
            Uri.parse("https://www.sample-community.example/agreements/service.html")
        }

    /**
     * Nullable because debug mode has no link here; a caller that reads it in debug gets null and
     * must not open it.
     */
    val colorFillingTutorialUrl: Uri?
        get() = if (DimoCommunity.isDebugEnabled) {
            null
        } else {
            Uri.parse("https://help.sample-community.example/tutorial-color-filling")
        }

    val img2ImgTutorialUrl: Uri?
        get() = if (DimoCommunity.isDebugEnabled) {
            null
        } else {
            Uri.parse("https://help.sample-community.example/tutorial-img2img")
        }

    val poseTutorialUrl: Uri?
        get() = if (DimoCommunity.isDebugEnabled) {
            null
        } else {
            Uri.parse("https://help.sample-community.example/tutorial-pose")
        }

    /**
     * Follows the same pattern as the tutorial links: null whenever DimoCommunity.isDebugEnabled
     * is true, and otherwise the help home Uri.
     */
    val helpHomeUrl: Uri?
        get() = if (DimoCommunity.isDebugEnabled) {
            null
        } else {
            Uri.parse("https://help.sample-community.example")
        }
}
