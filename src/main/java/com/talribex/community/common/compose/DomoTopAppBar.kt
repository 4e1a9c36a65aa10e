/*
 * Draws a 44dp-high, full-width title bar. It has a centered title, an optional back icon at the
 * start and an optional icon at the right end, placed through a ConstraintSet whose string ids
 * must match each child's layoutId. Taps on the icons go to the optional TipsCallbacks with no
 * ripple: the back icon calls onDismiss and the right icon calls onLinkClick. The preview shows
 * the bar with a title and a right icon.
 */
package com.talribex.community.common.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.layoutId
import com.talribex.community.DimoCommunity
import com.talribex.community.R

@Composable
fun DomoTopAppBar(
    title: String,
    colorRes: Int = R.color.domo_background,
    rightIconRes: Int? = null,
    callbacks: TipsCallbacks? = null,
    hideNavigation: Boolean = false,
) {
    // The title is linked to both parent edges, so it stays centered across the whole bar
    // whichever icons are shown. No constraint ties it to the icons.
    val constraintSet = ConstraintSet {
        val titleRef = createRefFor("titleRef")
        val navigationIconRef = createRefFor("navigationIconRef")
        val rightIconRef = createRefFor("rightIconRef")

        constrain(titleRef) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }

        constrain(navigationIconRef) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }

        constrain(rightIconRef) {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }

    ConstraintLayout(
        constraintSet = constraintSet,
        modifier = Modifier
            .height(44.dp)
            .background(colorResource(colorRes))
            .fillMaxWidth()
    ) {
        // hideNavigation removes only the back icon. Its reference still stays in the constraint
        // set.
        if (!hideNavigation) {
            // Padding comes after size, so the 16dp inset falls inside the 44 by 28 box. That
            // leaves a 28 by 28 area for the drawable.
            Image(
                painter = painterResource(id = R.drawable.back),
                contentDescription = "",
                modifier = Modifier
                    .layoutId("navigationIconRef")
                    .size(width = 44.dp, height = 28.dp)
                    .padding(start = 16.dp)
                    .clickable(
                        interactionSource = remember {
                            // Remembering the interaction source keeps the same instance across
                            // recompositions instead of creating a new one on every pass.
                            MutableInteractionSource()
                        },
                        indication = null
                    ) {
                        // When no callbacks are passed, the tap is still taken by the icon but
                        // does nothing.
                        callbacks?.onDismiss()
                    },
            )
        }
        Text(
            text = title,
            modifier = Modifier.layoutId("titleRef"),
            color = colorResource(id = R.color.domo_gunmetal_and_white_text_color),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
        )
        // The right icon is drawn only when a resource id is given and
        // DimoCommunity.isUpsellHidden() returns false. The check runs again on each
        // recomposition.
        rightIconRes?.let {
            if (!DimoCommunity.isUpsellHidden()) {
                Image(
                    painter = painterResource(rightIconRes),
                    contentDescription = "",
                    modifier = Modifier
                        .layoutId("rightIconRef")
                        .size(width = 44.dp, height = 28.dp)
                        .padding(end = 16.dp)
                        .clickable(
                            interactionSource = remember {
                                MutableInteractionSource()
                            },
                            indication = null
                        ) {
                            callbacks?.onLinkClick()
                        },
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewDomoTopAppBar() {
    // No callbacks are passed, so taps on the icons in the preview do nothing.
    DomoTopAppBar(
        title = "test TopAppBar",
        rightIconRes = R.drawable.manager_center_help_icon
    )
}
