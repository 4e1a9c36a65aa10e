/*
 * Renders the "me" tab: a profile header, an assets card or a permanent card, and a list of cells
 * that each open another screen or dialog. Between onStart and onStop one receiver listens for two
 * local user broadcasts, and each broadcast, like each start or re-show, repaints the views
 * through refreshUserInfo from the current UserCenterManager state. Every view lookup goes through
 * findCachedView, whose id-to-view map is emptied in onDestroyView. Scroll, overscroll and layout
 * listeners set up in onViewCreated show the navigation bar past a 37 dp threshold and push the
 * footer down so the content is always a little taller than the scroll view.
 */
package sh.tyy.dalvotia.tab

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.NavigationBar
import com.talribex.uikit.next.NextCell

import dalvotia.app.R
import dalvotia.app.SettingsActivity
import dalvotia.app.WeChatHelper
import sh.tyy.dalvotia.alertdialog.createFavourableCommentDialog
import dalvotia.network.ProfileRefresher
import sh.tyy.dalvotia.product.ProductLauncher
import sh.tyy.dalvotia.settings.AboutActivity
import sh.tyy.dalvotia.settings.HelpActivity
import sh.tyy.dalvotia.settings.InvitationWebActivity
import sh.tyy.dalvotia.storage.GuideStorage
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.LoginActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.UserDetailActivity
import sh.tyy.dalvotia.usercenter.model.VIPType
import platform.DimensionUtils


import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter

import org.lzh.framework.updatepluginlib.UpdateBuilder
import org.lzh.framework.updatepluginlib.base.CheckCallback
import org.lzh.framework.updatepluginlib.model.Update

import sh.tyy.tycore.common.setDebouncedClickListener

import kotlin.math.max

class MeFragment : Fragment() {

