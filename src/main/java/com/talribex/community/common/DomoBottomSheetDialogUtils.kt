/*
 * Builds and shows Material bottom sheet dialogs for invites, pickers, avatar components, the
 * account menu and share options. Each sheet method follows one pattern: create a
 * BottomSheetDialog, inflate a layout or view binding, wire the collapse arrow and the action
 * views so that any choice dismisses the sheet, then set the content, call applyRoundedOutline and
 * show it with showSafely. visibleRangePickerDialog reuses showItemPickerDialog, with items keyed
 * by PostVisibility names. The two shareToThirdPlatform overloads show no sheet. They check
 * DimoCommunity.shareProvider, then pair a loading dialog with a lifecycle observer that hides it
 * when the activity resumes after sharing.
 */
package com.talribex.community.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.avatar.AvatarCoinComponentsView
import com.talribex.community.avatar.AvatarComponentsLockStateView
import com.talribex.community.common.compose.DomoPickerItem
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.picker.TagPickerView
import com.talribex.community.service.model.MallAvatarComponentOut
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.share.ThirdPartySharePlatform
import com.talribex.community.share.ShareImageEntry
import com.talribex.community.share.ShareOptionsView
import com.talribex.community.share.ShareTarget
import com.talribex.community.share.ShareWebPageEntry
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.next.NextCell
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline

import platform.DimensionUtils

import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

import app.ui.binding2.AvatarCoinComponentsDialogBinding
import app.ui.binding2.AvatarComponentsDetailDialogBinding
import app.ui.binding2.DiscoverTopicPagePickerDialogBinding
import app.ui.binding2.DomoPickerDialogContentBinding
import app.ui.binding2.SelfMenuDialogBinding

object DomoBottomSheetDialogUtils {

