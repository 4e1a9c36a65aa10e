/*
 * Help screen with a back button and buttons for contact, the privacy agreement, the service
 * agreement and cancelling automatic subscription. onCreate styles the status and navigation bars,
 * installs the toolbar and wires each button to its handler. The two agreement handlers and the
 * cancel-subscription handler open WebActivity, passing the target address in the "url" extra. The
 * contact handler opens the feedback screen instead.
 */
package dalvotia.app

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.talribex.uikit.web.WebActivity
import platform.DimensionUtils
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.trdsdk.FeedbackManager
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.UserCenterManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

class ProductHelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.vip_tint_bg)
        // Light status bar icons are only requested on API 23 and above; on older devices the call
        // is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DimensionUtils.setLightStatusBar(this, true)
        }

        // The navigation bar color is applied after this call, because the root view it needs
        // exists only once the layout is set.
        setContentView(R.layout.activity_product_help)

        applyNavigationBarColor(
            findViewById<FrameLayout>(R.id.root_view),
            ContextCompat.getColor(
                this,
                R.color.vip_tint_bg
            )
        )

        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.title = ""
        setSupportActionBar(toolbar)

        // Back only finishes this activity and sets no result for the caller.
        findViewById<ImageView>(R.id.back_button).setOnClickListener(this::onBackClicked)
        findViewById<TextView>(R.id.contact_us_button).setOnClickListener(this::onContactUsClicked)
        findViewById<TextView>(R.id.privacy_agreement_button).setOnClickListener(this::onPrivacyAgreementClicked)
        findViewById<TextView>(R.id.service_agreement_button).setOnClickListener(this::onServiceAgreementClicked)
        findViewById<TextView>(R.id.cancel_automatic_subscription_button).setOnClickListener(this::onCancelSubscriptionClicked)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onContactUsClicked(view: View) {
        FeedbackManager.openFeedback()
    }

    private fun onPrivacyAgreementClicked(view: View) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", UserCenterManager.privacyAgreementUrl().toString())
        startActivity(intent)
    }

    private fun onServiceAgreementClicked(view: View) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", UserCenterManager.serviceAgreementUrl().toString())
        startActivity(intent)
    }

    private fun onCancelSubscriptionClicked(view: View) {
        // The click is reported before the web page is started, so it is counted even if that page
        // never loads.
        StatisticsTracker.reportClickCancelAutomaticSubscription()
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", UserCenterManager.cancelSubscriptionUrl().toString())
        startActivity(intent)
    }
}
