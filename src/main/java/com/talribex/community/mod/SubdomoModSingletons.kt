/*
 * Holds one Compose lambda for a lazy-list item that draws the moderator section header: a
 * full-width column on the domo background colour, with a semibold 17 sp label inside. Because the
 * padding comes before the background in the modifier chain, the 8 dp top gap lies outside the
 * painted area.
 */
package com.talribex.community.mod

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R

/**
 * Composable singletons for [SubdomoModManageContentView] to avoid
 * the lambda issue where it constantly create instances of them.
 */
internal object SubdomoModSingletons {

    /** Section header showing the "moderator" label. */
    val moderatorLabelContent: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .background(colorResource(R.color.domo_background))
        ) {
            // The label's string and colour are read from resources, so they follow the current
            // configuration; the label is inset 16 dp from the start and 12 dp above and below.
            Text(
                text = stringResource(R.string.moderator),
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
                color = colorResource(R.color.domo_text_black_and_white),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
