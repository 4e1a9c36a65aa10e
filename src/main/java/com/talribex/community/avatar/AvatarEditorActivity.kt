/*
 * An Android activity for editing the user's avatar: picking mall parts, colouring them, undo and
 * redo, reset, sharing, and saving or buying locked parts. AvatarViewModel holds the edited avatar
 * and the mall in LiveData. Most edits change the header's avatarView first and then write
 * avatarView.avatar back into avatarLiveData, whose observer redraws the preview and the save
 * button. AvatarMallHelper loads the mall, and StateViewSwitcher shows the loading or error view
 * it gets from findViewForState. Saving compares the edit with the stored avatar and sends worn
 * locked parts to a purchase sheet before DomoApiClient.saveAvatar is called.
 */
package com.talribex.community.avatar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoApiClient
import com.talribex.community.service.model.CurrencyType
import com.talribex.community.service.model.DomoAvatarIn
import com.talribex.community.service.model.MallAvatarComponentOut
import com.talribex.community.service.model.PurchaseComponent
import com.talribex.community.service.model.SaveAvatarIn
import com.talribex.community.share.DomoShareImageActivity
import com.talribex.community.share.ShareSubjectType
import com.talribex.community.usercenter.ProfileRefresher
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import cool.domo.avatar.DomoAvatar
import cool.domo.avatar.DomoColorUtils
import cool.domo.avatar.model.Avatar
import cool.domo.avatar.model.AvatarComponent
import app.ui.binding2.AvatarEditorActivityBinding
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import platform.DimensionUtils

/**
 * Serves as the listener for the header, item pages, lock state view, coin sheet and closet, so
 * every callback ends in a change to viewModel.avatarLiveData or in a save.
 */
