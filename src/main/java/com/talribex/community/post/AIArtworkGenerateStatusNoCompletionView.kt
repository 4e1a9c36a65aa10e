/*
 * Renders the progress block for an AI artwork generation that has not finished, in a centered
 * column with a colored background under a fixed 88dp illustration. The info argument picks one of
 * two layouts: a pending label with an animated loading view, or a percentage label with a
 * matching bar. The percentage comes from the current clock compared with the start time and
 * estimated end. Nothing is stored between compositions, so the percent only changes when the
 * composable is recomposed.
 */
package com.talribex.community.post

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.talribex.community.R
import com.talribex.community.service.model.AIArtworkGenerateStatusOut
import com.talribex.community.service.model.AIGenerateInfo
import java.util.Date

@Composable
fun AIArtworkGenerateStatusNoCompletionView(
    modifier: Modifier = Modifier,
    info: AIGenerateInfo?
) {
    Column(
        modifier = modifier.background(colorResource(R.color.ai_artwork_generate_status_loading_bg)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ai_artwork_post_generate_status_no_completion),
            contentDescription = "",
            modifier = Modifier.size(88.dp)
        )

        // A null info also takes this branch, because info?.startTime is then null. This check
        // also lets the else branch read info, startTime and eta as non-null. The pending layout
        // is used when the status equals COMPLETION or either time is missing.
        if (info?.status == AIArtworkGenerateStatusOut.COMPLETION || info?.startTime == null || info.eta == null) {
            //status: pending, or no timing info to show progress
            Row(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.ai_artwork_generate_status_pending),
                    color = colorResource(R.color.domo_primary_text_color),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal
                )

                // The loading indicator is a classic Android view that the factory builds once
                // from the composition's context and keeps across recompositions.
                AndroidView(
                    factory = { AIArtworkGenerateLoadingView(it) }
                )
            }

        } else {
            //status: running
            val percent = if (Date().after(info.eta)) {
                //past the estimated end time
                99
            } else {
                ((Date().time - info.startTime.time) * 100 / (info.eta.time - info.startTime.time)).toInt()
            }

            // Once the clock passes eta, percent is 99. Otherwise it is elapsed time over total
            // time, scaled by 100 in Long arithmetic, with the multiply done before the divide so
            // whole percents aren't lost. For example, a start 1,000,000 ms ago and an eta
            // 1,000,000 ms ahead give 1,000,000*100/2,000,000 = 50.
            Text(
                text = stringResource(R.string.ai_artwork_generate_status_running, percent),
                modifier = Modifier.padding(top = 4.dp),
                color = colorResource(R.color.domo_primary_text_color),
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal
            )


            // The bar takes percent as a fraction, so 50 becomes 0.5. Clipping before the border
            // rounds both the track and the fill, and the track uses the column's background color
            // so only the fill and border stand out.
            LinearProgressIndicator(
                progress = percent / 100f,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(width = 96.dp, height = 6.dp)
                    .clip(RoundedCornerShape(size = 4.dp))
                    .border(
                        width = 1.dp,
                        color = colorResource(R.color.ai_artwork_generate_status_loading_indicator_border_color),
                        shape = RoundedCornerShape(4.dp)
                    ),
                color = colorResource(R.color.ai_artwork_generate_status_loading_indicator_color),
                trackColor = colorResource(R.color.ai_artwork_generate_status_loading_bg),
                strokeCap = StrokeCap.Round,
            )
        }
    }
}

/**
 * The start sits 1,000,000 ms before now and the eta 1,000,000 ms after, so the running branch
 * shows 50%.
 */
@Preview
@Composable
private fun Preview() {
    AIArtworkGenerateStatusNoCompletionView(
        modifier = Modifier.fillMaxWidth(),
        info = AIGenerateInfo(
            AIArtworkGenerateStatusOut.RUNNING,
            Date(Date().time - 1000000),
            Date(Date().time + 1000000),
        )
    )
}
