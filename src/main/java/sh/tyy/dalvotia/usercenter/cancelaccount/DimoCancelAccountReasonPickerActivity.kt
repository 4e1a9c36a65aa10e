/*
 * Shows a screen where the user picks one of four account-cancellation reasons and submits it to
 * the user-center service. Tapping an option stores it in selectedReason, ticks only that option
 * and turns the commit button green. The commit button sends the reason and the token from the
 * launching Intent. On success the user is logged out and the screen finishes with RESULT_OK. On
 * failure an error toast is shown and the screen stays open. CancelAccountContract starts this
 * screen with the token and turns its result code into a Boolean.
 */
package sh.tyy.dalvotia.usercenter.cancelaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import databinding.CancelAccountReasonPickerActivityBinding
import platform.DimensionUtils
import sh.tyy.dalvotia.usercenter.R
import sh.tyy.dalvotia.usercenter.ToolbarActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.service.DimoCodeResultCallback
import sh.tyy.dalvotia.usercenter.service.UserCenterServiceFactory
import sh.tyy.dalvotia.usercenter.service.model.CancelAccountBody
import sh.tyy.dalvotia.usercenter.service.model.DimoCancelAccountErrorCode
import sh.tyy.dalvotia.usercenter.service.model.DimoCancelAccountReason
import sh.tyy.dalvotia.usercenter.service.model.DimoCodeResult
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

internal class DimoCancelAccountReasonPickerActivity : ToolbarActivity() {

  companion object {
    private const val EXTRA_TOKEN = "token"
  }

  private lateinit var binding: CancelAccountReasonPickerActivityBinding

  /**
   * Stays null until the first option tap, and the commit handler does nothing while it is null.
   */
  private var selectedReason: DimoCancelAccountReason? = null

  /**
   * Assigned in onCreate before initView, so the commit handler never reads it uninitialized.
   */
  private lateinit var cancelAccountToken: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = CancelAccountReasonPickerActivityBinding.inflate(layoutInflater)
    DimensionUtils.setStatusBarColor(this, R.color.dimo_white_bg)
    setContentView(binding.root)
    val toolbar: Toolbar = binding.toolBar
    setupToolbar(toolbar)

    // A missing extra becomes an empty string instead of null, so the lateinit field is always
    // set.
    cancelAccountToken = intent.getStringExtra(EXTRA_TOKEN) ?: ""

