/*
 * Draws a generic popup menu from a list of DropdownMenuData items, with rounded corners and an
 * app background colour. Each row shows an optional left icon, the item text and an optional right
 * icon. A click reports the item and then closes the menu. Rows are separated by inset dividers,
 * and a thicker coloured spacer marks the row at selectedIndex. The caller owns the expanded state
 * and must set it to false in onDismissRequest.
 */
package com.talribex.community.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.talribex.community.R

/**
 * T is only a type bound for the items. The click callback gets the whole DropdownMenuData, not an
 * index. A null selectedIndex means no row is marked.
 */
@Composable
fun <T : Enum<T>> DomoDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    menus: List<DropdownMenuData<T>>,
    onClickMenu: (DropdownMenuData<T>) -> Unit,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(
        focusable = true,
    ),
    selectedIndex: Int? = null,
    backgroundColor: Color = colorResource(id = R.color.domo_background),
    dividerColor: Color = colorResource(id = R.color.separator_view_color),
) {
    // The Material DropdownMenu takes its surface shape from shapes.medium. Overriding it only
    // inside this scope rounds the menu to 16dp and leaves the rest of the app's theme unchanged.
    MaterialTheme(
        shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(16.dp))
    ) {
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = Modifier.background(backgroundColor),
            offset = offset,
            properties = properties,
        ) {
            // Each row is followed by either a divider or a spacer. For three menus with
            // selectedIndex 1, the order is item0, divider, item1, spacer, item2. Nothing follows
            // the last row unless that row is the selected one.
            menus.forEachIndexed { index, data ->
                DropdownMenuItem(
                    onClick = {
                        onClickMenu(data)
                        onDismissRequest()
                    },
                    modifier = Modifier
                        .widthIn(min = 160.dp),
                    contentPadding = PaddingValues(8.dp),
                ) {
                    // An icon without a painter still reserves its slot
                    data.leftIcon?.let { icon ->
                        val iconModifier = Modifier.size(36.dp)
                        // If leftIcon itself is null, no slot is drawn at all, so the text starts
                        // at the row's padding.
                        icon.painter?.let {
                            Image(
                                painter = it,
                                contentDescription = "",
                                modifier = iconModifier
                            )
                        } ?: Box(iconModifier)
                    }
                    // The weight of 1f makes the text take the remaining width, which pushes any
                    // right icon to the trailing edge. A null textColor falls back to the gunmetal
                    // colour resource.
                    Text(
                        text = data.text,
                        modifier = Modifier.weight(1f),
                        color = data.textColor ?: colorResource(id = R.color.dimo_gunmetal),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium
                    )
                    data.rightIcon?.let { icon ->
                        val iconModifier = Modifier.size(36.dp)
                        icon.painter?.let {
                            Image(
                                painter = it,
                                contentDescription = "",
                                modifier = iconModifier
                            )
                        } ?: Box(iconModifier)
                    }
                }

                // The divider is skipped after the last row, so the menu has no trailing line.
                if (selectedIndex == null || selectedIndex != index) {
                    if (index < menus.size - 1) {
                        // The 44dp start inset equals the 8dp content padding plus the 36dp icon
                        // width. This lines the divider up with the start of the text in rows that
                        // have a left icon.
                        Divider(
                            modifier = Modifier.padding(
                                start = 44.dp
                            ),
                            color = dividerColor,
                            thickness = 0.5.dp
                        )
                    }
                } else {
                    // The selected row gets this full-width 8dp band instead of a divider, even
                    // when it is the last row.
                    Spacer(Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(colorResource(id = R.color.pop_menu_spacer_bg)))
                }
            }
        }
    }
}
