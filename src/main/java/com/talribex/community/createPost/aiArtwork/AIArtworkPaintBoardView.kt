/*
 * Stacks a background image, a pen layer and a draw-area layer, and routes drawing settings to
 * whichever layer the current DrawTool selects. When a layer finishes a path, the path and its
 * tool are wrapped in PaintData and pushed onto an UndoRedoStack. The onUndo and onRedo callbacks
 * move that entry between the stack's two sides, adding the path back to its layer or removing it,
 * and then redrawing. Each stack change calls onUndoListChange. Output is read as captured
 * bitmaps: background merged with pen strokes, and the draw-area layer on its own.
 */
package com.talribex.community.createPost.aiArtwork

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.avatar.UndoRedoStack
import com.talribex.community.utils.MediaSaveHelper
import app.ui.binding2.AiArtworkPaintBoardViewBinding

class AIArtworkPaintBoardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), UndoRedoStack.Listener<AIArtworkPaintBoardView.PaintData> {

    /**
     * Chooses which layer takes touch strokes and which layer receives the paint-mode and
     * stroke-weight setters.
     */
    private var currentLayerType: DrawTool = DrawTool.PEN
    private val binding = AiArtworkPaintBoardViewBinding.inflate(LayoutInflater.from(context), this, true)

    val undoManager: UndoRedoStack<PaintData> = UndoRedoStack()
    /**
     * Called after every push to the stack; it does nothing until set.
     */
    var onUndoListChange: () -> Unit = {}

    init {
        setWillNotDraw(false)
        // Calls this class's private DrawTool overload, not View.setLayerType, so at start only
        // the pen layer is drawable.
        setLayerType(currentLayerType)
        undoManager.setListener(this)
        undoManager.maxSize = 20

        binding.penLayerView.also {
            it.setLayerType(LAYER_TYPE_SOFTWARE, null)
            it.setListener(object : AIArtworkPaintLayerView.DrawPathListener {
                override fun onDrawPathAdded(paintData: DomoPaintData) {
                    // A newly finished stroke enters the stack through pushRedo, tagged with the
                    // layer it was drawn on.
                    undoManager.pushRedo(PaintData(paintData, DrawTool.PEN))
                    onUndoListChange()
                }
            })
        }

        binding.drawAreaLayerView.also {
            // Assigns DST_ATOP as this layer's xfermode; how it is applied while drawing is
            // decided inside AIArtworkPaintLayerView.
            it.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
            it.setLayerType(LAYER_TYPE_SOFTWARE, null)
            it.setListener(object : AIArtworkPaintLayerView.DrawPathListener {
                override fun onDrawPathAdded(paintData: DomoPaintData) {
                    undoManager.pushRedo(PaintData(paintData, DrawTool.DRAW_AREA))
                    onUndoListChange()
                }
            })
        }

    }

    private var backgroundUri: Uri? = null

    /**
     * Makes exactly one of the two layers drawable, so a stroke never lands on both. Tools other
     * than PEN and DRAW_AREA leave both flags as they were.
     */
    private fun setLayerType(value: DrawTool) {
        currentLayerType = value
        when (currentLayerType) {
            DrawTool.PEN -> {
                binding.penLayerView.isDrawable = true
                binding.drawAreaLayerView.isDrawable = false
            }

            DrawTool.DRAW_AREA -> {
                binding.penLayerView.isDrawable = false
                binding.drawAreaLayerView.isDrawable = true
                // The draw-area colour comes from a resource each time this tool is chosen;
                // setPaintColor never changes it.
                binding.drawAreaLayerView.setPaintColor(ContextCompat.getColor(context, R.color.domo_draw_area_paint_color))
            }

            else -> {}
        }
    }