    initView()
  }

  private fun onUselessAccountClick(view: View?) {
    selectReason(DimoCancelAccountReason.CANCEL_USELESS_ACCOUNT)
  }

  private fun onNoLongerUseClick(view: View?) {
    selectReason(DimoCancelAccountReason.DONT_WANT_TO_USE_DIMO_ANYMORE)
  }

  private fun onUnbindPhoneClick(view: View?) {
    selectReason(DimoCancelAccountReason.UNBINDING_PHONE_NUMBER)
  }

  private fun onOtherReasonClick(view: View?) {
    selectReason(DimoCancelAccountReason.OTHER)
  }

  private fun selectReason(reason: DimoCancelAccountReason?) {
    // Tapping the option that is already selected returns early, so nothing is redrawn and there
    // is no way to deselect it.
    if (selectedReason == reason) return

    selectedReason = reason

    // A non-null reason refreshes the ticks and turns the button green. A null reason only greys
    // the button and leaves the icons unchanged.
    if (reason != null) {
      updateReasonIcons(reason)
      binding.commitButton.setBackgroundResource(R.color.static_green)
    } else {
      binding.commitButton.setBackgroundResource(R.color.separator_view_color)
    }
  }

  /**
   * Each branch sets all four flags, so exactly one option shows its tick. For example, OTHER
   * turns off the first three and turns on otherOption.
   */
  private fun updateReasonIcons(reason: DimoCancelAccountReason?) {
    when (reason) {
      DimoCancelAccountReason.CANCEL_USELESS_ACCOUNT -> {
        binding.haveMultipleAccountsOption.showSelectedIcon = true
        binding.doNotWantToUseDomoOption.showSelectedIcon = false
        binding.unbundlePhoneOption.showSelectedIcon = false
        binding.otherOption.showSelectedIcon = false
      }

      DimoCancelAccountReason.DONT_WANT_TO_USE_DIMO_ANYMORE -> {
        binding.haveMultipleAccountsOption.showSelectedIcon = false
        binding.doNotWantToUseDomoOption.showSelectedIcon = true
        binding.unbundlePhoneOption.showSelectedIcon = false
        binding.otherOption.showSelectedIcon = false
      }

      DimoCancelAccountReason.UNBINDING_PHONE_NUMBER -> {
        binding.haveMultipleAccountsOption.showSelectedIcon = false
        binding.doNotWantToUseDomoOption.showSelectedIcon = false
        binding.unbundlePhoneOption.showSelectedIcon = true
        binding.otherOption.showSelectedIcon = false
      }

      DimoCancelAccountReason.OTHER -> {
        binding.haveMultipleAccountsOption.showSelectedIcon = false
        binding.doNotWantToUseDomoOption.showSelectedIcon = false
        binding.unbundlePhoneOption.showSelectedIcon = false
        binding.otherOption.showSelectedIcon = true
      }

      null -> {}
    }
  }

  private fun initView() {
    // 添加 outline 圆角
    binding.optionsContainerView.clipToRoundedOutline(DimensionUtils.dp(16))
    binding.commitButton.clipToBoundsOutline()

    // 注册监听器
    binding.haveMultipleAccountsOption.setOnClickListener { onUselessAccountClick(it) }
    binding.doNotWantToUseDomoOption.setOnClickListener { onNoLongerUseClick(it) }
    binding.unbundlePhoneOption.setOnClickListener { onUnbindPhoneClick(it) }
    binding.otherOption.setOnClickListener { onOtherReasonClick(it) }

    // Each guard below ends the tap silently, with no toast, if no reason is picked, no user is
    // returned or the user has no shimoID.
    binding.commitButton.setDebouncedClickListener {
      val reason = selectedReason ?: return@setDebouncedClickListener
      val user = UserCenterManager.getUser() ?: return@setDebouncedClickListener
      val uid = user.shimoID ?: return@setDebouncedClickListener

      val activity = this@DimoCancelAccountReasonPickerActivity
      // The HUD is shown before the request is queued and dismissed in both onSuccess and onError,
      // so it never outlives the call.
      val hudDialog = DimoLogoView.createHudDialog(activity)
      hudDialog.showSafely()
      val call =
        UserCenterServiceFactory.createService()
          .cancelAccount(
            uid,
            CancelAccountBody(
              reason = reason,
              cancelAccountToken = cancelAccountToken,
            ),
          )
      call.enqueue(
        object :
          DimoCodeResultCallback<DimoCancelAccountErrorCode>(DimoCancelAccountErrorCode.values()) {
          override fun onSuccess(result: DimoCodeResult) {
            hudDialog.dismissSafely()
            // Logout runs before setResult and finish, so by the time the caller receives
            // RESULT_OK the user is already cleared.
            UserCenterManager.logout()
            activity.setResult(RESULT_OK)
            activity.finish()
          }

          override fun onError(
            error: Throwable,
            typedValue: DimoCancelAccountErrorCode?,
          ) {
            hudDialog.dismissSafely()
            // Uses the error code's own localized text when typedValue is present, and otherwise
            // falls back to the generic network-error string.
            val message =
              typedValue?.localizedDescription(activity)
                ?: activity.getString(R.string.usercenter_network_error)
            ToastBuilder(activity)
              .setStyle(ToastBuilder.ToastStyle.ERROR)
              .setText(message)
              .show()
          }
        },
      )
    }
  }

  /**
   * The Input carries the token that createIntent puts under EXTRA_TOKEN. The Boolean output
   * reports whether cancellation succeeded.
   */
  class CancelAccountContract : ActivityResultContract<CancelAccountContract.Input, Boolean>() {

    data class Input(val cancelAccountToken: String)

    override fun createIntent(context: Context, input: Input): Intent {
      val intent = Intent(context, DimoCancelAccountReasonPickerActivity::class.java)
      intent.putExtra(EXTRA_TOKEN, input.cancelAccountToken)
      return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
      // Only RESULT_OK maps to true. A back press gives RESULT_CANCELED, which maps to false, as
      // does any other code.
      return resultCode == Activity.RESULT_OK
    }
  }
}
