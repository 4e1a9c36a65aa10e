/*
 * Gives settings screens shared actions that leave the current screen: in-app web pages for the
 * guidelines, privacy policy and terms, an email to support, and the website in an external
 * browser. The class is abstract and holds no state, so subclasses call these methods from their
 * own click handlers. The companion constants feed the email and website actions.
 */
package com.talribex.community.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import com.talribex.community.AppRouter
import com.talribex.community.DomoBaseActivity
import com.talribex.community.UriParser
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.web.DomoWebActivity

abstract class SettingsActionsActivity : DomoBaseActivity() {
    companion object {
        const val websiteHost = "www.community.example"

        const val supportEmail = "support@community.example"
    }

    fun openCommunityGuidelines() {
        startActivity(
            DomoWebActivity.factory.createIntent(
                this,
                HelpUrls.communityConventionUrl.toString(),
            )
        )
    }

    fun sendSupportEmail() {
        // ACTION_SEND with the message/rfc822 type asks for email-capable apps, and EXTRA_EMAIL
        // takes an array of recipient addresses.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
        }
        // If no handler is found, the ActivityNotFoundException is caught and shown as a short
        // toast instead of ending the activity.
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                this,
                "There are no email clients installed.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun openWebsite() {
        // A null parse result makes the method return quietly, so no browser opens.
        val websiteUrl = UriParser.parseUri("https://$websiteHost") ?: return
        AppRouter.openInExternalBrowser(this, websiteUrl)
    }

    fun openPrivacyAgreement() {
        startActivity(
            DomoWebActivity.factory.createIntent(
                this,
                HelpUrls.privacyPolicyUrl.toString(),
            )
        )
    }

    fun openServiceAgreement() {
        startActivity(
            DomoWebActivity.factory.createIntent(
                this,
                HelpUrls.termsOfServiceUrl.toString(),
            )
        )
    }
}
