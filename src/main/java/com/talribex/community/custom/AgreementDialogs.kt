/*
 * Shows three modal prompts (community conventions, AI artwork service and login), each in a
 * transparent dialog built by DialogHelper. A per-dialog flag on this singleton makes a second
 * call return early while that dialog is open. Each show method builds the view, sets its flag,
 * wires agree and disagree to dismiss the dialog and clear the flag, then shows it. The first two
 * prompts record acceptance in CommunityPreferences before running onAgreed, while the login
 * prompt leaves recording acceptance to the callback. Link taps open the matching help URL in
 * DomoWebActivity.
 */
package com.talribex.community.custom

import android.app.Dialog
import android.content.Context
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import com.talribex.community.CommunityPreferences
import com.talribex.community.R
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.web.DomoWebActivity
import com.talribex.usercenter.AgreementView
import sh.tyy.tycore.common.ColoredClickableSpan
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely

object AgreementDialogs {

    // Guards against showing the same dialog twice at once
    private var communityConventionShown = false
    private var aiArtworkAgreementShown = false
    private var loginAgreementShown = false

    /**
     * The login listener below clears its flag through this setter, so outside callers and the
     * dialog reset it the same way.
     */
    fun setLoginAgreementShown(shown: Boolean) {
        loginAgreementShown = shown
    }

    /**
     * The intent is built from the tapped view's context, but it is started with the context
     * captured when the span was created.
     */
    class CommunityConventionLinkSpan(
        linkColor: Int,
        private val context: Context
    ) : ColoredClickableSpan(linkColor) {
        override fun onClick(view: View) {
            val intent = DomoWebActivity.factory.createIntent(
                view.context,
                HelpUrls.communityConventionUrl.toString()
            )
            context.startActivity(intent)
        }
    }

    /**
     * The flag is cleared only in the two button listeners, so until one of them runs, repeated
     * calls show nothing.
     */
    fun showCommunityConventions(context: Context, onAgreed: () -> Unit) {
        if (communityConventionShown) return
        val dialogView = AgreementDialogView(context)
        dialogView.title.text = context.getString(R.string.domo_community_conventions_alert_agreement_title)
        dialogView.subTitle.text = context.getString(R.string.domo_community_conventions_alert_agreement_subtitle)
        dialogView.contentTextView.text = context.getString(R.string.domo_community_conventions_alert_agreement_content)
        val text = context.getString(R.string.subdomo_agreement_text)
        // The link text is inserted into the format string and then found again by
        // setClickableSpan, which spans its first occurrence. For example, if the result is "agree
        // to X", only "X" becomes the link.
        val targetString = context.getString(R.string.domo_alert_agreement_agreement_format, text)
        dialogView.agreeTextView.text = SpannableString(targetString).apply {
            setClickableSpan(
                text,
                CommunityConventionLinkSpan(ContextCompat.getColor(context, R.color.domo_static_green), context)
            )
        }
        // The flag is set just before the dialog is created and shown, after all text has been
        // prepared.
        communityConventionShown = true
        val dialog = DialogHelper.createTransparentDialog(context, dialogView)
        dialogView.agreeButton.setOnClickListener {
            // The preference is written before the dialog closes and before onAgreed runs, so the
            // callback already sees the accepted state.
            CommunityPreferences.isAgreedCommunityConvention = true
            dialog.dismissSafely()
            // The flag is cleared before onAgreed, so the callback may open this dialog again.
            communityConventionShown = false
            onAgreed()
        }
        dialogView.disagreeButton.setOnClickListener {
            dialog.dismissSafely()
            communityConventionShown = false
        }
        dialog.show()
    }


    class AiArtworkLinkSpan(
        linkColor: Int,
        private val context: Context
    ) : ColoredClickableSpan(linkColor) {
        override fun onClick(view: View) {
            val intent = DomoWebActivity.factory.createIntent(
                view.context,
                HelpUrls.aiServiceAgreementUrl.toString()
            )
            context.startActivity(intent)
        }
    }

