package com.talribex.community.createPost.aiArtwork

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R

@Composable
private fun BoardPaintColorItem(
    color: Int, selected: Boolean, onClick: () -> Unit
) {
    // While unselected, the ring uses the same color as the card background, so it blends in.
    // Selection only changes the ring color, never the size.
    var selectedBorder = colorResource(id = R.color.dimo_static_black_card)
    if (selected == true) {
        selectedBorder = Color.White
    }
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
        // A 22dp swatch inside a 28dp box leaves 3dp per side. The 2dp ring takes 2dp of that,
        // leaving a 1dp card-colored gap around the swatch.
        Spacer(
            modifier = Modifier
                .size(22.dp)
                .background(Color(color), shape = CircleShape)
        )
    }
}

@Composable
private fun BoardPaintColorPickerItem(
    selected: Boolean, onClick: () -> Unit, color: Int
) {
    // Same ring sizing as BoardPaintColorItem. When selected, the ring takes the passed color
    // instead of white, so the custom entry shows the color currently chosen.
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
        Image(
            painter = painterResource(id = R.drawable.custom_color),
            contentDescription = "",
            modifier = Modifier
                .size(22.dp)
                .clip(CircleShape)
        )
    }
}

@Composable
private fun MenuItem(
    modifier: Modifier = Modifier, text: String, iconRes: Int, colorRes: Int
) {
    // The caller's modifier goes only on the icon. The column keeps a fixed 80dp width so items
    // line up evenly.
    Column(
        modifier = Modifier.width(80.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier.then(modifier).size(28.dp, 28.dp), painter = painterResource(id = iconRes), contentDescription = ""
        )
        Text(
            modifier = Modifier.padding(top = 1.dp), text = text, color = colorResource(colorRes),
            fontSize = 10.sp, fontWeight = FontWeight.Normal
        )
    }
}

@Preview(showBackground = false)
@Composable
private fun PreviewMenuItem() {
    MenuItem(
        text = "画笔", iconRes = R.drawable.domo_paint_save_to_gallery, colorRes = R.color.domo_static_green
    )
}
