/*
 * Runs the text-recognition screen: the user takes or picks a photo, crops one or more regions,
 * picks a recognition language and a keep-breaks option, and the chosen image file is sent to
 * OcrService. When a file is ready, startRecognition shows a progress dialog and passes it to the
 * service. On success, the cleaned text is handed back to the caller through ResultContract. On
 * failure, either a quota dialog or a toast is shown. A first-run guide overlay, when attached,
 * follows the capture and crop steps. While it is attached, a global layout listener on root keeps
 * its highlight areas aligned with the camera buttons. On API 29 and later, an optional magnifier
 * follows crop-border drags.
 */
package sh.tyy.dalvotia.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Magnifier
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.talribex.camera.CameraActivity
import com.talribex.camera.CameraTabToolBar
import com.talribex.camera.crop.CropBorder
import com.talribex.camera.crop.MultiCropSelectorView
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.activityCameraRequest
import com.talribex.uikit.activityStorageRequest

import sh.tyy.charts.histogram.convertPoint
import dalvotia.app.R
import sh.tyy.dalvotia.alertdialog.createInsufficientAlert
import sh.tyy.dalvotia.guide.newuser.NewUserGuide
import sh.tyy.dalvotia.guide.newuser.OcrGuideView
import sh.tyy.dalvotia.product.ProductLauncher
import sh.tyy.dalvotia.service.OcrService
import sh.tyy.dalvotia.settings.InvitationWebActivity
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.util.collapseSpaces
import sh.tyy.dalvotia.util.normalizeNewlines
import permissions.dispatcher.ktx.PermissionsRequester
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

