/*
 * Runs a full-screen painting screen over a reference image, with an optional draw-area layer, and
 * returns the results as saved image URIs. Callers launch it through PainterContract, which packs
 * a Params into extras; initView reads the same extras back to size the board, load the background
 * and load any earlier draw-area layer. The menu view reports user actions through
 * PaintBoardListener, and each callback drives the paint board directly. onComplete saves the
 * board bitmaps, writes a result intent with the same keys, and parseResult turns that intent back
 * into a Params.
 */
package com.talribex.community.createPost.aiArtwork

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.talribex.community.R
import com.talribex.community.common.showExitEditDialog
import com.talribex.community.utils.MediaSaveHelper
import com.talribex.community.utils.saveImage
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import cool.domo.avatar.DomoColorUtils
import app.ui.binding2.AiArtworkPainterActivityBinding
import java.io.Serializable
import platform.DimensionUtils

/**
 * Acts as its own menu listener, so binding must be set in onCreate before any menu callback can
 * fire.
 */
class AIArtworkReferenceImagePainterActivity : AppCompatActivity(), AIArtworkBoardPaintMenuView.PaintBoardListener {


    /**
     * Starts as the first palette color, or null for an empty palette, and is later handed to the
     * custom color picker as its initial value.
     */
    private  var selectedPaintColor: Int?  = AIArtworkColorPalette.colors.firstOrNull()

    /**
     * The same shape serves as launch input and as result, so a result can be passed straight back
     * in to reopen the painter on its own output.
     */
    data class Params(
        val imageUri: Uri?,
        val drawAreaImageUri: Uri?,
        val aspectRatioSize: Pair<Int?, Int?>,
        val isDrawAreaEnabled: Boolean,
    )

    companion object {

        // These keys are shared by the launch intent, the result intent and both sides of the
        // contract, so renaming one breaks all three.
        private const val EXTRA_IMAGE_URI = "extra_image_uri"
        private const val EXTRA_DRAW_AREA_IMAGE_URI = "extra_draw_area_image_uri"
        private const val EXTRA_DIMENSION_RATIO_X = "extra_dimension_ratio_x"
        private const val EXTRA_DIMENSION_RATIO_Y = "extra_dimension_ratio_y"
        private const val EXTRA_DRAW_AREA_ENABLED = "extra_draw_area_enabled"

        // Used whenever a ratio extra is absent, giving an 8:13 board.
        private const val DEFAULT_RATIO_X = 8
        private const val DEFAULT_RATIO_Y = 13

        // Seek bar progress is clamped to this range in dp before it becomes a stroke width.
        private const val MIN_STROKE_WEIGHT = 5
        private const val MAX_STROKE_WEIGHT = 100


        // A millisecond timestamp is appended to each prefix so that successive saves get distinct
        // file names.
        private const val REFERENCE_FILE_PREFIX = "ai_artwork_reference"
        private const val DRAW_AREA_FILE_PREFIX = "ai_artwork_draw_area"
    }

    class PainterContract : ActivityResultContract<Params, Params?>() {
        /**
         * A null ratio part is still written, as a null extra, so getIntExtra falls back to the
         * default ratio on the reading side.
         */
        override fun createIntent(context: Context, input: Params): Intent {
            return Intent(context, AIArtworkReferenceImagePainterActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_URI, input.imageUri)
                putExtra(EXTRA_DRAW_AREA_IMAGE_URI, input.drawAreaImageUri)
                putExtra(EXTRA_DRAW_AREA_ENABLED, input.isDrawAreaEnabled)
                putExtra(EXTRA_DIMENSION_RATIO_X, input.aspectRatioSize.first as Serializable?)
                putExtra(EXTRA_DIMENSION_RATIO_Y, input.aspectRatioSize.second as Serializable?)
            }
        }

