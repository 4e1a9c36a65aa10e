/*
 * Draws a network-error block: an illustration, a message followed by a tappable help link, and a
 * green retry button, stacked at the top and centered horizontally. The caller must supply the
 * reload action and may supply a help action. If no help action is given, the view logs an
 * analytics event and opens the help activity itself. The retry label is a separate top-level
 * lambda passed as the button content.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talribex.community.common.compose

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R

/**
 * The preview passes a no-op help handler, so tapping the link here never starts an activity.
 */
@Preview
@Composable
private fun NetworkErrorViewPreview() {
    NetworkErrorView(
        onHelp = {},
        onReload = {},
    )
}

/**
 * A null onHelp selects the built-in help behavior. The modifier applies only to the outer column.
 */
@Composable
fun NetworkErrorView(
    modifier: Modifier = Modifier,
    onHelp: (() -> Unit)? = null,
    onReload: () -> Unit,
) {
    // Read during composition because a composition local cannot be read inside the non-composable
    // click lambda below.
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.empty_signal_anomaly),
            contentDescription = "Network Error",
        )
        // The 280dp maximum width is shared by the message and the link, so long translations wrap
        // or squeeze within it.
        Row(
            modifier = Modifier
                .padding(top = 12.dp)
                .widthIn(min = 0.dp, max = 280.dp),
        ) {
            Text(
                stringResource(id = R.string.empty_signal_anomaly),
                color = colorResource(id = R.color.domo_primary_text_color),
                fontSize = 16.sp,
            )
            Text(
                stringResource(id = R.string.travel_to_help),
                modifier = Modifier
                    .padding(start = 4.dp)
                    .domoSingleClickable {
                        // Without a custom help handler, track the event and open the help screen
                        if (onHelp != null) {
                            onHelp()
                        } else {
                            // The tracker is nullable. When it is null the event is skipped, but
                            // the help activity still opens.
                            DimoCommunity
                                .recommendTracker
                                ?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
                            context.startActivity(
                                Intent(context, NetworkErrorHelpActivity::class.java)
                            )
                        }
                    },
                color = colorResource(id = R.color.dimo_static_dodger_blue),
                fontSize = 16.sp
            )
        }
        // The ripple override is scoped to the retry button only. The image and help link keep the
        // surrounding ripple theme.
        CompositionLocalProvider(
            LocalRippleTheme provides NoRippleTheme
        ) {
            // onReload is passed straight through, so every tap calls the caller's callback with
            // no extra handling.
            Button(
                onClick = onReload,
                modifier = Modifier
                    .padding(top = 12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.domo_static_green)
                ),
                contentPadding = PaddingValues(
                    horizontal = 32.dp,
                    vertical = 8.dp
                ),
                content = retryButtonLabel
            )
        }
    }
}

/** The retry button's label. */
private val retryButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(id = R.string.domo_common_retry), fontSize = 14.sp)
}