    /**
     * Puts the path back at the end of its layer's list, redraws, and moves the entry to the
     * stack's redo side.
     */
    override fun onUndo(item: PaintData) {
        when (item.layerType) {
            DrawTool.PEN -> {
                binding.penLayerView.also {
                    it.drawPathDataList.add(item.data)
                    it.invalidate()
                }
            }

            DrawTool.DRAW_AREA -> {
                binding.drawAreaLayerView.also {
                    it.drawPathDataList.add(item.data)
                    it.invalidate()
                }
            }

            else -> {}
        }
        undoManager.pushRedo(item)
        onUndoListChange()
    }

    /**
     * Takes the path out of its layer's list, redraws, and moves the entry to the undo side. The
     * path is found through its DomoPaintData equality.
     */
    override fun onRedo(item: PaintData) {
        when (item.layerType) {
            DrawTool.PEN -> {
                binding.penLayerView.also {
                    it.drawPathDataList.remove(item.data)
                    it.invalidate()
                }
            }

            DrawTool.DRAW_AREA -> {
                binding.drawAreaLayerView.also {
                    it.drawPathDataList.remove(item.data)
                    it.invalidate()
                }
            }

            else -> {}
        }
        undoManager.pushUndo(item)
        onUndoListChange()
    }

    // region Properties

    val bitmap: Bitmap?
        get() = MediaSaveHelper.mergeBitmaps(
            MediaSaveHelper.captureView(binding.backgroundImageView),
            MediaSaveHelper.captureView(binding.penLayerView)
        )

    val drawAreaBitmap
        get() = binding.drawAreaLayerView.run { MediaSaveHelper.captureView(this) }

    /**
     * Paths drawn in other paint modes do not count, so a layer with only non-PAINT paths and no
     * initial bitmap reports false.
     */
    val hasDrawArea: Boolean
        get() = binding.drawAreaLayerView.drawPathDataList.any { it.paintMod == PaintMode.PAINT } || binding.drawAreaLayerView.initBitmap != null

    /**
     * True once either layer has any path or a background URI has been set, even if the image
     * failed to load.
     */
    val hasPathData
        get() = binding.drawAreaLayerView.drawPathDataList.isNotEmpty() || binding.penLayerView.drawPathDataList.isNotEmpty() || backgroundUri != null

    fun setBackgroundImage(imageUri: Uri?) {
        // Stored before loading, so hasPathData reflects the request at once; passing null clears
        // it.
        this.backgroundUri = imageUri
        // Shows white while the image loads, and skips the fade-in animation.
        Glide.with(context).load(imageUri).dontAnimate().placeholder(android.R.color.white)
            .into(binding.backgroundImageView)
    }


    fun setDrawAreaLayer(bitmap: Bitmap) {
        // Counts toward hasDrawArea even when the layer has no paths.
        binding.drawAreaLayerView.initBitmap = bitmap
    }

    fun setPaintColor(color: Int) {
        // Only the pen layer takes a custom colour.
        binding.penLayerView.setPaintColor(color)
    }

    /**
     * Goes only to the layer of the current tool; the other layer keeps its previous mode.
     */
    fun setPaintMod(paintMod: PaintMode) {
        when (currentLayerType) {
            DrawTool.PEN -> {
                binding.penLayerView.setPaintMod(paintMod)
            }

            DrawTool.DRAW_AREA -> binding.drawAreaLayerView.setPaintMod(paintMod)

            else -> {}
        }
    }

    fun setStrokeWeight(strokeWeight: Float) {
        when (currentLayerType) {
            DrawTool.PEN -> binding.penLayerView.setStrokeWeight(strokeWeight)
            DrawTool.DRAW_AREA -> binding.drawAreaLayerView.setStrokeWeight(strokeWeight)
            else -> {}
        }
    }



    /**
     * Switching tools does not reset stroke weight or paint mode; each layer keeps the values it
     * was last given.
     */
    fun setTargetPlayerType(playerType: DrawTool) {
        setLayerType(playerType)
    }

    /**
     * Keeps the layer tag with the path, so undo and redo know which layer list to update.
     */
    data class PaintData(val data: DomoPaintData, val layerType: DrawTool)
}
