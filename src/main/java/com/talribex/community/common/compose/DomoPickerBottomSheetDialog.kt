/*
 * Composables for a selection picker shown in a modal bottom sheet. DomoPickerBottomSheetDialog
 * wraps the screen content in a ModalBottomSheetLayout whose sheet is
 * DomoPickerBottomSheetContentView: a collapse arrow above a rounded card of item rows, each drawn
 * by DomoPickerBottomSheetDialogItemView. Taps on a row or the arrow go up through callbacks, and
 * the dialog then launches sheetState.hide(). The caller owns the ModalBottomSheetState and must
 * show the sheet itself, as the last preview does with a button.
 */
package com.talribex.community.common.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talribex.community.R
import com.talribex.community.service.model.PostVisibility

import kotlinx.coroutines.launch

/**
 * One row of the picker: an optional icon, a label filling the free width, and a check mark when
 * selected, at a fixed 52dp height.
 */
@Composable
fun DomoPickerBottomSheetDialogItemView(
  item: DomoPickerItem,
  selected: Boolean,
  modifier: Modifier = Modifier
) {
  Row(
    modifier = modifier.fillMaxWidth()
      .height(52.dp)
      .padding(start = 16.dp, end = 8.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start
  ) {
    // The icon is optional; without it the label starts right after the 16dp start padding. With
    // it, the label starts at 16 + 8 + 20 = 44dp, the icon's end padding plus its size.
    item.iconResId?.let { icon ->
      Image(
        painter = painterResource(icon),
        contentDescription = "",
        modifier = Modifier
          .padding(end = 8.dp)
          .size(20.dp)
      )
    }
    // weight(1f) gives the label all remaining width, which pushes the check mark to the row's
    // end.
    Text(
      text = stringResource(item.stringResId),
      modifier = Modifier.weight(1f),
      color = colorResource(R.color.domo_black_white),
      fontWeight = FontWeight.Medium
    )
    // Only the selected row gets the check image, so other rows keep the full width for their
    // label.
    if (selected) {
      Image(
        painter = painterResource(R.drawable.cell_selected),
        contentDescription = "",
        modifier = Modifier
          .size(width = 22.dp, height = 36.dp),
        alignment = Alignment.CenterEnd
      )
    }
  }
}

/**
 * Sheet body: a clickable arrow at the top, then the item list in a card with 8dp side insets and
 * 80dp of space below it.
 */
@Composable
fun DomoPickerBottomSheetContentView(
  title: String?,
  items: List<DomoPickerItem>,
  onClickItem: (DomoPickerItem) -> Unit,
  onClickCollapseButton: () -> Unit
) {
  Box(
    contentAlignment = Alignment.Center,
    modifier = Modifier.background(colorResource(R.color.domo_window_background_color))
      .fillMaxWidth()
      .wrapContentHeight(),
  ) {
    Column(
      modifier = Modifier.fillMaxWidth()
        .padding(start = 0.dp, end = 0.dp, top = 0.dp, bottom = 80.dp)
        .wrapContentHeight(),
      verticalArrangement = Arrangement.Top
    ) {
      // The arrow uses a remembered interaction source and a null indication, so a tap shows no
      // ripple and only calls onClickCollapseButton.
      Image(
        painter = painterResource(R.drawable.domo_bottom_dialog_collapsed_arrow),
        contentDescription = "",
        modifier = Modifier
          .size(width = 100.dp, height = 42.dp)
          .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
          ) {
            onClickCollapseButton()
          }
          .align(Alignment.CenterHorizontally)
          .padding(bottom = 4.dp)
      )
      Column(
        modifier = Modifier.fillMaxWidth()
          .padding(start = 8.dp, end = 8.dp, top = 0.dp, bottom = 0.dp)
          .clip(shape = RoundedCornerShape(16.dp))
          .background(colorResource(R.color.domo_background))
      ) {
        // The callers pass the same modifier to every row, so each row is clickable across its
        // full width.
        items.forEachIndexed { index, item ->
          DomoPickerBottomSheetDialogItemView(
            item = item,
            selected = title == item.id,
            modifier = Modifier
              .clickable {
                onClickItem(item)
              }
          )
          // Dividers go only between rows. With three items, dividers follow index 0 and 1 but not
          // the last row.
          if (index != items.size - 1) {
            // The indent matches the label start (44dp with an icon, 16dp without), so each line
            // begins under the text rather than under the icon.
            Divider(
              color = colorResource(R.color.separator_view_color),
              thickness = 0.5.dp,
              startIndent = if (item.iconResId != null) 44.dp else 16.dp
            )
          }
        }
      }
    }
  }
}

/**
 * A common Modal Bottom Sheet dialog to select an item
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DomoPickerBottomSheetDialog(
  title: String?,
  items: List<DomoPickerItem>,
  onClickItem: (DomoPickerItem) -> Unit,
  sheetState: ModalBottomSheetState,
  content: @Composable () -> Unit
) {
  // hide() is a suspend call, so the taps launch it in a scope tied to this composition.
  val coroutineScope = rememberCoroutineScope()
  ModalBottomSheetLayout(
    sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
    sheetContent = {
      DomoPickerBottomSheetContentView(
        title = title,
        items = items,
        onClickItem = { item ->
          onClickItem(item)
          coroutineScope.launch { sheetState.hide() }
        }
      ) {
        // The trailing lambda is onClickCollapseButton. It closes the sheet without reporting any
        // item.
        coroutineScope.launch { sheetState.hide() }
      }
    },
    sheetState = sheetState,
    content = content
  )
}

/**
 * Preview with icons, built from every PostVisibility entry, using the entry name as the id.
 */
@Preview
@Composable
fun PreviewDomoPickerBottomSheetContentView() {
  DomoPickerBottomSheetContentView(
    title = "ONLY_MYSELF",
    items = PostVisibility.values().map {
      DomoPickerItem(
        id = it.name,
        stringResId = it.stringResId,
        iconResId = it.iconResId
      )
    },
    onClickItem = { },
    onClickCollapseButton = { }
  )
}

@Preview
@Composable
fun PreviewDomoPickerBottomSheetContentViewWithoutIcon() {
  // Same list with iconResId set to null, showing labels and dividers at the 16dp start.
  DomoPickerBottomSheetContentView(
    title = "ONLY_MYSELF",
    items = PostVisibility.values().map {
      DomoPickerItem(
        id = it.name,
        stringResId = it.stringResId,
        iconResId = null
      )
    },
    onClickItem = { },
    onClickCollapseButton = { }
  )
}

@Preview
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PreviewDomoPickerBottomSheetDialog() {
  val coroutineScope = rememberCoroutineScope()
  // The sheet starts hidden. The preview's button calls show() to open it.
  val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
  DomoPickerBottomSheetDialog(
    title = "ONLY_MYSELF",
    items = PostVisibility.values().map {
      DomoPickerItem(
        id = it.name,
        stringResId = it.stringResId,
        iconResId = it.iconResId
      )
    },
    onClickItem = { },
    sheetState = sheetState,
    content = {
      Button(onClick = { coroutineScope.launch { sheetState.show() } }) { }
    }
  )
}
