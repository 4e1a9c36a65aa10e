/*
 * Renders a rounded grey bar of selectable gender options, one per HairstylistGender constant,
 * each showing a selected or unselected icon beside the gender's label. The caller owns the
 * selection: it passes the current value in as selectGenderType and gets the tapped gender back
 * through onClickGenderItem. This view never changes the selection itself, so the highlight only
 * moves when the caller recomposes it with a new value.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.HairstylistGender

@Composable
fun AIArtworkConfigGenderItemView(
    modifier: Modifier = Modifier,
    selectGenderType: HairstylistGender,
    onClickGenderItem: (HairstylistGender) -> Unit,
) {
    // Clip comes before background so the grey fill follows the 16dp rounded corners; the caller's
    // modifier is chained after the built-in clip, background and height.
    Row(
        modifier = Modifier.clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.domo_french_grey_color))
            .height(64.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Options appear in enum declaration order, and adding a constant adds an option; exactly
        // one is marked selected because selectGenderType is a non-null value of the same enum.
        HairstylistGender.values().forEach { gender ->
            ItemView(
                modifier = Modifier.domoSingleClickable { onClickGenderItem(gender) },
                selected = selectGenderType == gender,
                gender = gender
            )
        }
    }
}

@Composable
private fun ItemView(
    modifier: Modifier = Modifier,
    selected: Boolean,
    gender: HairstylistGender,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Only the drawable changes with selection; the icon stays 20dp either way.
        Image(
            painter = painterResource(if (selected) R.drawable.domo_selected_icon_20 else R.drawable.domo_unselected_icon_20),
            contentDescription = "",
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = stringResource(gender.stringRes),
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 15.sp, fontWeight = FontWeight.Medium,
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // Shows the bar at full width with MALE selected; taps do nothing here.
    AIArtworkConfigGenderItemView(
        modifier = Modifier.fillMaxWidth(),
        selectGenderType = HairstylistGender.MALE,
        onClickGenderItem = {}
    )
}
