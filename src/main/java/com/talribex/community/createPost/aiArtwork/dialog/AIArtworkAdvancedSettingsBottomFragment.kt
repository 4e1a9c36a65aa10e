/*
 * Shows a full-height bottom sheet of advanced artwork settings. Its Compose content reads two
 * snapshot-state fields, which LiveData observers on a view model shared with the parent fragment
 * keep current. The content calls back through the ArtworkDialogCallbacks overrides, and each one
 * opens a small input dialog or a sampler picker filled from the view model's current config. The
 * numeric dialogs parse and range-check the text; bad input shows an error toast and leaves the
 * dialog open, while good input is written to the view model and the dialog closes.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.common.compose.DomoPickerItem
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.viewModel.AIArtworkAcgConfigViewModel
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.InputDialog
import java.util.Locale
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

class AIArtworkAdvancedSettingsBottomFragment : BottomSheetDialogFragment(), ArtworkDialogCallbacks {

  /**
   * Scoped to the parent fragment, so this sheet edits the same view model the parent holds;
   * creating the sheet without a parent fragment makes requireParentFragment throw.
   */
  private val viewModel: AIArtworkAcgConfigViewModel by viewModels(ownerProducer = { requireParentFragment() })
  /**
   * Compose snapshot state: each assignment from the observer below recomposes the content with
   * the new config; it stays null until the first LiveData emission.
   */
  private var artworkState: AIArtworkAcgConfig? by mutableStateOf(null)
  /**
   * True while the view model holds a non-null seed; passed to the content alongside the config.
   */
  private var hasSeedValue: Boolean by mutableStateOf(false)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.DomoDialogStyle)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val baseDialog = super.onCreateDialog(savedInstanceState)
    // If the base dialog is not a BottomSheetDialog, it is returned unchanged, with no content or
    // observers attached.
    val dialog = baseDialog as? BottomSheetDialog ?: return baseDialog

    val contentView = ComposeView(dialog.context)
    contentView.setContent {
      // The content receives this fragment as its callbacks, and the trailing lambda closes the
      // whole sheet.
      AIArtworkAdvancedSettingsContentView(artworkState, this@AIArtworkAdvancedSettingsBottomFragment, viewModel, hasSeedValue) { dismiss() }
    }
    dialog.setContentView(contentView)

    // The observers use the fragment as lifecycle owner, so they stop when it is destroyed; values
    // that arrive later still recompose the content because they are written to snapshot state.
    viewModel.artworkStateLiveData.observe(this) { state ->
      artworkState = state
    }
    viewModel.seed.observe(this) {
      hasSeedValue = it != null
    }
    // Clears the sheet's own background and lets it wrap its content; if the design_bottom_sheet
    // view is not found, the sheet keeps its default sizing.
    dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { view ->
      view.background = null
      val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
      view.layoutParams = layoutParams
      val behavior = dialog.behavior
      val displayMetrics = DisplayMetrics().also {
        val windowManager =
          dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(it)
      }
      // A peek height equal to the full screen height, together with the expanded state, keeps the
      // sheet from opening partly collapsed; setHideable(false) stops it from being dragged away.
      behavior.setPeekHeight(displayMetrics.heightPixels)
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
      behavior.setHideable(false)
      dialog.behavior.peekHeight = displayMetrics.heightPixels
    }

    return dialog
  }

  override fun onDismiss() {
    // Resets the seed to null, which also turns hasSeedValue false through the seed observer.
    viewModel.setSeed(null)
  }

  // 创建数字输入对话框的辅助函数
  private fun createNumberInputDialog(context: Context, hint: String): Pair<Dialog, InputDialog> {
    // Declared before the dialog exists so the cancel listener can capture it; the listener only
    // runs on a click, after the assignment below has happened.
    var dialog: Dialog? = null
    val contentView = InputDialog(context)
    contentView.editText.setHint(hint)
    contentView.confirmButton.text = context.getString(R.string.domo_dialog_confirm_text)
    contentView.confirmButton.setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
    contentView.cancelButton.text = context.getString(R.string.domo_back)
    // Cancel closes both the input view and its host dialog; each caller sets its own confirm
    // listener.
    contentView.cancelButton.setOnClickListener {
      contentView.dismiss()
      dialog?.dismissSafely()
    }
    dialog = DialogHelper.createTransparentDialog(context, contentView)
    return Pair(dialog, contentView)
  }

  // 显示数字输入对话框的辅助函数
  private fun showNumberInputDialog(
    title: String,
    hint: String,
    value: Long?,
    valueRange: LongRange?,
    onUpdate: (Long) -> Unit,
    lengthLimit: Int? = null
  ) {
    // Does nothing if the fragment is no longer attached to a context.
    val context = context ?: return
    val (dialog, contentView) = createNumberInputDialog(context, hint)
    contentView.editText.inputType = InputType.TYPE_CLASS_NUMBER
    // Only digits can be typed, so negative numbers cannot be entered; an empty field parses to
    // null and gets the invalid-number toast.
    contentView.editText.keyListener = DigitsKeyListener.getInstance("0123456789")
    if (lengthLimit != null) {
      // A 16-digit cap, as the seed caller uses, allows at most 9999999999999999, which is below
      // Long.MAX_VALUE, so toLongOrNull cannot fail on overflow.
      contentView.editText.filters = arrayOf(InputFilter.LengthFilter(lengthLimit))
    }
    contentView.setTitle(title)
    contentView.editText.setText(value?.toString() ?: "")
    contentView.confirmButton.setOnClickListener {
      val inputValue = contentView.editText.text.toString().toLongOrNull()
      if (inputValue == null) {
        showMessage(context.getString(R.string.domo_ai_artwork_dialog_num_valid_error), ToastBuilder.ToastStyle.ERROR)
        return@setOnClickListener
      }
      // A null range accepts any parsed value, as in the seed dialog; LongRange bounds are
      // inclusive, so the end values themselves pass.
      if (valueRange != null && !valueRange.contains(inputValue)) {
        val rangeMessage = context.getString(
          R.string.domo_ai_artwork_dialog_valid_num_range,
          valueRange.first.toString(),
          valueRange.last.toString()
        )
        showMessage(rangeMessage, ToastBuilder.ToastStyle.ERROR)
        return@setOnClickListener
      }
      // After an error toast the dialog stays open; it closes only once onUpdate has run.
      onUpdate(inputValue)
      dialog.dismissSafely()
    }
    // The host dialog is shown first, then the input view's own show is called.
    dialog.showSafely()
    contentView.show()
  }

  /**
   * Kept so that each new message cancels the previous toast instead of queuing behind it.
   */
  private var currentToast: Toast? = null
  private fun showMessage(message: String, style: ToastBuilder.ToastStyle) {
    // Posts to the UI thread; if the fragment has no activity, the message is dropped.
    activity?.runOnUiThread { showToastOnUi(style, message) }
  }

  private fun showToastOnUi(
    style: ToastBuilder.ToastStyle,
    message: String,
  ) {
    val context = this.context ?: return
    currentToast?.cancel()
    currentToast = ToastBuilder(context).apply {
      this.setStyle(style)
      this.setText(message)
    }.build()
    currentToast?.show()
  }

  // ============ ArtworkDialogCallbacks 实现 ============

  override fun onSubmit() {
    val context = context ?: return
    val config = viewModel.artworkState ?: return
    // Eta bounds come from progressRange; the title shows them truncated to Int, while the range
    // error shows them with two decimals.
    val etaRange = ValidationLimits.progressRange
    val title = context.getString(
      R.string.domo_ai_artwork_eta_dialog_title,
      etaRange.start.toInt(),
      etaRange.endInclusive.toInt()
    )
    val hint = context.getString(R.string.domo_ai_artwork_eta_dialog_hint)
    // The input only accepts '.' as decimal separator, so the prefilled value must not be localized
    val value = String.format(Locale.US, "%.2f", config.etaAncestral)

    val (dialog, contentView) = createNumberInputDialog(context, hint)
    contentView.editText.inputType = InputType.TYPE_CLASS_NUMBER
    // Allowing '.' means several dots can be typed; text such as 1.2.3 fails toFloatOrNull and
    // gets the invalid-number toast.
    contentView.editText.keyListener = DigitsKeyListener.getInstance("0123456789.")
    contentView.setTitle(title)
    contentView.editText.setText(value)
    contentView.confirmButton.setOnClickListener {
      val inputValue = contentView.editText.text.toString().toFloatOrNull()
      if (inputValue == null) {
        showMessage(context.getString(R.string.domo_ai_artwork_dialog_num_valid_error), ToastBuilder.ToastStyle.ERROR)
        return@setOnClickListener
      }
      // The float range check is inclusive at both ends; out-of-range input keeps the dialog open
      // through the else branch.
      if (inputValue !in etaRange) {
        val rangeMessage = context.getString(
          R.string.domo_ai_artwork_dialog_valid_num_range,
          "%.2f".format(etaRange.start),
          "%.2f".format(etaRange.endInclusive)
        )
        showMessage(rangeMessage, ToastBuilder.ToastStyle.ERROR)
      } else {
        viewModel.setEtaAncestral(inputValue)
        dialog.dismissSafely()
      }
    }
    dialog.showSafely()
    contentView.show()
  }

  override fun onConfirm() {
    val context = context ?: return
    val config = viewModel.artworkState ?: return
    val title = context.getString(R.string.domo_ai_artwork_seed_dialog_title)
    val hint = context.getString(R.string.domo_ai_artwork_seed_dialog_hint)
    // The seed has no range check, only a 16-digit limit; the field starts empty when config.seed
    // is null.
    showNumberInputDialog(title, hint, config.seed, null, { viewModel.setSeed(it) }, lengthLimit = 16)
  }

  override fun onNext() {
    // Returns early when no seed is set; otherwise it passes the current seed back through
    // setSeed.
    val seedValue = viewModel.seed.value ?: return
    viewModel.setSeed(seedValue)
  }

  override fun onBack() {
    val context = context ?: return
    val config = viewModel.artworkState ?: return
    val stepsRange = ValidationLimits.countRange
    val title = context.getString(
      R.string.domo_ai_artwork_steps_dialog_title,
      stepsRange.start,
      stepsRange.endInclusive
    )
    val hint = context.getString(R.string.domo_ai_artwork_steps_dialog_hint)
    // Steps are edited as a Long and converted back with toInt. The length limit is the digit
    // count of the upper bound, so with an upper bound of 150 up to 999 can be typed, and the
    // range check then rejects anything above 150.
    showNumberInputDialog(
      title,
      hint,
      config.steps.toLong(),
      LongRange(stepsRange.start.toLong(), stepsRange.endInclusive.toLong()),
      { viewModel.setSteps(it.toInt()) },
      lengthLimit = stepsRange.endInclusive.toString().length
    )
  }

  override fun onRetry() {
    val context = context ?: return
    val config = viewModel.artworkState ?: return
    // The cfg scale bounds come from strokeWidthRange; out-of-range input returns early, so the
    // dialog stays open.
    val cfgScaleRange = ValidationLimits.strokeWidthRange
    val title = context.getString(
      R.string.domo_ai_artwork_cfg_scale_dialog_title,
      cfgScaleRange.start.toInt(),
      cfgScaleRange.endInclusive.toInt()
    )
    val hint = context.getString(R.string.domo_ai_artwork_cfg_scale_dialog_hint)
    // The input only accepts '.' as decimal separator, so the prefilled value must not be localized
    val value = String.format(Locale.US, "%.1f", config.cfgScale)

    val (dialog, contentView) = createNumberInputDialog(context, hint)
    contentView.editText.inputType = InputType.TYPE_CLASS_NUMBER
    contentView.editText.keyListener = DigitsKeyListener.getInstance("0123456789.")
    contentView.setTitle(title)
    contentView.editText.setText(value)
    contentView.confirmButton.setOnClickListener {
      val inputValue = contentView.editText.text.toString().toFloatOrNull()
      if (inputValue == null) {
        showMessage(context.getString(R.string.domo_ai_artwork_dialog_num_valid_error), ToastBuilder.ToastStyle.ERROR)
        return@setOnClickListener
      }
      if (inputValue !in cfgScaleRange) {
        val rangeMessage = context.getString(
          R.string.domo_ai_artwork_dialog_valid_num_range,
          "%.2f".format(cfgScaleRange.start),
          "%.2f".format(cfgScaleRange.endInclusive)
        )
        showMessage(rangeMessage, ToastBuilder.ToastStyle.ERROR)
        return@setOnClickListener
      }
      viewModel.setCfgScale(inputValue)
      dialog.dismissSafely()
    }
    dialog.showSafely()
    contentView.show()
  }

  override fun onCancel() {
    val context = context ?: return
    // Nothing opens while the view model has no config.
    viewModel.artworkState?.let { state ->
      val currentValue = state.sampler.raw
      // Every sampler becomes a picker item keyed by its raw value, and the current sampler's raw
      // value is passed in as the current value.
      val samplers = AIArtworkSampler.values().map {
        DomoPickerItem(it.raw, it.stringResId, null)
      }
      DomoBottomSheetDialogUtils.showItemPickerDialog(context, currentValue, samplers) { 
        value ->
        AIArtworkSampler.values().find { it.raw == value.id }?.let {
          viewModel.setSampler(it)
        }
      }
    }
  }

  override fun onFocusMove(focusState: FocusState) {
    // 在BottomSheet中不处理焦点移动
  }
}
