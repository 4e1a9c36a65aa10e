/*
 * Draws a centered row holding a text label and, after it, an optional 16dp icon, inside a classic
 * Android view that hosts Compose content. Callers change what is shown through setTextAndIcon and
 * setTextColor. Both write Compose state, so Content recomposes with the new values. Until data is
 * set, the row shows an empty label and no icon.
 */
package com.talribex.community.self

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talribex.community.R

class IconTabCustomView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

  /**
   * A null iconRes means the row shows the label alone, with no image.
   */
  data class Data(val text: String, @DrawableRes val iconRes: Int?)

  /**
   * Both fields are Compose state, so assigning them directly (not only through the setters) also
   * triggers recomposition.
   */
  var data by mutableStateOf<Data?>(null)
  /**
   * Holds a color resource id, not a resolved color; Content resolves it with colorResource on
   * each recomposition.
   */
  var color by mutableStateOf(R.color.domo_primary_text_color)

  @Composable
  override fun Content() {
    Row(
      modifier = Modifier,
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Center
    ) {
      Text(
        text = data?.text ?: "",
        color = colorResource(color),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
      )
      // Copying into a local lets the null check smart-cast it to Int for painterResource.
      val iconRes = data?.iconRes
      if (iconRes != null) {
        Image(painter = painterResource(iconRes),
          contentDescription = "",
          modifier = Modifier.size(16.dp))
      }
    }
  }

  /**
   * Replaces label and icon together in one state write, so Content never sees a new label paired
   * with the old icon.
   */
  fun setTextAndIcon(text: String, @DrawableRes iconRes: Int?) {
    data = Data(text, iconRes)
  }

  fun setTextColor(@ColorRes colorRes: Int) {
    color = colorRes
  }
}
