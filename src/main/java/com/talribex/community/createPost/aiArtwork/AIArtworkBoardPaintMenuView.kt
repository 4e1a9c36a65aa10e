/*
 * A paint control panel for the classic View system, drawn with Compose: AbstractComposeView
 * renders Content as three rows, a brush and color toolbar, a tool selector, and a bar with
 * cancel, undo, redo and complete. Taps go to one PaintBoardListener that the host sets. The host
 * changes the panel's look by writing Compose state fields such as colors, undo and redo
 * availability, the pen-weight highlight and draw-area availability. The tool and paint mode are
 * private state, changed only in the click handlers, which call the listener before updating them.
 * Private composables at the bottom draw the color swatches, the custom color button and the
 * labeled tool buttons.
 */
package com.talribex.community.createPost.aiArtwork

import android.content.Context
import android.util.AttributeSet
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.tooling.preview.Preview

/**
 * The JvmOverloads constructor produces the three standard View constructors, so the panel can be
 * inflated from XML as well as built in code.
 */
class AIArtworkBoardPaintMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * Each callback is invoked with a safe call, so taps before setListener, or after passing
     * null, do nothing.
     */
    private var listener: PaintBoardListener? = null

    /**
     * Undo, redo, save, cancel, complete and pen-weight taps only notify the host. The panel
     * changes none of its own state for them, so the host must write canUndo, canRedo or
     * selectedPenWeight to reflect the result.
     */
    interface PaintBoardListener {
        fun onUndo()
        fun onRedo()
        fun onComplete()
        fun onCancel()

        fun onSaveToGallery()

        fun onPenWeightClick()

        fun onDrawToolChange(drawTool: DrawTool)

        fun onPaintModeClick(paintMode: PaintMode)

        fun onColorSelected(color: Int?)
    }

    /**
     * The field is read when each tap happens, not captured when the gesture is set up, so
     * replacing the listener takes effect on the next tap without recomposition.
     */
    fun setListener(listener: PaintBoardListener?) {
        this.listener = listener
    }

    /**
     * Recomposes whenever any of the mutableStateOf fields below changes, whether the host or a
     * click handler wrote it.
     */
    @Composable
    override fun Content() {
        Column {
            // The top toolbar: pen-weight and eraser toggles, a thin divider, then a weighted area
            // that shows the color palette for PEN or an empty filler for DRAW_AREA.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(49.dp)
                    .background(colorResource(R.color.dimo_static_black_card)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Tapping does not flip selectedPenWeight here; the icon switches only when the
                // host sets that field.
                Image(
                    painter = painterResource(if (!selectedPenWeight) R.drawable.paint_pen_weight_inactive else R.drawable.paint_pen_weight),
                    contentDescription = "",
                    modifier = Modifier
                        .size(48.dp, 28.dp)
                        .padding(start = 12.dp, end = 8.dp)
                        .pointerInput(Unit) {
                            // pointerInput is keyed on Unit, so this gesture detector is set up
                            // once and is not restarted on recomposition.
                            detectTapGestures(
                                onTap = { listener?.onPenWeightClick() },
                            )
                        },
                )
                Image(
                    painter = painterResource(if (boardPlayerPaintMod == PaintMode.ERASER) R.drawable.paint_eraser else R.drawable.paint_eraser_inactive),
                    contentDescription = "",
                    modifier = Modifier
                        .size(40.dp, 28.dp)
                        .padding(end = 12.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            // The listener receives the mode that is active before the switch
                            listener?.onPaintModeClick(boardPlayerPaintMod)
                            // Example: in PAINT mode, a tap sends PAINT to the listener and then
                            // switches to ERASER, which lights the eraser icon.
                            boardPlayerPaintMod = if (boardPlayerPaintMod == PaintMode.ERASER) PaintMode.PAINT else PaintMode.ERASER
                        },
                )
                Spacer(
                    modifier = Modifier
                        .width(0.5.dp)
                        .fillMaxHeight()
                        .padding(vertical = 6.dp)
                        .background(colorResource(R.color.dimo_static_dark_gray)),
                )
                // PaintPenWeightContent and the AnimatedVisibility below each take weight(1f) of
                // the toolbar, and each is shown only for its own tool.
                PaintPenWeightContent(boardPlayerType == DrawTool.PEN)
                AnimatedVisibility(
                    visible = boardPlayerType == DrawTool.DRAW_AREA,
                    modifier = Modifier.weight(1f),
                ) {
                    // An empty full-width box that keeps the toolbar's weighted slot filled while
                    // the area tool is active.
                    Box(modifier = Modifier.fillMaxWidth())
                }
            }
            // The tool selector row of fixed 80dp MenuItems, centered; the area item is present
            // only when drawAreaEnabled is true.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                MenuItem(
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // Tapping the active tool returns early, so the listener never gets a
                        // duplicate tool change.
                        if (boardPlayerType == DrawTool.PEN)
                            return@clickable

                        listener?.onDrawToolChange(DrawTool.PEN)
                        // Switching tools resets the mode to PAINT. Example: with the eraser on,
                        // tapping the area tool sends DRAW_AREA, sets PAINT and greys the eraser
                        // icon.
                        boardPlayerPaintMod = PaintMode.PAINT
                        boardPlayerType = DrawTool.PEN
                    },
                    text = stringResource(R.string.domo_paint_pen),
                    iconRes = if (boardPlayerType == DrawTool.PEN) R.drawable.paint_pen else R.drawable.paint_pen_inactive,
                    colorRes = if (boardPlayerType == DrawTool.PEN) R.color.domo_static_green else android.R.color.white,
                )

                // Setting drawAreaEnabled to false removes this button. It does not change
                // boardPlayerType.
                if (drawAreaEnabled) {
                    MenuItem(
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            if (boardPlayerType == DrawTool.DRAW_AREA)
                                return@clickable

                            listener?.onDrawToolChange(DrawTool.DRAW_AREA)
                            boardPlayerPaintMod = PaintMode.PAINT
                            boardPlayerType = DrawTool.DRAW_AREA
                        },
                        text = stringResource(R.string.domo_paint_area),
                        iconRes = if (boardPlayerType == DrawTool.DRAW_AREA) R.drawable.paint_area else R.drawable.paint_area_inactive,
                        colorRes = if (boardPlayerType == DrawTool.DRAW_AREA) R.color.domo_static_green else android.R.color.white,
                    )
                }

                MenuItem(
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { listener?.onSaveToGallery() },
                    text = stringResource(R.string.domo_save_to_gallery),
                    iconRes = R.drawable.domo_paint_save_to_gallery,
                    colorRes = android.R.color.white,
                )
            }
            // The bottom bar: cancel on the left, undo and redo grouped in an 80dp row, and the
            // complete pill on the right, spread apart by SpaceBetween.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    stringResource(R.string.domo_cancel),
                    color = Color.White,
                    fontSize = 17.sp,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        listener?.onCancel()
                    })
                Row(
                    modifier = Modifier.size(80.dp, 28.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // canUndo and canRedo only pick the icon; the click still reaches the listener
                    // when they are false.
                    Image(
                        painter = painterResource(if (canUndo) R.drawable.paint_undo_active else R.drawable.paint_undo),
                        contentDescription = "",
                        modifier = Modifier
                            .size(28.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) { listener?.onUndo() })
                    Image(
                        painter = painterResource(if (canRedo) R.drawable.paint_redo_active else R.drawable.paint_redo),
                        contentDescription = "",
                        modifier = Modifier
                            .size(28.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) { listener?.onRedo() })
                }
                // A 52x28 dp pill: a 14dp corner radius is half the height, which gives fully
                // rounded ends.
                Box(modifier = Modifier
                    .size(52.dp, 28.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { listener?.onComplete() }
                    .background(colorResource(R.color.domo_static_green)), contentAlignment = Alignment.Center) {
                    Text(
                        stringResource(R.string.common_complete),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }

    /**
     * Written as a RowScope extension so it can call weight(1f) inside the toolbar Row.
     */
    @Composable
    private fun RowScope.PaintPenWeightContent(visible: Boolean) {
        AnimatedVisibility(visible = visible, modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each palette swatch, when tapped, becomes selectedColor before the listener is
                // told, so the white border moves at once.
                AIArtworkColorPalette.colors.forEach { color ->
                    BoardPaintColorItem(color, selectedColor == color) {
                        selectedColor = color
                        listener?.onColorSelected(color)
                    }
                }
                // The custom button counts as selected when selectedColor is null. Its tap only
                // reports null to the listener and does not change selectedColor, so the host sets
                // that. A null customColorRes falls back to white for its border.
                BoardPaintColorPickerItem(selectedColor == null, { listener?.onColorSelected(null) }, customColorRes ?: android.graphics.Color.WHITE)
            }
        }
    }

    /**
     * Only switches the pen-weight icon between its active and inactive drawables.
     */
    var selectedPenWeight by mutableStateOf(false)

    /**
     * PAINT or ERASER; private, so only the eraser toggle and tool switches change it.
     */
    private var boardPlayerPaintMod by mutableStateOf(PaintMode.PAINT)

    /**
     * The active drawing tool, PEN at start; it decides which toolbar content and which
     * highlighted MenuItem are shown.
     */
    private var boardPlayerType by mutableStateOf(DrawTool.PEN)

    /**
     * Starts as the first palette entry. Null means the custom color is in use, which highlights
     * the picker button instead of a swatch.
     */
    var selectedColor by mutableStateOf<Int?>(AIArtworkColorPalette.colors.first())

    /**
     * Color int used for the picker's selected border.
     */
    var customColorRes by mutableStateOf<Int?>(android.graphics.Color.WHITE)

    var drawAreaEnabled by mutableStateOf(true)

    var canUndo by mutableStateOf(false)

    var canRedo by mutableStateOf(false)
}

/**
 * The unselected border uses the same color as the background, so only a selected swatch shows a
 * visible ring: 2dp white around a 22dp filled circle inside the 28dp box.
 */
@Composable
private fun BoardPaintColorItem(
    color: Int, selected: Boolean, onClick: () -> Unit
) {
    var selectedBorder = colorResource(id = R.color.dimo_static_black_card)
    if (selected == true) {
        selectedBorder = Color.White
    }
    // The background here is drawn before clickable and after border, so the square dark fill sits
    // behind the swatch spacer.
    Box(
        modifier = Modifier
            .size(28.dp)
            .border(
                BorderStroke(2.dp, selectedBorder), shape = CircleShape
            )
            .background(
                colorResource(id = R.color.dimo_static_black_card)
            )
            // click without ripple indication
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onClick.invoke() },
        contentAlignment = Alignment.Center
    ) {
        Spacer(
            modifier = Modifier
                .size(22.dp)
                .background(Color(color), shape = CircleShape)
        )
    }
}