    /**
     * This follows the same flow as the community conventions dialog, but the link opens the AI
     * service agreement and agreeing sets isReadAIArtworkAgreement.
     */
    fun showAiArtworkAgreement(context: Context, onAgreed: () -> Unit) {
        if (aiArtworkAgreementShown) return
        val dialogView = AgreementDialogView(context)
        dialogView.title.text = context.getString(R.string.domo_ai_artwork_alert_agreement_title)
        dialogView.subTitle.text = context.getString(R.string.domo_ai_artwork_alert_agreement_subtitle)
        dialogView.contentTextView.text = context.getString(R.string.domo_ai_artwork_alert_agreement_content)
        val text = context.getString(R.string.domo_ai_artwork_agreement_text)
        val targetString = context.getString(R.string.domo_alert_agreement_agreement_format, text)
        dialogView.agreeTextView.text = SpannableString(targetString).apply {
            setClickableSpan(
                text,
                AiArtworkLinkSpan(ContextCompat.getColor(context, R.color.domo_static_green), context)
            )
        }
        aiArtworkAgreementShown = true
        val dialog = DialogHelper.createTransparentDialog(context, dialogView)
        dialogView.agreeButton.setOnClickListener {
            CommunityPreferences.isReadAIArtworkAgreement = true
            dialog.dismissSafely()
            aiArtworkAgreementShown = false
            onAgreed()
        }
        dialogView.disagreeButton.setOnClickListener {
            dialog.dismissSafely()
            aiArtworkAgreementShown = false
        }
        dialog.show()
    }

    /**
     * Unlike the other two prompts, this uses AgreementView with a list of links and writes no
     * preference on agree. With a carrier the list holds four entries, with the carrier's entry
     * first, and with a null carrier it holds three.
     */
    fun showLoginAgreement(context: Context, carrier: Carrier?, onAgreed: () -> Unit) {
        if (loginAgreementShown) return
        val dialogView = AgreementView(context)
        dialogView.titleTextView.text = context.getString(R.string.domo_login_alert_agreement_title)
        dialogView.subTitleTextView.text =
            context.getString(R.string.domo_login_alert_agreement_sub_title)
        val linkColor = ContextCompat.getColor(context, R.color.domo_static_green)
        val list = mutableListOf<AgreementView.Agreement>(
            AgreementView.Agreement(
                context.getString(R.string.domo_service_agreement),
                HelpUrls.termsOfServiceUrl
            ),
            AgreementView.Agreement(
                context.getString(R.string.domo_privacy_policy),
                HelpUrls.privacyPolicyUrl
            ),
            AgreementView.Agreement(
                context.getString(R.string.domo_personal_information_protection_rules_for_minors),
                HelpUrls.protectionOfMinorsUrl
            )
        )
        // Inserting at index 0 places the carrier's agreement ahead of terms of service, privacy
        // policy and minors' protection.
        carrier?.let { network ->
            list.add(0, AgreementView.Agreement(network.agreementTitle, network.agreementUri))
        }
        dialogView.showAgreements(list, linkColor)
        loginAgreementShown = true
        val dialog: Dialog = DialogHelper.createTransparentDialog(context, dialogView)
        dialogView.setListener(object : AgreementView.AgreementListener {
            override fun onAgree() {
                dialog.dismissSafely()
                setLoginAgreementShown(false)
                onAgreed.invoke()
            }

            override fun onDisagree() {
                dialog.dismissSafely()
                setLoginAgreementShown(false)
            }

            // Links here open with the context passed to showLoginAgreement, and the dialog stays
            // open while the page is shown.
            override fun onAgreementClick(agreement: AgreementView.Agreement) {
                val intent = DomoWebActivity.factory.createIntent(
                    context,
                    agreement.linkUri.toString()
                )
                context.startActivity(intent)
            }
        })
        dialog.show()
    }


}