class AvatarEditorActivity : DomoBaseActivity(), AvatarComponentViewPagerItemView.ComponentItemListener,
    AvatarEditorHeaderView.Listener, StateViewSwitcher.StateDataSource, AvatarComponentsLockStateView.ComponentActionListener,
    AvatarCoinComponentsView.PurchaseListener, AvatarClosetFragment.ClosetListener {

  private lateinit var binding: AvatarEditorActivityBinding

  private lateinit var networkErrorView: View

  /**
   * Fetches the avatar mall and opens the mall and MO help pages.
   */
  private val coinPurchaseHandler = AvatarMallHelper()

  private val stateController = StateViewSwitcher()

  /**
   * The starting avatar is the user's stored avatar parsed from raw, or the default components
   * with no colour styles when there is no user or no stored avatar.
   */
  private val viewModel: AvatarViewModel by viewModels {
    val avatar = UserCenter.getInstance().getUser()?.avatar?.raw?.toAvatar() ?: Avatar(
      DomoAvatar.defaultComponents(applicationContext),
      emptyMap()
    )
    AvatarViewModelFactory(avatar)
  }

  /**
   * Reacts only to the profile-changed action, which is the same string as the filter registered
   * in onCreate, by refreshing the balances.
   */
  private val profileChangeReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (intent.action == "cool.domo.user.center.user.profile.did.change") {
        updateUserBalance()
      }
    }
  }

  /**
   * Mirrors the header's showDomoAvatar flag so that callers can read it back.
   */
  private var showDomoAvatar = true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = AvatarEditorActivityBinding.inflate(layoutInflater)

    DimensionUtils.setStatusBarColor(this, R.color.avatar_editor_background)
    setContentView(binding.root)

    // Must be assigned before initView, because the mall-load callback and shouldShowRedDot read
    // this lateinit set.
    unlockAvatarHistoryIds = UnlockedAvatarHistory.getInstance().ids.toSet()

    initView()
    setupNetworkErrorView()

    // initView has already set LOADING, so applyVisibility runs once this activity can supply
    // views through findViewForState.
    stateController.setDataSource(this)
    stateController.applyVisibility()

    LocalBroadcastManager.getInstance(this)
      .registerReceiver(
        profileChangeReceiver,
        IntentFilter("cool.domo.user.center.user.profile.did.change")
      )

    binding.avatarEditorHeaderView.setListener(this)

    // Each new avatar value redraws the preview and recomputes the save button's alpha and the
    // coin text.
    viewModel.avatarLiveData.observe(this) {
      binding.avatarEditorHeaderView.avatarView.avatar = it
      updateCoinsAndAlpha()
    }

  }

  override fun onDestroy() {
    // Persists the seen-component history before the receiver is removed.
    UnlockedAvatarHistory.getInstance().saveHistory(this)

    LocalBroadcastManager.getInstance(this)
      .unregisterReceiver(profileChangeReceiver)

    super.onDestroy()
  }

  fun isShowDomoAvatar() = showDomoAvatar

  fun setShowDomoAvatar(value: Boolean) {
    showDomoAvatar = value
    binding.avatarEditorHeaderView.showDomoAvatar = value
  }

  /**
   * Starts the mall load first, then copies the optional tab and position extras into the view
   * model only when they are present.
   */
  private fun initView() {
    loadAvatarMall()

    val pathTab = intent?.getStringExtra(EXTRA_PATH_TAB)
    if (pathTab != null) {
      viewModel.nameLiveData.value = pathTab
    }

    val pathPosition = intent?.getStringExtra(EXTRA_PATH_POSITION)
    if (pathPosition != null) {
      viewModel.idLiveData.value = pathPosition
    }

    binding.loadingView.loadingViewSize = DimensionUtils.dp2px(60f)

    // Swallow touches while loading so they don't reach the views underneath.
    binding.loadingContainerView.setOnClickListener { }

    updateUserBalance()

    binding.saveAlphaButton.setDebouncedClickListener {
      saveAvatar(false, emptyList())
    }

    binding.backButton.setOnClickListener {
      onExitRequested()
    }

    // The MO balance, its icon and the VIP icon open mall or help pages, while the coin balance
    // sends the user to login.
    binding.moAmountTextView.setDebouncedClickListener {
      coinPurchaseHandler.openMallPage(this)
    }

    binding.moAmountImageView.setDebouncedClickListener {
      coinPurchaseHandler.openMallPage(this)
    }

    binding.coinsAmountTextView.setDebouncedClickListener {
      navigateToLogin()
    }

    binding.coinsAmountImageView.setDebouncedClickListener {
      navigateToLogin()
    }

    binding.vipIconImageView.setDebouncedClickListener {
      coinPurchaseHandler.openMoHelp(this)
    }
  }

  /**
   * Dims the save button to 0.4 when the edit equals the stored avatar. A user with no stored
   * avatar gets null here, so the button stays at 1 even on default parts.
   */
  private fun updateCoinsAndAlpha() {
    val userAvatar = UserCenter.getInstance().getUser()?.avatar?.raw?.toAvatar()
    binding.saveAlphaButton.globalAlpha = if (userAvatar != null && userAvatar == viewModel.avatarLiveData.value) .4f else 1f

    val userInfo = UserCenter.getInstance().getUser()

    if (userInfo != null) {
      binding.coinsAmountTextView.text = userInfo.domoCoins.toString()
    } else {
      binding.coinsAmountTextView.text = "0"
    }
  }

  private fun navigateToLogin() {
    DimoCommunity.navigateToLogin(this)
  }

  /**
   * Moves from LOADING to NORMAL on success or ERROR on failure.
   */
  private fun loadAvatarMall() {
    stateController.state = LoadState.LOADING

    coinPurchaseHandler.fetchAvatarMall(
      { avatarMall ->
        stateController.state = LoadState.NORMAL
        viewModel.mallLiveData.value = avatarMall

        // Only on the first load with an empty history: every id from filterLockedComponents is
        // recorded as seen, so those parts never get a red dot, and later loads keep the saved
        // set.
        if (unlockAvatarHistoryIds.isEmpty()) {
          unlockAvatarHistoryIds = avatarMall.filterLockedComponents().toSet()
          UnlockedAvatarHistory.getInstance().addIds(unlockAvatarHistoryIds)
        }
      },
      {
        showToast(
          getString(R.string.common_error_network),
          ToastBuilder.ToastStyle.ERROR
        )
        stateController.state = LoadState.ERROR
      }
    )
  }

  /**
   * Inflated without attaching, then added with -1, -1 (MATCH_PARENT for width and height) so that
   * it fills the container.
   */
  private fun setupNetworkErrorView() {
    networkErrorView = layoutInflater.inflate(
      R.layout.network_error_view,
      binding.errorViewContainerView,
      false
    )

    val previewButton = networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button)
    // Retry reruns the whole mall load and its state changes.
    previewButton.setDebouncedClickListener {
      loadAvatarMall()
    }
    networkErrorView.findViewById<View>(R.id.travel_to_help)
      .setDebouncedClickListener {
        DimoCommunity
          .analyticsProvider
          ?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)

        val intent = Intent(this, NetworkErrorHelpActivity::class.java)
        startActivity(intent)
      }
    // Swallow touches on the error view so they don't reach the views underneath.
    networkErrorView.setOnClickListener { }
    binding.errorViewContainerView.addView(
      networkErrorView,
      -1,
      -1
    )
  }

  /**
   * Back goes through the same unsaved-change check as the back button.
   */
  override fun onBackPressed() {
    onExitRequested()
  }

  /**
   * Finishes directly when the avatar is unchanged; otherwise asks whether to keep editing or leave.
   */
  private fun onExitRequested() {
    // Falls back to the default avatar, so a user without a stored avatar who has not changed the
    // defaults can leave with no prompt.
    val value = UserCenter.getInstance().getUser()?.avatar?.raw?.toAvatar() ?: Avatar(DomoAvatar.defaultComponents(this), emptyMap())

    if (viewModel.avatarLiveData.value == value) {
      finish()
      return
    }

    // Positive keeps editing; negative finishes and drops the unsaved edit.
    val dialog = DialogStyleFactory.createBuilder(this)
      .setTitle(R.string.domo_alert_tips_avatar_exit_title)
      .setMessage(R.string.domo_alert_tips_avatar_exit_message)
      .setPositiveButton(R.string.constantly_edit) { _, _ ->
        // Do nothing, just continue to edit.
      }
      .setNegativeButton(R.string.domo_alert_tips_avatar_exit_cancel) { _, _ -> finish() }
      .create()

    dialog.setOnShowListener {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
        ContextCompat.getColor(this@AvatarEditorActivity, R.color.domo_static_green)
      )

      dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
        ContextCompat.getColor(this@AvatarEditorActivity, R.color.domo_primary_text_color)
      )
    }
    dialog.showSafely()
  }

  /**
   * NORMAL shows the mall and the save button and ERROR hides them; LOADING and EMPTY leave
   * visibility as it was.
   */
  override fun onStateChanged(old: LoadState, new: LoadState) {
    when (new) {
      LoadState.NORMAL -> {
        binding.avatarMallHostFragment.visibility = View.VISIBLE
        binding.saveAlphaButton.visibility = View.VISIBLE
      }
      LoadState.LOADING -> {
      }
      LoadState.ERROR -> {
        binding.avatarMallHostFragment.visibility = View.GONE
        binding.saveAlphaButton.visibility = View.GONE
      }
      LoadState.EMPTY -> {

      }
    }
  }


  /**
   * Undo and redo set the recorded avatar directly instead of going through avatarView; undo wraps
   * the change in applyEdit and redo in applyRecordedEdit.
   */
  override fun onUndo(item: Avatar) {
    binding.avatarEditorHeaderView.applyEdit {
      viewModel.avatarLiveData.value = item
    }
  }

  override fun onRedo(item: Avatar) {
    binding.avatarEditorHeaderView.applyRecordedEdit {
      viewModel.avatarLiveData.value = item
    }
  }

  fun onComponentSelected(component: MallAvatarComponentOut) {
    onComponentsSelected(listOf(component.toAvatarComponent()))
  }

  /**
   * Acts as a toggle. If any incoming id is already worn, the whole batch only removes; otherwise
   * the whole batch is added.
   */
  override fun onComponentsSelected(components: List<AvatarComponent>) {
    val selectedComponents = components.flatMap { component ->
      viewModel.avatarLiveData.value?.components?.filter { it.id == component.id } ?: emptyList()
    }

    if (selectedComponents.isNotEmpty()) {
      // Components that are already worn get taken off again.
      binding.avatarEditorHeaderView.applyEdit {
        // Rebuilds the list from the defaults plus the worn parts, then drops every item matching
        // an incoming id, including defaults. Example: wearing hat h1, selecting [h1] leaves the
        // avatar without h1.
        val list = DomoAvatar.defaultComponents(this).toMutableList()
        list.addAll(viewModel.avatarLiveData.value?.components ?: emptyList())
        // Updates only when something was actually removed.
        if (list.removeAll { item -> components.any { it.id == item.id } }) {
          binding.avatarEditorHeaderView.avatarView.components = list
          viewModel.avatarLiveData.value = binding.avatarEditorHeaderView.avatarView.avatar
        }
      }
    } else {
      binding.avatarEditorHeaderView.applyEdit {
        // addComponents decides how the new parts merge with the worn ones, and the result is read
        // back from avatarView.
        binding.avatarEditorHeaderView.avatarView.addComponents(components)
        viewModel.avatarLiveData.value = binding.avatarEditorHeaderView.avatarView.avatar
      }
    }
  }

  /** The closet's colour button: the custom colour sheet for the selected part's (first) colourable class. */
  override fun onCustomizableClassesSelected(customizableClass: List<String>) =
    onClickColorItem(null, customizableClass.firstOrNull(), true)

  /** A worn-outfit history card was tapped; its pages (history components) are not in this app. */
  override fun selectCategoryPage(position: Int) {}

  /**
   * The picker path opens the colour dialog seeded with the class's current style as hex without
   * alpha, or null when the class has no style; swatches apply at once.
   */
  override fun onClickColorItem(color: Int?, customizableClassName: String?, isPickerColor: Boolean) {
    if (isPickerColor) {
      val colorStyleName = viewModel.avatarLiveData.value?.colorStyles?.get(customizableClassName)
      val currentColor = colorStyleName?.let { DomoColorUtils.parseColor(it) }

      AvatarColorPickerDialog.newInstance(
        currentColor?.let { DomoColorUtils.colorToHexStringWithoutAlpha(it) },
        customizableClassName
      ).show(supportFragmentManager, "")
      return
    }
    this.applyColor(color, customizableClassName, false)
  }

  /**
   * A null class name does nothing. With ignoreUndo the colour is set without the applyEdit
   * wrapper.
   */
  fun applyColor(color: Int?, customizableClassName: String?, ignoreUndo: Boolean = false) {
    if (customizableClassName == null) {
      return
    }
    if (!ignoreUndo) {
      binding.avatarEditorHeaderView.applyEdit {
        binding.avatarEditorHeaderView.avatarView.setColor(color, customizableClassName)
        viewModel.avatarLiveData.value = binding.avatarEditorHeaderView.avatarView.avatar
      }
    } else {
      binding.avatarEditorHeaderView.avatarView.setColor(color, customizableClassName)
      viewModel.avatarLiveData.value = binding.avatarEditorHeaderView.avatarView.avatar
    }
  }

  override fun onComponentClick(component: MallAvatarComponentOut) {
    onComponentsSelected(listOf(component.toAvatarComponent()))
  }

  /**
   * showDialog here sends the user to login instead of saving; otherwise the listed purchases go
   * with the save.
   */
  override fun onClickBuyButton(purchaseComponents: List<PurchaseComponent>, showDialog: Boolean, forceSave: Boolean) {
    if (showDialog) {
      navigateToLogin()
    } else {
      saveAvatar(forceSave, purchaseComponents)
    }
  }

  /**
   * Resolves the changed ids against the mall and lists them in the components sheet with
   * hasUnlockedComponents set to false.
   */
  override fun onComponentsChanged(componentsId: List<String>) {
    val availableList = viewModel.mallLiveData.value?.searchComponents(componentsId) ?: emptyList()

    DomoBottomSheetDialogUtils.showAvatarComponentsDialog(
      this,
      availableList,
      viewModel.avatarLiveData.value?.colorStyles ?: emptyMap(),
      this,
      hasUnlockedComponents = false
    )
  }

  /**
   * Kept so showToast can cancel the previous toast.
   */
  private var toast: Toast? = null

  /**
   * showDialog lets an unchanged avatar still be saved and opens the share screen after success.
   * The loading view is created here but shown only just before the request.
   */
  private fun saveAvatar(showDialog: Boolean, purchaseComponents: List<PurchaseComponent>) {
    val loadingDialog = DomoLoadingView.show(this)

    val value = viewModel.avatarLiveData.value
    val colorStyles = value?.colorStyles ?: emptyMap()

    val model = DomoAvatarIn(
      colorStyles,
      value?.components?.map { it.id } ?: emptyList()
    )
    val saveAvatarIn = SaveAvatarIn(model, purchaseComponents)

    val componentIds = viewModel.avatarLiveData.value?.components?.map { it.id } ?: emptyList()
    // Worn parts the mall marks as not unlocked; null when the mall has not loaded, which skips
    // the purchase check.
    val avatarComponents = viewModel.mallLiveData.value?.searchComponents(componentIds)?.filter { !it.unlock }

    val userAvatar = UserCenter.getInstance().getUser()?.avatar?.raw?.toAvatar()
    // Returns with no request when the edit equals the stored avatar and no share follows.
    if (viewModel.avatarLiveData.value == userAvatar && !showDialog) {
      return
    }

    // Compares ordered id lists. Worn locked [a, b] with purchases [a, b] goes on to save;
    // purchases [] or [b, a] opens a purchase sheet.
    if (!avatarComponents.isNullOrEmpty() &&
      avatarComponents.map { it.id } != purchaseComponents.map { it.componentId }
    ) {
      // Locked components that can be paid with MO only.
      val moOnly = avatarComponents.any { component ->
        component.prices.any { it.type == CurrencyType.MO } &&
          !component.prices.any { it.type == CurrencyType.DOMO_COINS }
      }
      // If any locked part has an MO price but no coin price, the components sheet is shown with a
      // link to the mall page; otherwise the coin purchase sheet is shown.
      if (moOnly) {
        DomoBottomSheetDialogUtils.showAvatarComponentsDialog(
          this,
          avatarComponents,
          viewModel.avatarLiveData.value?.colorStyles ?: emptyMap(),
          this,
          { coinPurchaseHandler.openMallPage(this) },
          showDialog,
          true
        )
        return
      }
      DomoBottomSheetDialogUtils.showCoinComponentsDialog(
        this,
        avatarComponents,
        viewModel.avatarLiveData.value?.colorStyles ?: emptyMap(),
        showDialog,
        this
      )
      return
    }

    loadingDialog.showSafely()
    DomoApiClient.saveAvatar(saveAvatarIn, {
      loadingDialog.dismiss()
      // Parts bought change the coin balance: the profile is fetched again (the balance follows it).
      ProfileRefresher.instance.request()
      if (showDialog) {
        openShareImage()
      }
    }, { _, _ ->
      loadingDialog.dismiss()
      showToast(getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
    })
  }

  /**
   * An unchanged avatar is shared at once. Otherwise the user is asked to save first, and
   * confirming calls saveAvatar with showDialog true, which opens the share screen after success.
   */
  override fun onShareClicked() {
    val avatar = UserCenter.getInstance().getUser()?.avatar?.raw?.toAvatar() ?: Avatar(DomoAvatar.defaultComponents(this), emptyMap())

    if (viewModel.avatarLiveData.value == avatar) {
      openShareImage()
    } else {
      val dialog = DialogStyleFactory.createBuilder(this)
        .setTitle(R.string.domo_alert_tips_avatar_save_title)
        .setMessage(R.string.domo_alert_tips_avatar_save_message)
        .setPositiveButton(R.string.domo_alert_tips_avatar_save_confirm_text) { _, _ ->
          saveAvatar(true, emptyList())
        }
        .setNegativeButton(R.string.domo_cancel) { _, _ ->

        }
        .create()

      dialog.setOnShowListener {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
          ContextCompat.getColor(this@AvatarEditorActivity, R.color.domo_static_green)
        )
      }

      dialog.showSafely()
    }
  }

  private fun openShareImage() {
    startActivity(
      DomoShareImageActivity.createIntent(
        this, ShareSubjectType.USER
      )
    )
    overridePendingTransition(R.anim.domo_fade_in, R.anim.domo_fade_out)
  }

  /**
   * Confirming replaces the whole avatar with the default parts and no colour styles, inside
   * applyEdit.
   */
  override fun onResetClicked() {
    val dialog = DialogStyleFactory.createBuilder(this)
      .setTitle(R.string.domo_alert_reset_avatar_title)
      .setMessage(R.string.domo_alert_reset_avatar_message)
      .setPositiveButton(R.string.domo_dialog_confirm_text) { _, _ ->
        binding.avatarEditorHeaderView.applyEdit {
          viewModel.avatarLiveData.value = Avatar(DomoAvatar.defaultComponents(this), emptyMap())
        }
      }
      .setNegativeButton(R.string.domo_cancel) { _, _ ->

      }
      .create()

    // The colours are swapped from the exit dialog: confirm is plain and cancel is green.
    dialog.setOnShowListener {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
        ContextCompat.getColor(this@AvatarEditorActivity, R.color.domo_primary_text_color)
      )

      dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
        ContextCompat.getColor(this@AvatarEditorActivity, R.color.domo_static_green)
      )
    }

    dialog.showSafely()
  }

  /**
   * Takes one random part from each category, skipping empty ones, and toggles them together. If
   * any is already worn, the batch removes instead of dressing. Nothing happens before the mall
   * loads.
   */
  override fun onEditClicked() {
    viewModel.mallLiveData.value?.categories?.mapNotNull { it.components.randomOrNull() }?.map {
      it.toAvatarComponent()
    }?.let { onComponentsSelected(it) }
  }

  /**
   * SAVE saves with no purchases. NEXT_STEP lists worn locked parts that have a coin price in the
   * coin sheet. Other actions are ignored.
   */
  override fun onSubmit(forceSave: Boolean, buttonViewType: AvatarSubmitAction) {
    when (buttonViewType) {
      AvatarSubmitAction.SAVE -> saveAvatar(forceSave, emptyList())
      AvatarSubmitAction.NEXT_STEP -> {
        val avatars = viewModel.avatarLiveData.value?.components?.map { it.id } ?: emptyList()

        val purchaseComponentData = viewModel.mallLiveData.value?.searchComponents(avatars)?.filter {
          !it.unlock && it.prices.any { price -> price.type == CurrencyType.DOMO_COINS }
        } ?: emptyList()

        DomoBottomSheetDialogUtils.showCoinComponentsDialog(
          this,
          purchaseComponentData,
          viewModel.avatarLiveData.value?.colorStyles ?: emptyMap(),
          forceSave,
          this
        )
      }
      else -> {}
    }

  }

  /**
   * NORMAL and EMPTY have no overlay view of their own.
   */
  override fun findViewForState(state: LoadState): View? {
    return when (state) {
      LoadState.NORMAL -> null
      LoadState.LOADING -> binding.loadingContainerView
      LoadState.ERROR -> networkErrorView
      LoadState.EMPTY -> null
    }
  }

  /**
   * Ids of components already seen, used to hide red dots; loaded in onCreate and grown on the
   * first mall load.
   */
  private lateinit var unlockAvatarHistoryIds: Set<String>

  /**
   * Cancels the previous toast so messages replace each other instead of queuing.
   */
  private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
    toast?.cancel()
    toast = ToastBuilder(this)
      .setStyle(style)
      .setText(text)
      .setYOffset(TOAST_Y_OFFSET)
      .build()
    toast?.show()
  }

  companion object {

    private const val TOAST_Y_OFFSET = 30

    private const val EXTRA_PATH_TAB = "extra_path_tab"
    private const val EXTRA_PATH_POSITION = "extra_path_position"

    /**
     * A null path is stored as a null extra, which reads back as null, so initView leaves the
     * matching LiveData alone.
     */
    fun newIntent(context: Context, pathTab: String?, pathPosition: String?): Intent {
      val intent = Intent(
        context,
        AvatarEditorActivity::class.java
      )
      intent.putExtra(EXTRA_PATH_TAB, pathTab)
      intent.putExtra(EXTRA_PATH_POSITION, pathPosition)

      return intent
    }

  }

  /**
   * A dot shows only for a part that is unlocked, not purchased and not yet in the seen history.
   */
  override fun shouldShowRedDot(componentOut: MallAvatarComponentOut): Boolean {
    return componentOut.id !in unlockAvatarHistoryIds && componentOut.unlock && !componentOut.purchased
  }

  /**
   * Shows zero balances and the disabled VIP icon when there is no user; the VIP icon is enabled
   * only for VIP users.
   */
  private fun updateUserBalance() {
    val userInfo = UserCenter.getInstance().getUser()

    if (userInfo != null) {
      binding.moAmountTextView.text = userInfo.mo.toString()
      binding.coinsAmountTextView.text = userInfo.domoCoins.toString()

      if (userInfo.isVip) {
        binding.vipIconImageView.setImageResource(R.drawable.domo_vip_icon)
      } else {
        binding.vipIconImageView.setImageResource(R.drawable.domo_vip_icon_disabled)
      }
    } else {
      binding.moAmountTextView.text = "0"
      binding.coinsAmountTextView.text = "0"
      binding.vipIconImageView.setImageResource(R.drawable.domo_vip_icon_disabled)
    }

  }
}