        /**
         * Any result code other than RESULT_OK, such as a back press, yields null.
         */
        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): Params? {
            return if (resultCode == Activity.RESULT_OK) {
                // A missing intent or missing flag counts as draw area enabled, matching initView
                // and onComplete.
                val isDrawAreaEnabled = intent?.getBooleanExtra(EXTRA_DRAW_AREA_ENABLED, true) ?: true
                val ratioX = intent?.getIntExtra(EXTRA_DIMENSION_RATIO_X, DEFAULT_RATIO_X) ?: DEFAULT_RATIO_X
                val ratioY = intent?.getIntExtra(EXTRA_DIMENSION_RATIO_Y, DEFAULT_RATIO_Y) ?: DEFAULT_RATIO_Y
                val imageUri: Uri?
                val drawAreaUri: Uri?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Android 13 and later use the typed lookup; older versions use the untyped
                    // one.
                    imageUri = intent?.getParcelableExtra(EXTRA_IMAGE_URI, Uri::class.java)
                    // When drawing areas are disabled, any draw-area URI in the result is dropped.
                    drawAreaUri = if (isDrawAreaEnabled) intent?.getParcelableExtra(EXTRA_DRAW_AREA_IMAGE_URI, Uri::class.java) else null
                } else {
                    imageUri = intent?.getParcelableExtra(EXTRA_IMAGE_URI)
                    drawAreaUri = if (isDrawAreaEnabled) intent?.getParcelableExtra(EXTRA_DRAW_AREA_IMAGE_URI) else null
                }
                Params(imageUri, drawAreaUri, Pair(ratioX, ratioY), isDrawAreaEnabled)
            } else {
                null
            }
        }
    }


    /**
     * Set in onCreate before initView runs; every other method touches it.
     */
    private lateinit var binding: AiArtworkPainterActivityBinding

    /**
     * Loads an image as a draw area layer at the measured canvas size.
     */
    private fun loadDrawAreaLayer(uri: Uri) {
        // The target size is read now, so this must run after the board has been laid out, or the
        // requested size would be zero.
        Glide.with(this)
            .asBitmap()
            .dontAnimate()
            .load(uri)
            .into(object : SimpleTarget<Bitmap>(
                binding.paintBoardView.measuredWidth,
                binding.paintBoardView.measuredHeight
            ) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    binding.paintBoardView.setDrawAreaLayer(resource)
                }
            })
    }


    /**
     * A null value is still stored as the selected color, but the board keeps its previous paint
     * color.
     */
    private fun applyPaintColor(value: Int?) {
        selectedPaintColor = value
        value?.let {
            binding.paintBoardView.setPaintColor(
                it
            )
        }
    }

    private fun initView() {
        binding.paintStrokeWeightProgressDisplayView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        binding.strokeWeightProgressView.clipToBoundsOutline()
        binding.paintMenuView.setListener(this)
        // Only an explicit false disables the draw area; a missing extra leaves it enabled.
        binding.paintMenuView.drawAreaEnabled = intent?.getBooleanExtra(EXTRA_DRAW_AREA_ENABLED, true) != false
        binding.paintBoardView.setBackgroundImage(intent?.getParcelableExtra(EXTRA_IMAGE_URI))
        val drawAreaUri = intent?.getParcelableExtra<Uri?>(EXTRA_DRAW_AREA_IMAGE_URI)
        if (drawAreaUri != null) {
            // Posted so the load runs after layout, once the board has its measured size.
            binding.paintBoardView.post { loadDrawAreaLayer(drawAreaUri) }
        }

        val ratioX = intent?.getIntExtra(EXTRA_DIMENSION_RATIO_X, DEFAULT_RATIO_X) ?: DEFAULT_RATIO_X
        val ratioY = intent?.getIntExtra(EXTRA_DIMENSION_RATIO_Y, DEFAULT_RATIO_Y) ?: DEFAULT_RATIO_Y

        // Height follows the width by the requested aspect ratio
        val view = binding.paintBoardView
        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        // The H prefix derives height from width, so a 800 px wide board at 8:13 becomes 1300 px
        // tall.
        lp.dimensionRatio = "H,$ratioX:$ratioY"
        view.layoutParams = lp

        // Any change to the undo history also closes an open stroke-weight slider and clears its
        // menu highlight.
        binding.paintBoardView.onUndoListChange = {
            binding.paintMenuView.canRedo =
                binding.paintBoardView.undoManager.hasUndo
            binding.paintMenuView.canUndo = binding.paintBoardView.undoManager.hasRedo

            if (binding.seekbarContainerView.visibility == View.VISIBLE) {
                binding.seekbarContainerView.visibility = View.INVISIBLE
                binding.paintMenuView.selectedPenWeight = false
            }
        }

        binding.seekbarContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(8))
        binding.painterSeekBar.setPadding(10, 0, 10, 0)
        // The pivot is the top-left corner and the rotation is 270 degrees, so the horizontal seek
        // bar shows as a vertical slider growing upward, nudged 10 dp left.
        binding.seekbarContainerView.pivotX = 0f
        binding.seekbarContainerView.pivotY = 0f
        binding.seekbarContainerView.rotation = 270f
        binding.seekbarContainerView.translationX = -DimensionUtils.dpToPx(10).toFloat()

        binding.painterSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Clamps to 5..100; for example, dragging to 2 gives 5 and 120 gives 100, and the
                // clamped value is written back so the thumb matches the stroke.
                var progress = progress

                if (progress < MIN_STROKE_WEIGHT) {
                    progress = MIN_STROKE_WEIGHT
                }

                if (progress >= MAX_STROKE_WEIGHT) {
                    progress = MAX_STROKE_WEIGHT
                }

                seekBar?.let {
                    it.progress = progress
                }


                val penWeight = progress
                // Progress is read as dp and converted to pixels, so strokes look the same
                // thickness across screen densities.
                binding.paintBoardView.setStrokeWeight(
                    DimensionUtils.dpToPxF(penWeight.toFloat())
                )

                binding.strokeWeightProgressTextView.text =
                    getString(R.string.domo_progress_text, progress)
                // The preview dot is resized to the same dp value, so it shows the actual stroke
                // width.
                binding.strokeWeightProgressView.let {
                    val params = it.layoutParams
                    params.height = DimensionUtils.dpToPx(progress)
                    params.width = DimensionUtils.dpToPx(progress)
                    it.layoutParams = params
                }
            }

            // The size preview is shown only while the thumb is being dragged.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                binding.paintStrokeWeightProgressDisplayView.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                binding.paintStrokeWeightProgressDisplayView.visibility = View.INVISIBLE

            }
        })
    }

    override fun onUndo() {
        binding.paintBoardView.undoManager.redo()
    }

    /**
     * Toggles the slider and keeps the menu's pen-weight highlight in step with whether it is
     * visible.
     */
    override fun onPenWeightClick() {
        binding.seekbarContainerView.visibility =
            if (binding.seekbarContainerView.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        binding.paintMenuView.selectedPenWeight = binding.seekbarContainerView.visibility == View.VISIBLE
    }

    /**
     * Always switches the board back to paint mode; notSelect clears the menu's selection, and
     * otherwise the color is marked only if some color was already selected.
     */
    fun selectColor(color: Int, notSelect: Boolean) {
        binding.paintBoardView.setPaintMod(
            PaintMode.PAINT
        )
        binding.paintMenuView.selectedColor = if (notSelect) {
            null
        } else {
            if (binding.paintMenuView.selectedColor != null) {
                color
            } else null
        }

        binding.paintMenuView.customColorRes = color
        applyPaintColor(
                    color
        )
    }
    /**
     * If the board has no bitmap, this returns without setting a result, and the screen stays
     * open.
     */
    override fun onComplete() {
        val bitmap = binding.paintBoardView.bitmap
        if(bitmap == null) return
        val drawAreaBitmap = binding.paintBoardView.drawAreaBitmap
        try {
            val bitmapUri = MediaSaveHelper.saveBitmapAsUri(
                this,
                "${REFERENCE_FILE_PREFIX}_${System.currentTimeMillis()}.png",
                bitmap
            )
            // The draw-area layer is saved only when it has content and the board reports a draw
            // area; otherwise the result carries a null draw-area URI.
            val drawAreaUri = if (!MediaSaveHelper.isBlankBitmap(drawAreaBitmap) && binding.paintBoardView.hasDrawArea) {
                MediaSaveHelper.saveBitmapAsUri(
                    this,
                    "${DRAW_AREA_FILE_PREFIX}_${System.currentTimeMillis()}.png",
                    drawAreaBitmap
                )
            } else {
                null
            }

            // The result carries the two URIs along with the ratio and draw-area flag the
            // activity was started with.
            val source = this@AIArtworkReferenceImagePainterActivity.intent
            val intent = Intent()
            intent.putExtra(EXTRA_IMAGE_URI, bitmapUri)
            intent.putExtra(EXTRA_DRAW_AREA_IMAGE_URI, drawAreaUri)
            // Echoing the launch flag and ratio lets parseResult rebuild a full Params without the
            // caller keeping its own copy.
            intent.putExtra(EXTRA_DRAW_AREA_ENABLED, source?.getBooleanExtra(EXTRA_DRAW_AREA_ENABLED, true) != false)
            intent.putExtra(EXTRA_DIMENSION_RATIO_X, source?.getIntExtra(EXTRA_DIMENSION_RATIO_X, DEFAULT_RATIO_X) ?: DEFAULT_RATIO_X)
            intent.putExtra(EXTRA_DIMENSION_RATIO_Y, source?.getIntExtra(EXTRA_DIMENSION_RATIO_Y, DEFAULT_RATIO_Y) ?: DEFAULT_RATIO_Y)
            setResult(RESULT_OK, intent)
            finish()

        }catch (ex: Exception){
            ex.printStackTrace()
            Toast.makeText(this, R.string.save_photo_library_fail, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDrawToolChange(playerType: DrawTool) {
        binding.paintBoardView.setTargetPlayerType(playerType)
        binding.paintBoardView.setPaintMod(PaintMode.PAINT)
    }

    /**
     * Asks for confirmation only when there are strokes to lose; an untouched board closes at
     * once.
     */
    override fun onCancel() {
        if (binding.paintBoardView.hasPathData) DialogStyleFactory.showExitEditDialog(
            this,
            {
                finish()
            }) else
            finish()
    }

    /**
     * A null color means the custom swatch was tapped, which opens the picker preset to the
     * current color as a hex string without alpha, instead of changing the paint.
     */
    override fun onColorSelected(colorRes: Int?) {
        if (colorRes == null) {
            binding.paintMenuView.customColorRes = this.selectedPaintColor
            val hex = this.selectedPaintColor?.let { DomoColorUtils.colorToHexStringWithoutAlpha(it) }
            AIArtworkPaintColorPickerBottomFragment.newInstance(
                hex
            ).show(supportFragmentManager, "")
            return
        }
        applyPaintColor(
            colorRes
        )
        binding.paintBoardView.setPaintMod(
            PaintMode.PAINT
        )
    }

    /**
     * Saves only the main board bitmap, not the draw-area layer, and leaves the screen open.
     */
    override fun onSaveToGallery() {
        val bitmap = binding.paintBoardView.bitmap
        if (bitmap != null) saveImage(bitmap)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating first is required because both setContentView and initView read binding.
        binding = AiArtworkPainterActivityBinding.inflate(layoutInflater)
        DimensionUtils.setStatusBarColor(this, R.color.dimo_static_black_card)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DimensionUtils.setLightStatusBar(this, true)
        }
        setContentView(binding.root)
        initView()
    }

    override fun onRedo() {
        binding.paintBoardView.undoManager.undo()
    }

    override fun onPaintModeClick(boardPlayerPaintMod: PaintMode) {
        when (boardPlayerPaintMod) {
            PaintMode.ERASER -> {
                binding.paintBoardView.setPaintMod(PaintMode.PAINT)
            }

            PaintMode.PAINT -> {
                binding.paintBoardView.setPaintMod(PaintMode.ERASER)
            }

            else -> {}
        }
    }
}