open class OCRCameraActivity : CameraActivity(), AdapterView.OnItemSelectedListener {
    /**
     * Launch contract for callers: it starts this activity with no extras and reads back the
     * recognized text that returnResult stores.
     */
    class ResultContract : androidx.activity.result.contract.ActivityResultContract<Unit, String?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, OCRCameraActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            // A cancelled result, or an OK result without a "text" extra, yields null.
            return if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("text") else null
        }
    }

    companion object {
        /**
         * This is the same key that returnResult writes and ResultContract.parseResult reads; both
         * use the literal "text", so all three must change together.
         */
        const val EXTRA_TEXT: String = "text"
    }

    private lateinit var spinner: Spinner
    private lateinit var keepBreaksButton: TextView
    private lateinit var guideViewLayoutListener: android.view.ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Typed as Any and cast at each use. It stays null below API 29 or when the magnifier setting
     * is off, so every show and dismiss then does nothing.
     */
    private var magnifier: Any? = null
    /**
     * Backing store for findCachedView; lookups that found a view stay here until clearViewCache
     * is called.
     */
    private val viewCache: MutableMap<Int, View> = linkedMapOf()

    /**
     * Starts from the saved default language. onItemSelected replaces it, and startRecognition
     * reads it at the moment recognition begins.
     */
    private var selectedLanguage = AppSettings.defaultRecognitionLanguage
    private var keepBreaks: Boolean = AppSettings.isOcrKeepBreaks
    private val keepBreaksAllowed: Boolean = true
    private var guideView: OcrGuideView? = null

    /**
     * Used as both the width and the height of the magnifier, and half of it as the corner radius,
     * so the magnifier is drawn as a circle.
     */
    private val magnifierSize: Int = DimensionUtils.dp(128f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The service is initialized before any view setup, because setupViews already reads the
        // language list from it.
        OcrService.initialize(this)
        tabToolbar.modes = kotlin.collections.listOf(CameraTabToolBar.Mode.TEXT_OCR)
        tabToolbar.mode = CameraTabToolBar.Mode.TEXT_OCR

        setupViews()
        adjustLayoutParams()

        // Built once here but only registered while a guide view is attached; onStart adds it, and
        // both guide completion and startRecognition remove it.
        guideViewLayoutListener = android.view.ViewTreeObserver.OnGlobalLayoutListener {
            updateGuideBounds()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppSettings.isMagnifierEnabled) {
            val mag = Magnifier.Builder(root)
                .setSize(magnifierSize, magnifierSize)
                .setCornerRadius(magnifierSize / 2f)
                .setOverlay(ContextCompat.getDrawable(this, R.drawable.camera_magnifler_bg))
                .build()
            magnifier = mag
        }
    }

    /**
     * Adds the language spinner and the keep-breaks button to the top toolbar. Both start
     * invisible and become visible only in showCropUi.
     */
    private fun setupViews() {
        val layoutParams = RelativeLayout.LayoutParams(-2, -1).apply {
            addRule(0xd, -1)
        }

        // Is -1 when the saved language is not in the list; the initial selection below is then
        // skipped and the spinner shows its first entry.
        val selectedIndex = OcrService.OcrLanguage.getAll().indexOf(selectedLanguage)

        spinner = Spinner(this).apply {
            visibility = android.view.View.INVISIBLE
            setBackgroundColor(0)
        }

        val labels = OcrService.OcrLanguage.getAll().map { language ->
            language.getLabel(this)
        }
        val adapter = LanguageAdapter(
            this,
            R.layout.ocr_language_checked_text,
            com.talribex.camera.R.id.text_view,
            labels
        ).apply {
            setDropDownViewResource(R.layout.item_ocr_language_spinner)
        }

        spinner.setPopupBackgroundResource(R.drawable.ocr_language_spinner_bg)
        spinner.adapter = adapter
        spinner.dropDownVerticalOffset = DimensionUtils.dp(56f)
        topToolbar.addView(spinner)
        spinner.layoutParams = layoutParams

        // Both calls are needed: the adapter index colors the dropdown row, and setSelection sets
        // the shown item.
        if (selectedIndex != -1) {
            adapter.setSelectedPosition(selectedIndex)
            spinner.setSelection(selectedIndex)
        }
        // The listener is attached only after the initial selection has been applied.
        spinner.onItemSelectedListener = this

        val inflatedButton = android.view.LayoutInflater.from(this).inflate(
            R.layout.button_keep_breaks,
            topToolbar,
            false
        ) as TextView
        keepBreaksButton = inflatedButton.apply {
            visibility = android.view.View.INVISIBLE
        }
        topToolbar.addView(keepBreaksButton)

        val endParams = RelativeLayout.LayoutParams(-2, -2).apply {
            addRule(21, -1)
            addRule(0xf, -1)
            setMarginEnd(DimensionUtils.dp(16f))
        }
        keepBreaksButton.layoutParams = endParams
        keepBreaksButton.setOnClickListener(::onKeepBreaksClick)

        // Copies the stored preference into the overridable hook before the first restyle, so the
        // button's look matches the saved state.
        setKeepBreaks(AppSettings.isOcrKeepBreaks)
        updateKeepBreaksButton()
    }

    /**
     * Gives the bottom panel a fixed 131dp height and anchors the camera and preview views
     * relative to the bottom view and the top toolbar. Each change is applied by assigning the
     * layout params back to the view, which requests a new layout.
     */
    private fun adjustLayoutParams() {
        val bottomView = findViewById<android.view.View>(com.talribex.community.R.id.bottom_view)
        if (bottomView != null) {
            val layoutParams = bottomView.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.height = DimensionUtils.dp(131)
                bottomView.layoutParams = layoutParams
            }
        }

        val cameraLayoutParams = cameraView.layoutParams
        if (cameraLayoutParams is RelativeLayout.LayoutParams) {
            cameraLayoutParams.apply {
                addRule(2, com.talribex.community.R.id.bottom_view)
                addRule(3, R.id.top_toolbar)
            }
            cameraView.layoutParams = cameraLayoutParams
        }

        (previewImageView.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            addRule(2, com.talribex.community.R.id.bottom_view)
            addRule(3, R.id.top_toolbar)
            previewImageView.layoutParams = this
        }
    }

    /**
     * The guideView == null check keeps repeated onStart calls from adding a second overlay.
     */
    override fun onStart() {
        super.onStart()

        if (NewUserGuide.isStepDone(NewUserGuide.NewUserStep.OCR) && guideView == null) {
            guideView = OcrGuideView(this).also { guide ->
                root.addView(
                    guide,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                val observer = root.viewTreeObserver
                val globalListener = guideViewLayoutListener
                observer.addOnGlobalLayoutListener(globalListener)
                // On completion the overlay is detached and the layout listener removed, so
                // updateGuideBounds stops running for it.
                guide.setCompleteListener(
                    object : OcrGuideView.CompleteListener {
                        override fun onComplete() {
                            guideView?.let(root::removeView)
                            guideView = null
                            root.viewTreeObserver.removeOnGlobalLayoutListener(guideViewLayoutListener)
                        }
                    }
                )
            }
        }
    }

    /**
     * Converts each button's own bounds (0,0 to its measured size) into the guide view's
     * coordinates and passes them in the order capture, recapture, undo. It runs on every global
     * layout of root, so the areas follow the buttons if they move.
     */
    private fun updateGuideBounds() {
        guideView?.apply {
            val captureArea = DimensionUtils.convertRect(
                Rect(0, 0, takePhotoButton.measuredWidth, takePhotoButton.measuredHeight),
                takePhotoButton,
                this
            )
            val recaptureArea = DimensionUtils.convertRect(
                Rect(0, 0, recaptureButton.measuredWidth, recaptureButton.measuredHeight),
                recaptureButton,
                this
            )
            val undoArea = DimensionUtils.convertRect(
                Rect(0, 0, undoButton.measuredWidth, undoButton.measuredHeight),
                undoButton,
                this
            )
            setCropAreas(
                RectF(captureArea),
                RectF(recaptureArea),
                RectF(undoArea)
            )
        }
    }

    /**
     * The position indexes OcrLanguage.getAll(), which is the same list, in the same order, that
     * built the adapter labels. The adapter is updated so the chosen row is colored in the
     * dropdown.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
        (spinner.adapter as? LanguageAdapter)?.setSelectedPosition(position)
        selectedLanguage = OcrService.OcrLanguage.getAll()[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit

    /**
     * Moves the guide forward by crop index: 0 gives CROP_1, 1 gives CROP_2, and 2 or more gives
     * CROP_DONE. While the guide is still on TAKE_PHOTO its step is left unchanged.
     */
    override fun onPathSelected(selector: MultiCropSelectorView, path: Path?, index: Int) {
        super.onPathSelected(selector, path, index)

        guideView?.let { guide ->
            if (guide.step == OcrGuideView.OcrGuideStep.TAKE_PHOTO) {
                return
            }
            guide.step = when {
                index > 1 -> OcrGuideView.OcrGuideStep.CROP_DONE
                index > 0 -> OcrGuideView.OcrGuideStep.CROP_2
                else -> OcrGuideView.OcrGuideStep.CROP_1
            }
        }
    }

    /**
     * On API 29 and later the magnifier follows each drag position; onBorderDragEnded dismisses
     * it.
     */
    override fun onBorderDragged(selector: MultiCropSelectorView, location: Point, border: CropBorder) {
        super.onBorderDragged(selector, location, border)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showMagnifier(location, selector)
        }
    }

    internal fun onBorderDragStarted(selector: MultiCropSelectorView, location: Point, border: CropBorder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showMagnifier(location, selector)
        }
    }

    fun onBorderDragEnded(selector: MultiCropSelectorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (magnifier as? Magnifier)?.dismiss()
        }
    }

    /**
     * The body runs on the UI thread, because startRecognition changes views and shows a dialog.
     */
    override fun onImageFileReady(filepath: String) {
        runOnUiThread {
            startRecognition(filepath)
        }
    }

    override fun createCameraPermissionRequester(requiresPermission: () -> Unit): PermissionsRequester {
        return activityCameraRequest(
            message = getString(R.string.talribex_permission_usage_ocr),
            onPermissionDenied = {},
            requiresPermission = requiresPermission,
        )
    }

    override fun createGalleryPermissionRequester(requiresPermission: () -> Unit): PermissionsRequester {
        return activityStorageRequest(
            message = getString(R.string.talribex_permission_usage_read_media_image_ocr),
            onPermissionDenied = {},
            requiresPermission = requiresPermission,
        )
    }

    /**
     * The capture state hides the language and keep-breaks controls and resets any guide to
     * TAKE_PHOTO.
     */
    override fun showCaptureUi() {
        super.showCaptureUi()
        if (tabToolbar.mode == CameraTabToolBar.Mode.TEXT_OCR) {
            flashButton.visibility = android.view.View.VISIBLE
        }
        spinner.visibility = android.view.View.INVISIBLE
        keepBreaksButton.visibility = android.view.View.INVISIBLE
        guideView?.step = OcrGuideView.OcrGuideStep.TAKE_PHOTO
    }

    override fun showCropUi() {
        super.showCropUi()
        if (tabToolbar.mode == CameraTabToolBar.Mode.TEXT_OCR) {
            flashButton.visibility = android.view.View.INVISIBLE
            // The tip depends on whether a crop area path exists yet: crop_desc_none when there is
            // none, crop_desc_continue otherwise.
            tipsTextView.text = resources.getString(
                if (cropView.areaPath == null) R.string.crop_desc_none else R.string.crop_desc_continue
            )
        }
        spinner.visibility = android.view.View.VISIBLE
        // Visibility goes through the overridable isKeepBreaksAllowed, so a subclass can hide the
        // button.
        keepBreaksButton.visibility =
            if (isKeepBreaksAllowed()) android.view.View.VISIBLE else android.view.View.INVISIBLE
        if (tabToolbar.mode != CameraTabToolBar.Mode.CAPTURE) {
            guideView?.step = OcrGuideView.OcrGuideStep.CROP_1
        }
    }

    /**
     * Any guide still attached is removed and the OCR step is cleared with NewUserGuide before the
     * request is sent. The progress dialog is dismissed in both callbacks.
     */
    private fun startRecognition(filepath: String) {
        val activity = this

        guideView?.let { guide ->
            root.removeView(guide)
            guideView = null
            root.viewTreeObserver.removeOnGlobalLayoutListener(guideViewLayoutListener)
            NewUserGuide.removeStep(NewUserGuide.NewUserStep.OCR)
        }

        val progressDialog = DimoLogoView.createHudDialog(activity)
        progressDialog.showSafely()
        // The option is captured when recognition starts, so a toggle made later does not affect
        // this request.
        val keepBreaks = isKeepBreaksChecked()
        val ocrCallback = object : OcrService.OcrCallback {
            // Spaces are collapsed first and then newlines normalized; the result goes to
            // returnResult, which finishes the activity.
            override fun onSuccess(str: String) {
                progressDialog.dismissSafely()
                activity.returnResult(str.collapseSpaces().normalizeNewlines())
            }

            override fun onError(errorMessage: String, isInsufficient: Boolean) {
                progressDialog.dismissSafely()
                // On a quota failure the alert receives three actions: the first does nothing, the
                // second starts ProductLauncher, and the third reports and opens
                // InvitationWebActivity. The early return skips the toast.
                if (isInsufficient) {
                    StatisticsTracker.reportDiscernLimitTime()
                    DialogStyleFactory.createInsufficientAlert(
                        UserCenterManager.getGender(),
                        activity,
                        { },
                        { ProductLauncher.start(activity, isPresent = false) },
                        {
                            StatisticsTracker.reportIntoInvitation()
                            activity.startActivity(Intent(activity, InvitationWebActivity::class.java))
                        }
                    ).showSafely()
                    return
                }
                // The toast is posted to the UI thread and skipped if the activity is already
                // finishing.
                activity.runOnUiThread {
                    if (!activity.isFinishing) {
                        Toast.makeText(activity, "识别失败: $errorMessage", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
        OcrService.recognizeImage(
            activity,
            keepBreaks,
            true,
            selectedLanguage,
            filepath,
            ocrCallback
        )
    }

    /**
     * The three keep-breaks hooks are open, so a subclass can supply its own state; the button
     * styling and the click handler only go through these getters and the setter.
     */
    protected open fun isKeepBreaksChecked(): Boolean = keepBreaks

    protected open fun isKeepBreaksAllowed(): Boolean = keepBreaksAllowed

    protected open fun setKeepBreaks(value: Boolean) {
        keepBreaks = value
    }

    /**
     * The checked state uses the selected background with blue text; the unchecked state uses the
     * normal background with white text.
     */
    private fun updateKeepBreaksButton() {
        if (isKeepBreaksChecked()) {
            keepBreaksButton.setBackgroundResource(R.drawable.keep_breaks_btn_selected_bg)
            keepBreaksButton.setTextColor(resources.getColor(R.color.dimo_static_dodger_blue))
            return
        }
        keepBreaksButton.setBackgroundResource(R.drawable.keep_breaks_btn_normal_bg)
        keepBreaksButton.setTextColor(Color.WHITE)
    }

    /**
     * Toggles the state, restyles the button, then saves the new value so the next launch starts
     * from it.
     */
    private fun onKeepBreaksClick(view: android.view.View) {
        setKeepBreaks((isKeepBreaksChecked()).not())
        updateKeepBreaksButton()
        AppSettings.isOcrKeepBreaks = isKeepBreaksChecked()
    }

    /**
     * Stores the text under the "text" key with RESULT_OK and closes the screen;
     * ResultContract.parseResult turns this into its String result.
     */
    open fun returnResult(result: String) {
        val resultIntent = Intent().apply {
            putExtra("text", result)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * The touch point is mapped from selector coordinates to root coordinates, and the magnifier
     * is always centered vertically at selectorTop plus half its size. If the point cannot be
     * converted, nothing is shown.
     */
    @RequiresApi(29)
    private fun showMagnifier(location: Point, selector: MultiCropSelectorView) {
        val target = convertPoint(location, selector, root) ?: return
        val edgePadding = DimensionUtils.dp(16f).toFloat()
        val verticalOffset = DimensionUtils.dp(4f)
        val selectorTop = DimensionUtils.dp(68f).toFloat()
        // Move the magnifier to the right side when the touch point is under its default spot
        val x = if (target.x < root.width / 2 && target.y <= selectorTop + magnifierSize + verticalOffset) {
            // Example at density 3: width 1080, padding 48, size 384, offset 12, top 204. A touch
            // at (300, 400) has x under 540 and y at or under 600, so the center x is 1080-48-192
            // = 840. Otherwise the center x is 48+192 = 240. The center y is 204+192 = 396.
            root.width - edgePadding - magnifierSize / 2f
        } else {
            edgePadding + magnifierSize / 2f
        }
        (magnifier as? Magnifier)?.show(
            target.x.toFloat(),
            target.y.toFloat(),
            x,
            selectorTop + magnifierSize / 2f
        )
    }

    /**
     * Must be called when views are replaced, otherwise findCachedView keeps returning the old
     * instances.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only found views are cached; a missing id returns null and is looked up again on the next
     * call.
     */
    fun findCachedView(id: Int): android.view.View? {
        return viewCache[id] ?: findViewById<android.view.View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Array adapter of language labels that also tracks one selected position, and highlights that
     * row in the dropdown.
     */
    class LanguageAdapter(
        context: Context,
        @LayoutRes resource: Int,
        @IdRes textViewResourceId: Int,
        objects: kotlin.collections.List<CharSequence>
    ) : ArrayAdapter<CharSequence>(context, resource, textViewResourceId, objects) {
        private var selectedPosition = -1 // 用于记录当前选中的位置
        private val outlineProvider = RoundedOutlineProvider()

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            notifyDataSetChanged()
        }

        override fun getDropDownView(position: Int, convertView: android.view.View?, parent: ViewGroup): android.view.View {
            // Sets the outline on the dropdown's parent list on every call, clipping the popup to
            // a 16dp rounded rectangle.
            parent.outlineProvider = outlineProvider
            parent.clipToOutline = true
            val view = super.getDropDownView(position, convertView, parent)
            // Both branches set a color, so a recycled convertView that was once the selected row
            // does not keep the blue.
            if (position == selectedPosition) {
                (view as? TextView)?.setTextColor(getContext().resources.getColor(R.color.dimo_static_dodger_blue))
            } else {
                (view as? TextView)?.setTextColor(Color.WHITE)
            }
            return view
        }

        private class RoundedOutlineProvider : ViewOutlineProvider() {
            override fun getOutline(view: android.view.View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, DimensionUtils.dp(16).toFloat())
            }
        }
    }
}