    /**
     * Shows the subdomo invite sheet with subdomoName as its subtitle; the collapse arrow only
     * dismisses, and the invite button dismisses and then calls onClickInvite.
     */
    fun showInviteDialog(
        context: Context,
        subdomoName: String,
        onClickInvite: () -> Unit,
    ) {
        val dialog = BottomSheetDialog(context)
        // Inflated with a null root, so the layout's root layout params are not resolved against a
        // parent; setContentView supplies the container.
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.subdomo_join_invite_dialog, null)
        dialogView.findViewById<View>(R.id.collapsed_arrow_button)
            .setOnClickListener {
                dialog.dismissSafely()
            }
        dialogView.findViewById<TextView>(R.id.subtitle_text_view)
            .text = subdomoName
        // invite_button is looked up as nullable, so a layout without it simply gets no invite
        // action.
        dialogView.findViewById<View?>(R.id.invite_button)?.apply {
            clipToBoundsOutline()
            setDebouncedClickListener {
                dialog.dismissSafely()
                onClickInvite()
            }
        }
        dialog.setContentView(dialogView)
        dialog.applyRoundedOutline()
        dialog.showSafely()
    }
    
    /**
     * Maps every PostVisibility to a picker item whose id is the constant's name, and marks the
     * current visibility by that name; a null visibility marks no row.
     */
    fun visibleRangePickerDialog(
        context: Context,
        visibility: PostVisibility?,
        onClickItem: (PostVisibility) -> Unit
    ) {
        showItemPickerDialog(
            context,
            visibility?.name,
            PostVisibility.values().map { 
                DomoPickerItem(
                    it.name,
                    it.stringResId,
                    it.iconResId
                )
            }
        ) {
            // Converts the picked item id back to a constant by name equality. Because ids come
            // from the same enum, a match is always found. showItemPickerDialog skips this
            // callback when the already-selected row is tapped.
            PostVisibility.values().firstOrNull { visibility -> visibility.name == it.id }
                ?.let { visibility -> onClickItem(visibility) }
        }
    }

    /**
     * Hands the components, colour styles, info flag and purchase listener to
     * AvatarCoinComponentsView; the trailing lambda lets that view close the sheet.
     */
    fun showCoinComponentsDialog(
        context: Context,
        components: List<MallAvatarComponentOut>,
        colorStyles: Map<String, String>,
        showComponentInfo: Boolean,
        listener: AvatarCoinComponentsView.PurchaseListener
    ) {
        val dialog = BottomSheetDialog(context)
        val binding = AvatarCoinComponentsDialogBinding.inflate(LayoutInflater.from(context))
        binding.collapsedArrowButton.setOnClickListener {
            dialog.dismissSafely()
        }
        binding.avatarCoinComponentsView.setupComponents(
            components,
            colorStyles,
            showComponentInfo,
            listener
        ) {
            dialog.dismissSafely()
        }
        dialog.setContentView(binding.root)
        dialog.applyRoundedOutline()
        dialog.showSafely()
    }

    /**
     * Shows the avatar components sheet. The title and subtitle visibility comes from both
     * components and hasUnlockedComponents, and AvatarComponentsLockStateView gets a lambda that
     * closes the sheet.
     */
    fun showAvatarComponentsDialog(
        context: Context,
        components: List<MallAvatarComponentOut>,
        colorStyles: Map<String, String>,
        listener: AvatarComponentsLockStateView.ComponentActionListener?,
        onClickWhatIsMoText: () -> Unit = {},
        showPrice: Boolean = false,
        hasUnlockedComponents: Boolean
    ) {
        val dialog = BottomSheetDialog(context)
        val binding = AvatarComponentsDetailDialogBinding.inflate(
            LayoutInflater.from(context)
        )
        // An empty list hides the title and subtitle. The branch below never makes them visible
        // again; it only sets text or hides the subtitle.
        if (components.isEmpty()) {
            binding.titleTextView.visibility = View.GONE
            binding.subtitleTextContainerView.visibility = View.GONE
        }
        // The subtitle stays visible only when components is non-empty and hasUnlockedComponents
        // is true. For example, an empty list with hasUnlockedComponents true still sets the title
        // text, but the title remains hidden.
        if (hasUnlockedComponents) {
            binding.titleTextView.text = context.getString(R.string.current_mo_can_not_unlock_components)
        } else {
            binding.titleTextView.text = context.getString(R.string.current_avatar)
            binding.subtitleTextContainerView.visibility = View.GONE
        }
        binding.avatarLockStateView.update(
            components,
            colorStyles,
            hasUnlockedComponents,
            showPrice,
            listener
        ) {
            dialog.dismissSafely()
        }
        binding.collapsedArrowButton.setOnClickListener {
            dialog.dismissSafely()
        }
        // The subtitle runs onClickWhatIsMoText before the sheet is dismissed.
        binding.subtitleTextContainerView.setOnClickListener {
            onClickWhatIsMoText()
            dialog.dismissSafely()
        }

        dialog.setContentView(binding.root)
        dialog.applyRoundedOutline()
        dialog.showSafely()
    }

    /**
     * 显示底部话题选择弹窗
     * @param defaultSelectTagId 默认选中标签id
     * @param onClickTopicItem 标签点击事件
     */
    fun discoverTopicPagePickerDialog(
        context: Context,
        defaultSelectTagId: Int? = null,
        onClickTopicItem: (TagPickerView.Tag) -> Unit
    ) {
        val dialog = BottomSheetDialog(context)
        val binding = DiscoverTopicPagePickerDialogBinding.inflate(
            LayoutInflater.from(context)
        )
        binding.collapsedArrowButton.setOnClickListener {
            dialog.dismissSafely()
        }
        val tagPickerView = binding.topicPickerView
        // Limits selection to one tag, so the change handler below only ever needs the first
        // selected tag.
        tagPickerView.maxSelectedCount = 1
        defaultSelectTagId?.let {
            // defaultSelectTagId is used as a position in tagPickerView.tags, not matched against
            // tag contents. It must lie in 0 until tags.size, or the lookup throws
            // IndexOutOfBoundsException.
            tagPickerView.selectedTags = listOf(tagPickerView.tags[it])
        }
        // Any selection change closes the sheet. If the change leaves nothing selected,
        // onClickTopicItem is skipped but the dismiss still happens.
        tagPickerView.setOnSelectedItemChange {
            tagPickerView.selectedTags.firstOrNull()?.let {
                    selectedTag -> onClickTopicItem(selectedTag)
            }
            dialog.dismissSafely()
        }
        dialog.setContentView(binding.root)
        dialog.applyRoundedOutline()
        dialog.showSafely()
    }

    /**
     * @param selectedId 选中id
     * @param items 列表项
     * @param onClickItem 列表项点击事件
     */
    fun showItemPickerDialog(
        context: Context,
        selectedId: String?,
        items: List<DomoPickerItem>,
        onClickItem: (DomoPickerItem) -> Unit
    ) {
        // Builds one DomoPickerItemView per item, in list order, inside a container clipped to
        // 16dp rounded corners.
        val dialog = BottomSheetDialog(context)
        val binding = DomoPickerDialogContentBinding.inflate(
            LayoutInflater.from(context)
        )
        binding.itemsContainerView.clipToRoundedOutline(DimensionUtils.dp(16))
        // 显示项列表
        items.forEachIndexed { index, item ->
            val itemView = DomoPickerItemView(context).apply {
                title = context.getString(item.stringResId)
                item.iconResId?.let { icon = AppCompatResources.getDrawable(context, it) }
                // Only the last row hides its separator; with 3 items, only index 2 does.
                isHiddenSeparatorView = index == items.size - 1
                isItemSelected = item.id == selectedId
            }
            itemView.setOnClickListener {
                // Tapping the row that is already selected just closes the sheet without calling
                // onClickItem.
                if (selectedId != item.id) {
                    onClickItem(item)
                }
                dialog.dismissSafely()
            }
            binding.itemsContainerView.addView(itemView)
        }
        binding.collapsedArrowButton.setOnClickListener {
            dialog.dismissSafely()
        }
        dialog.setContentView(binding.root)
        dialog.applyRoundedOutline()
        dialog.showSafely()
    }
    
    /**
     * Shows the account menu. Each cell reports to the nullable listener and then dismisses; with
     * a null listener, taps only close the sheet.
     */
    fun showAccountMenuDialog(
        context: Context,
        listener: AccountMenuListener?
    ) {
        val dialog = BottomSheetDialog(context)
        val binding = SelfMenuDialogBinding.inflate(LayoutInflater.from(context))
        // The account and VIP cells appear only when this app's package is in
        // DimoCommunity.allowedPackages. The balance shows the user's domoCoins, or 0 when there
        // is no user.
        if (DimoCommunity.allowedPackages.contains(context.packageName)) {
            binding.accountCell.visibility = View.VISIBLE
            binding.vipCell.visibility = View.VISIBLE
            binding.accountCell.detailText = (
                context.getString(
                    R.string.domo_coins_balance,
                    UserCenter.getInstance().user?.domoCoins ?: 0
                )
            )
        } else {
            binding.accountCell.visibility = View.GONE
            binding.vipCell.visibility = View.GONE
        }
        // The help center cell is only ever hidden here; otherwise it keeps the visibility set in
        // the layout.
        if (DimoCommunity.isHelpCenterHidden()) {
            binding.helpCenterCell.visibility = View.GONE
        }
        // All five cells get the same colour resource, including cells hidden above.
        val colorRes = R.color.domo_text_black_and_white
        binding.qrCodeCell.refreshTheme(colorRes)
        binding.accountCell.refreshTheme(colorRes)
        binding.settingsCell.refreshTheme(colorRes)
        binding.helpCenterCell.refreshTheme(colorRes)
        binding.vipCell.refreshTheme(colorRes)
        binding.collapsedArrowButton.setOnClickListener {
            dialog.dismissSafely()
        }
        binding.qrCodeCell.setDebouncedClickListener {
            listener?.onQrCodeClick()
            dialog.dismissSafely()
        }
        binding.accountCell.setDebouncedClickListener {
            listener?.onAccountClick()
            dialog.dismissSafely()
        }
        binding.vipCell.setDebouncedClickListener {
            listener?.onVipClick()
            dialog.dismissSafely()
        }
        binding.settingsCell.setDebouncedClickListener {
            listener?.onSettingsClick()
            dialog.dismissSafely()
        }
        binding.helpCenterCell.setDebouncedClickListener {
            listener?.onHelpCenterClick()
            dialog.dismissSafely()
        }
        dialog.setContentView(binding.root)
        dialog.applyRoundedOutline()
        dialog.showSafely()
    }

    /**
     * One callback per account menu cell; each is invoked before the sheet is dismissed.
     */
    interface AccountMenuListener {
        fun onSettingsClick()
        fun onHelpCenterClick()
        fun onQrCodeClick()
        fun onVipClick()
        fun onAccountClick()
    }

    /**
     * Shows ShareOptionsView with the given listener and target list; the trailing lambda lets the
     * view close the sheet.
     */
    fun <T : ShareTarget> showShareDialog(
        context: Context,
        listener: ShareOptionsView.OptionClickListener<T>,
        isShowOtherOptions: List<T>
    ) {
        val dialog = BottomSheetDialog(context)
        val view = ShareOptionsView<T>(context)
        view.show(listener, isShowOtherOptions) {
            dialog.dismissSafely()
        }
        dialog.setContentView(view)
        dialog.applyRoundedOutline()
        dialog.showSafely()
    }

    /**
     * [fromActivity] 用来拉起[shareProvider]的宿主Activity
     * [platform] 社交平台
     * [entry] 分享图片组
     * [onNotInstalled] 社交平台未安装应用的回调
     *
     * 这个方法统一处理展示loading和loading的隐藏
     */
    fun shareToThirdPlatform(
        fromActivity: AppCompatActivity,
        platform: ThirdPartySharePlatform,
        entry: ShareImageEntry,
        onNotInstalled: () -> Unit = {}
    ) {
        // When a provider exists but cannot share to the platform, onNotInstalled runs and nothing
        // else does. When the provider is null, the check passes, the safe call below does
        // nothing, and onNotInstalled is not called.
        val uptoProvider = DimoCommunity.shareProvider
        if (uptoProvider != null && !uptoProvider.canShare(fromActivity, platform)) {
            onNotInstalled()
            return
        }
        // The loading dialog is created up front but only shown once the provider's first callback
        // fires.
        val loading = DomoLoadingView.createDialog(fromActivity)
        val observer = object : LifecycleEventObserver {
            // Set only while addObserver runs. LifecycleRegistry brings a new observer up to the
            // current state at once, so adding it while the activity is resumed delivers an
            // immediate ON_RESUME. Without this flag, that event would close the loading dialog
            // just after it was shown.
            var isAdding = false

            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                when (event) {
                    // A later ON_RESUME, such as returning from the other app, hides the loading
                    // dialog.
                    Lifecycle.Event.ON_RESUME -> if (!isAdding) {
                        loading.dismissSafely()
                        // The observer unregisters only once the dialog is actually no longer
                        // showing; otherwise it stays for the next resume.
                        if (!loading.isShowing) {
                            fromActivity.lifecycle.removeObserver(this)
                        }
                    }
                    else -> {}
                }
            }
        }
        DimoCommunity.shareProvider?.shareMedia(
            fromActivity,
            entry,
            platform,
            {
                // Shows the loading dialog first, then registers the observer with the flag raised
                // around addObserver, so the catch-up ON_RESUME is ignored.
                loading.showSafely()
                observer.isAdding = true
                fromActivity.lifecycle.addObserver(observer)
                observer.isAdding = false
            },
            {
                // The second callback removes the observer and hides the loading dialog directly,
                // so any later resume has no effect.
                fromActivity.lifecycle.removeObserver(observer)
                loading.dismissSafely()
            }
        )
    }

    /**
     * [fromActivity] 用来拉起[shareProvider]的宿主Activity
     * [platform] 社交平台
     * [entry] 分享内容
     * [onNotInstalled] 社交平台未安装应用的回调
     */
    fun shareToThirdPlatform(
        fromActivity: AppCompatActivity,
        platform: ThirdPartySharePlatform,
        entry: ShareWebPageEntry,
        onNotInstalled: () -> Unit = {}
    ) {
        // Uses the same flow as the image overload, but shares a web page through shareWebPage.
        val uptoProvider = DimoCommunity.shareProvider
        if (uptoProvider != null && !uptoProvider.canShare(fromActivity, platform)) {
            onNotInstalled()
            return
        }
        val loading = DomoLoadingView.createDialog(fromActivity)
        val observer = object : LifecycleEventObserver {
            var isAdding = false

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    // As in the image overload, the ON_RESUME delivered during addObserver is
                    // ignored while isAdding is true.
                    Lifecycle.Event.ON_RESUME -> if (!isAdding) {
                        loading.dismissSafely()
                        if (!loading.isShowing) {
                            fromActivity.lifecycle.removeObserver(this)
                        }
                    }
                    else -> {}
                }
            }
        }
        // The first callback shows the loading dialog and registers the observer; the second
        // removes the observer and hides the loading dialog.
        DimoCommunity.shareProvider?.shareWebPage(
            fromActivity,
            entry,
            platform,
            {
                loading.showSafely()
                observer.isAdding = true
                fromActivity.lifecycle.addObserver(observer)
                observer.isAdding = false
            },
            {
                fromActivity.lifecycle.removeObserver(observer)
                loading.dismissSafely()
            }
        )
    }

}
