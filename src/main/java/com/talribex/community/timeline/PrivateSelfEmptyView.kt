/*
 * Shows the empty state for the user's own private timeline as Compose content inside a classic
 * View. AbstractComposeView calls Content to draw a column with a 120dp illustration and a centred
 * message beneath it. The view takes no data: the image, text and colour all come from fixed
 * resources, so the same screen appears wherever the view is placed.
 */
package com.talribex.community.timeline

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import kotlin.jvm.JvmOverloads

class PrivateSelfEmptyView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
  @Composable
  override fun Content() {
    // The column fills its parent, and the 60dp top padding lowers the group. Top arrangement
    // keeps the image and text close together rather than spread out.
    Column(
      modifier = Modifier.fillMaxSize().padding(top = 60.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Image(
        painter = painterResource(id = R.drawable.empty_self_private_timeline),
        contentDescription = "",
        modifier = Modifier.size(120.dp)
      )

      // Sits 12dp below the image. Centre alignment keeps wrapped lines of the message centred.
      Text(
        text = stringResource(id = R.string.empty_self_private_timeline),
        modifier = Modifier.padding(top = 12.dp),
        color = colorResource(id = R.color.domo_primary_text_color),
        fontSize = 16.sp,
        textAlign = TextAlign.Center
      )
    }
  }
}