    /**
     * Assigned in onViewCreated and read by the listeners, which return early or fall back to 0
     * while either is null.
     */
    private var scrollView: ScrollView? = null
    private var footerView: View? = null
    /**
     * Wraps scrollView for bounce overscroll; updateAppBar reads its currentState and acts only
     * while that state is 0.
     */
    private var overscrollDecor: VerticalOverScrollBounceEffectDecorator? = null
    /**
     * Only successful lookups are stored, so a miss is retried on the next call.
     */
    private val viewCache: MutableMap<Int, View>  = mutableMapOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_me, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied so that after the view is recreated no lookup returns a view from the old
        // hierarchy.
        viewCache.clear()
    }

    /**
     * Re-showing the tab repaints at once from current UserCenterManager data; the refresh request
     * does not block that repaint.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ProfileRefresher.instance.request()
            refreshUserInfo()
            activity?.let {
                DimensionUtils.setStatusBarColor(it, R.color.dimoWhite)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The isVisible check keeps a resumed but hidden fragment from changing the status bar
        // colour.
        if (isVisible) {
            activity?.let {
                DimensionUtils.setStatusBarColor(it, R.color.dimoWhite)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The same receiver is registered once per action; the single unregisterReceiver in onStop
        // removes both registrations.
        context?.let { ctx ->
            val manager = LocalBroadcastManager.getInstance(ctx)
            manager.registerReceiver(userChangeReceiver, IntentFilter("sh.tyy.dalvotia.broadcast.user.changed"))
            manager.registerReceiver(userChangeReceiver, IntentFilter("sh.tyy.dalvotia.broadcast.userinfo.changed"))
        }
        // Broadcasts sent while the fragment was stopped were missed, so a refresh and repaint run
        // on every start.
        ProfileRefresher.instance.request()
        refreshUserInfo()
    }

    override fun onStop() {
        super.onStop()
        context?.let { ctx ->
            val manager = LocalBroadcastManager.getInstance(ctx)
            manager.unregisterReceiver(userChangeReceiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val invitationCell = findCachedView<NextCell>(R.id.invitation_cell)
        // The dot is driven by a stored flag that onInvitationClick clears.
        invitationCell.isShowDot = GuideStorage.shouldShowInvitationGuide()

        scrollView = findCachedView<ScrollView>(R.id.scroll_view)
        footerView = findCachedView<FrameLayout>(R.id.footer_view)
        overscrollDecor = VerticalOverScrollBounceEffectDecorator(ScrollViewOverScrollDecorAdapter(scrollView))
        // Takes the larger of the negated overscroll offset and the current scrollY, so pulling
        // past the top by 50 px with scrollY 0 compares 50 px against the 37 dp threshold.
        overscrollDecor?.setOverScrollUpdateListener { decor, state, offset ->
            if (max(-offset.toInt(), scrollView?.scrollY ?: 0) >
                    DimensionUtils.dpToPx(37f)) {
                findCachedView<NavigationBar>(R.id.app_bar).showBar(true)
            } else {
                findCachedView<NavigationBar>(R.id.app_bar).hideBar(true)
            }
        }

        // Starts hidden without animation; the listeners reveal it later.
        findCachedView<NavigationBar>(R.id.app_bar).hideBar(false)

        findCachedView<NextCell>(R.id.about_cell).setOnClickListener { onAboutClick(it) }
        findCachedView<NextCell>(R.id.settings_cell).setOnClickListener { onSettingsClick(it) }
        findCachedView<NextCell>(R.id.help_cell).setOnClickListener { onHelpClick(it) }
        findCachedView<NextCell>(R.id.invitation_cell).setOnClickListener { onInvitationClick(it) }
        findCachedView<NextCell>(R.id.check_version_cell).setOnClickListener { onCheckVersionClick(it) }
        findCachedView<MeProfileHeaderView>(R.id.profile_view).setOnClickListener { onProfileClick(it) }
        // Only the assets card reports an analytics click; all three subscription entries end in
        // openProductPage.
        findCachedView<MeAssetsCardView>(R.id.assets_card_view).setDebouncedClickListener {
            StatisticsTracker.reportClickAssetsCardInMePage()
            onSubscribeClick()
        }
        findCachedView<MePermanentCardView>(R.id.permanent_card_view).setDebouncedClickListener {
            onSubscribeClick()
        }
        findCachedView<NextCell>(R.id.manage_subscription).setDebouncedClickListener { onSubscribeClick() }
        findCachedView<NextCell>(R.id.rate_cell).setOnClickListener { onRateClick(it) }
        findCachedView<NextCell>(R.id.wechat_official_cell).setOnClickListener { onWechatClick(it) }
        // Runs after every layout pass to size the footer's top margin from the space left in the
        // scroll view.
        scrollView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val footerView = footerView ?: return
                val scrollView = scrollView ?: return
                val content = scrollView.getChildAt(0)
                if (content != null) {
                    // height minus the current top margin is the height of everything above the
                    // footer.
                    val height = content.height - footerView.height
                    var footerTop = height - (footerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                    // If that content is already taller than the viewport, the 20 dp candidate is
                    // always below the 64 dp floor, so the margin becomes 64 dp.
                    if (footerTop > scrollView.height) {
                        footerTop = DimensionUtils.dpToPx(20)
                    } else {
                        // Otherwise the candidate fills the gap. Example at 1 px per dp: viewport
                        // 1000, content above 736, footer 100 gives 164, then a margin of 165,
                        // making the content 1001 px tall.
                        footerTop = scrollView.height - footerTop - footerView.height
                    }
                    // The extra 1 dp makes the content 1 dp taller than the scroll view, so it can
                    // always scroll.
                    val footerMarginTop = max(DimensionUtils.dpToPx(64), footerTop + DimensionUtils.dpToPx(1f))
                    // Stopping when the margin is unchanged ends the loop of requestLayout
                    // triggering this listener again.
                    if ((footerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin == footerMarginTop) {
                        return
                    }
                    (footerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = footerMarginTop
                    footerView.parent?.requestLayout()
                }
            }
        })
        // Plain scrolling updates the bar with animation.
        scrollView?.viewTreeObserver?.addOnScrollChangedListener {
            updateAppBar()
        }
    }

    /**
     * Needs an attached fragment with a view: requireActivity and requireContext throw otherwise,
     * and every lookup depends on the view.
     */
    fun applyTheme() {
        if (isVisible) {
            DimensionUtils.setStatusBarColor(requireActivity(), R.color.dimoWhite)
        }
        val context = requireContext()
        findCachedView<RelativeLayout>(R.id.me_root_view)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.dimoWhite))
        findCachedView<LinearLayout>(R.id.tab_page_list_container_first)
            .setBackground(ContextCompat.getDrawable(context, R.drawable.tab_page_list_bg))
        findCachedView<LinearLayout>(R.id.tab_page_list_container_second)
            .setBackground(ContextCompat.getDrawable(context, R.drawable.tab_page_list_bg))
        findCachedView<LinearLayout>(R.id.tab_page_list_container_third)
            .setBackground(ContextCompat.getDrawable(context, R.drawable.tab_page_list_bg))
        findCachedView<NextCell>(R.id.invitation_cell).apply {
            refreshTheme()
            setDetailTextColor(ContextCompat.getColor(context, R.color.login_text))
        }
        findCachedView<NextCell>(R.id.manage_subscription).refreshTheme()
        findCachedView<NextCell>(R.id.help_cell).refreshTheme()
        findCachedView<NextCell>(R.id.settings_cell).refreshTheme()
        findCachedView<NextCell>(R.id.rate_cell).refreshTheme()
        findCachedView<NextCell>(R.id.about_cell).refreshTheme()
        findCachedView<NextCell>(R.id.check_version_cell).refreshTheme()
        findCachedView<NextCell>(R.id.wechat_official_cell).refreshTheme()
        findCachedView<NavigationBar>(R.id.app_bar).applyBarColors(R.color.me_background)
        findCachedView<MeProfileHeaderView>(R.id.profile_view).applyColors()
        findCachedView<TextView>(R.id.me_bottom_text)
            .setTextColor(ContextCompat.getColor(context, R.color.me_bottom_text))
        findCachedView<ImageView>(R.id.me_bottom_image)
            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.settings_bounces_scene))
    }

    /**
     * Checks the cache first, and only searches the hierarchy when the fragment's view exists,
     * caching any hit.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        var v: View? = viewCache[id]
        if (v == null && view != null) {
            v = view?.findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v as T
    }

    private fun openProductPage() {
        activity?.let { activity ->
            ProductLauncher.start(activity, false, false)
        }
    }

    /**
     * Both registered actions lead to the same repaint.
     */
    private val userChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.dalvotia.broadcast.user.changed",
                "sh.tyy.dalvotia.broadcast.userinfo.changed" -> {
                    refreshUserInfo()
                }
            }
        }
    }

    private fun refreshUserInfo() {
        val userCenterManager = UserCenterManager
        // With a user the header, permanent card and assets card show that user's data; without
        // one they show the login prompt, null values and zero counts.
        userCenterManager.user?.let {
            val profileHeaderView = findCachedView<MeProfileHeaderView>(R.id.profile_view)
            profileHeaderView.setTitle(it.nickname)
            profileHeaderView.setSubtitle(context?.getString(R.string.usercenter_shimoid, it.shimoID))
            profileHeaderView.setAvatar(it.avatar)
            findCachedView<MePermanentCardView>(R.id.permanent_card_view)
                .setSince(it.permanentSince)
            findCachedView<MeAssetsCardView>(R.id.assets_card_view)
                .apply {
                    setFreeRecognitionTimes(it.freeOcrCount)
                    setPaidRecognitionTimes(it.ocrCount)
                }
        } ?: run {
            val profileHeaderView = findCachedView<MeProfileHeaderView>(R.id.profile_view)
            profileHeaderView.setTitle(context?.getString(R.string.login_or_register))
            profileHeaderView.setSubtitle(context?.getString(R.string.usercenter_not_login_description))
            profileHeaderView.setAvatar(null)
            findCachedView<MePermanentCardView>(R.id.permanent_card_view)
                .setSince(null)
            findCachedView<MeAssetsCardView>(R.id.assets_card_view)
                .apply {
                    setFreeRecognitionTimes(0)
                    setPaidRecognitionTimes(0)
                }
        }
        // vip type
        findCachedView<MeProfileHeaderView>(R.id.profile_view).vipType = userCenterManager.vipType
        with (userCenterManager) {
            when (vipType) {
                // Non-VIP: assets card only, with the standard invitation description.
                VIPType.NONE -> {
                    findCachedView<MeAssetsCardView>(R.id.assets_card_view).visibility = View.VISIBLE
                    findCachedView<MePermanentCardView>(R.id.permanent_card_view).visibility = View.GONE
                    findCachedView<NextCell>(R.id.manage_subscription).visibility = View.GONE
                    findCachedView<NextCell>(R.id.invitation_cell).detailText = getString(R.string.settings_invitation_desc)
                }
                // Subscriber: manage-subscription cell only, with the VIP invitation description.
                VIPType.SUBSCRIPTION -> {
                    findCachedView<MeAssetsCardView>(R.id.assets_card_view).visibility = View.GONE
                    findCachedView<MePermanentCardView>(R.id.permanent_card_view).visibility = View.GONE
                    findCachedView<NextCell>(R.id.manage_subscription).visibility = View.VISIBLE
                    findCachedView<NextCell>(R.id.invitation_cell).detailText = getString(R.string.settings_invitation_vip_desc)
                }
                // Permanent: permanent card only, and the invitation cell has no detail text.
                VIPType.PERMANENT -> {
                    findCachedView<MeAssetsCardView>(R.id.assets_card_view).visibility = View.GONE
                    findCachedView<MePermanentCardView>(R.id.permanent_card_view).visibility = View.VISIBLE
                    findCachedView<NextCell>(R.id.manage_subscription).visibility = View.GONE
                    findCachedView<NextCell>(R.id.invitation_cell).detailText = null
                }
                else -> {
                    // do nothing
                }
            }
        }
        // The bar title is the nickname, or null when no one is logged in.
        findCachedView<NavigationBar>(R.id.app_bar).text = userCenterManager.user?.let { it.nickname }
    }

    /**
     * The store link opens only from the dialog callback; if no app handles the market URI,
     * startActivity throws and a toast is shown instead.
     */
    private fun onRateClick(view: View) {
        context?.let {
            DialogStyleFactory.createFavourableCommentDialog(it) {
                try {
                    val uri: Uri = Uri.parse("market://details?id=${it.packageName}")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Needed because the intent is built from the dialog's context, not started
                    // from an activity task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(it, it.resources.getString(R.string.alert_favourable_fail), Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }.show()
        }
    }

    private fun onAboutClick(view: View) {
        val context = context ?: return
        val intent = android.content.Intent(context, AboutActivity::class.java)
        startActivity(intent)
    }

    private fun onSettingsClick(view: View) {
        val context = context ?: return
        val intent = android.content.Intent(context, SettingsActivity::class.java)
        startActivity(intent)
    }

    private fun onHelpClick(view: View) {
        val context = context ?: return
        val intent = Intent(context, HelpActivity::class.java)
        startActivity(intent)
    }

    private fun onInvitationClick(view: View) {
        val context = context ?: return
        // The stored guide flag and the visible dot are both cleared before navigating, so the dot
        // does not come back on the next view creation.
        GuideStorage.setShowInvitationGuide(false)
        findCachedView<NextCell>(R.id.invitation_cell).isShowDot = false
        StatisticsTracker.reportIntoInvitation()
        val intent = Intent(context, InvitationWebActivity::class.java)
        startActivity(intent)
    }

    private fun onSubscribeClick() {
        openProductPage()
    }

    private fun onCheckVersionClick(view: View) {
        val context = context ?: return
        // The HUD is shown before the request starts and is dismissed in the onCheckError, noUpdate,
        // hasUpdate, onCheckIgnore and onUserCancel callbacks.
        val hud = DimoLogoView.createHudDialog(context)
        hud.show()
        UpdateBuilder.create().setCheckCallback(object : CheckCallback {
            override fun onCheckError(t: Throwable?) {
                hud.dismiss()
                // The toast includes the throwable's string form.
                Toast.makeText(context, "发生错误: $t", Toast.LENGTH_LONG).show()
            }

            override fun onCheckStart() {
            }

            override fun noUpdate() {
                hud.dismiss()
                Toast.makeText(context, "没有更新", Toast.LENGTH_LONG).show()
            }

            override fun hasUpdate(result: Update?) {
                hud.dismiss()
            }

            override fun onCheckIgnore(result: Update?) {
                hud.dismiss()
            }

            override fun onUserCancel() {
                hud.dismiss()
            }
        }).check()
    }

    /**
     * Uses only scrollY; while overscrollDecor is in a nonzero state the overscroll listener
     * updates the bar instead, and a hidden fragment is ignored.
     */
    private fun updateAppBar(animate: Boolean = true) {
        if (overscrollDecor?.currentState == 0 && isVisible) {
            if ((scrollView?.scrollY ?: 0) >
                    DimensionUtils.dpToPx(37f)) {
                findCachedView<NavigationBar>(R.id.app_bar).showBar(animate)
            } else {
                findCachedView<NavigationBar>(R.id.app_bar).hideBar(animate)
            }
        }
    }

    /**
     * Logged-in users go to their detail screen; others go to the login screen, opened without a
     * transition animation.
     */
    private fun onProfileClick(view: View) {
        val intent: Intent?
        if (UserCenterManager.isLoggedIn) {
            intent = Intent(this.context, UserDetailActivity::class.java)
            startActivity(intent)
        } else {
            intent = Intent(this.context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
        }
    }

    private fun onWechatClick(view: View) {
        activity?.let { WeChatHelper.showCopyAlert(it) }
    }
}