/**
 * Unlike the swatches, the selected ring takes the current custom color rather than white, so the
 * border previews the picked color.
 */
@Composable
private fun BoardPaintColorPickerItem(
    selected: Boolean, onClick: () -> Unit, color: Int
) {
    var selectedBorder = colorResource(id = R.color.dimo_static_black_card)
    if (selected == true) {
        selectedBorder = Color(color)
    }
    Box(
        modifier = Modifier
            .size(28.dp)
            .border(
                BorderStroke(2.dp, selectedBorder), shape = CircleShape
            )
            // click without ripple indication
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onClick.invoke() }
            .background(
                colorResource(id = R.color.dimo_static_black_card)
            ),
        contentAlignment = Alignment.Center
    ) {
        // Shows a fixed drawable clipped to a circle; the custom color itself appears only in the
        // border.
        Image(
            painter = painterResource(id = R.drawable.custom_color),
            contentDescription = "",
            modifier = Modifier
                .size(22.dp)
                .clip(CircleShape)
        )
    }
}

/**
 * The modifier is applied only to the icon, not the Column, so only the 28dp icon takes clicks;
 * the label below it does not.
 */
@Composable
private fun MenuItem(
    modifier: Modifier = Modifier, text: String, iconRes: Int, colorRes: Int
) {
    Column(
        modifier = Modifier.width(80.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier.then(modifier).size(28.dp, 28.dp), painter = painterResource(id = iconRes), contentDescription = ""
        )
        // colorRes is a resource id resolved with colorResource, not a color int; the callers pass
        // green for the active tool and white otherwise.
        Text(
            modifier = Modifier.padding(top = 1.dp), text = text, color = colorResource(colorRes),
            fontSize = 10.sp, fontWeight = FontWeight.Normal
        )
    }
}

/**
 * Design-time preview of a single MenuItem with no click modifier.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewMenuItem() {
    MenuItem(
        text = "画笔", iconRes = R.drawable.domo_paint_save_to_gallery, colorRes = R.color.domo_static_green
    )
}
