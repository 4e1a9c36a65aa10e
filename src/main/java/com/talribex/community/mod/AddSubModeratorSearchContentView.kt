/*
 * Builds a full-screen Compose search screen: a top bar with a rounded input field and a cancel
 * label, plus a tappable row that submits the current text once the user has typed something. The
 * query is owned by the caller: each edit goes out through onValueChange, and the field shows only
 * the value the caller passes back in. A search can start from the keyboard's search action or
 * from a tap on the suggestion row, and both call onClickSearch with the current text. The input
 * field asks for focus once, when it first appears.
 */
package com.talribex.community.mod

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.DomoTextField
import com.talribex.community.common.compose.domoSingleClickable

/**
 * Stateless screen wrapper. It forwards the edit, cancel and search callbacks unchanged to the
 * search bar and the suggestion row.
 */
@Composable
fun ModeratorSearchContentView(
    onClickSearch: (String) -> Unit,
    onClickCancel: () -> Unit,
    searchViewHint: String,
    value: String,
    onValueChange: (String) -> Unit,
) {
    // Keeps the content below the status bar.
    val statusBarHeight = with(LocalDensity.current) {
        // getTop returns the status-bar inset in pixels, and toDp converts it using the current
        // density. For example, 72 px at density 3 becomes 24 dp.
        WindowInsets.statusBars.getTop(this).toDp()
    }
    // Modifier order matters here. The first background fills the whole screen, including the
    // status-bar strip, with domo_background. The padding then shifts everything after it, so the
    // second background colours only the area below the status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.domo_background))
            .padding(top = statusBarHeight)
            .background(colorResource(R.color.domo_window_background_color)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The keyboard's search action sends the value from this composition. Because the caller
        // feeds each edit back as value, this is the latest text the user typed.
        DomoSearchView(
            value = value, onValueChange = {
                onValueChange(it)
            }, onClickCancel = {
                onClickCancel()
            }, hint = searchViewHint,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            ), keyboardActions = KeyboardActions(
                onSearch = {
                    onClickSearch(value)
                }
            )
        )
        // The suggestion row appears only when the text is non-empty, so a tap can never submit an
        // empty query. The keyboard action above has no such check and sends value as it is.
        if (value.isNotEmpty()) {
            DomoSearchStringPreView(value) {
                onClickSearch(it)
            }
        }
    }
}

@Preview
@Composable
private fun AddSubModeratorSearchContentViewPreview() {
    // The preview uses a non-empty value so that the suggestion row is rendered under the bar.
    ModeratorSearchContentView(
        onClickSearch = {},
        onClickCancel = {},
        searchViewHint = "",
        value = "123456",
        onValueChange = {}
    )
}

@Composable
fun DomoSearchStringPreView(value: String, onClickSearch: (String) -> Unit) {
    // The clickable modifier comes after the horizontal padding, so the tap target is the inner
    // area of the row, not the 24 dp margins on each side.
    val searchTipsModifier =
        Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(colorResource(R.color.domo_background))
            .padding(horizontal = 24.dp)
            .domoSingleClickable(
                onClick = {
                    onClickSearch(value)
                },
            )
    // value is passed as the format argument of domo_search_tips_text. The label is rebuilt on
    // every recomposition, so it follows each change to the query.
    val searchButtonText = LocalContext.current.getString(R.string.domo_search_tips_text, value)
    Row(
        modifier = searchTipsModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(R.drawable.domo_search),
            contentDescription = "",
            modifier = Modifier.size(20.dp)
        )
        // If the query is long, the label is cut to one line and ends with an ellipsis instead of
        // making the 44 dp row taller.
        Text(
            text = searchButtonText,
            modifier = Modifier.padding(start = 16.dp),
            color = colorResource(R.color.domo_static_dusty_blue),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Preview
@Composable
private fun DomoSearchStringPreViewPreview() {
    // The preview passes an empty value, so the tip string is formatted with an empty argument.
    DomoSearchStringPreView(value = "", onClickSearch = {})
}

@Composable
fun DomoSearchView(
    value: String,
    onValueChange: (String) -> Unit,
    onClickCancel: () -> Unit,
    hint: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
) {
    // remember keeps the same FocusRequester across recompositions, so the instance attached to
    // the field below is the one that receives requestFocus.
    val focusRequester = remember { FocusRequester() }
    // LaunchedEffect(Unit) runs once each time this view enters composition, not on every
    // keystroke. Focus, and usually the keyboard, is therefore requested only when the bar first
    // appears.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // The background and all underline indicators are transparent, so the rounded
    // domo_search_view_bg shape behind the field is the only visible frame.
    val searchFieldColors = TextFieldDefaults.textFieldColors(
        textColor = colorResource(R.color.domo_black_white),
        disabledTextColor = Color.Transparent,
        backgroundColor = Color.Transparent,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(colorResource(R.color.domo_background))
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives this 32 dp pill all the width the cancel label does not use, so the
        // label keeps its natural size.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(32.dp)
                .background(
                    colorResource(R.color.domo_search_view_bg),
                    shape = RoundedCornerShape(10.dp)
                )
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            Image(
                painter = painterResource(R.drawable.dimo_search_bar_icon),
                contentDescription = "",
                modifier = Modifier.size(28.dp)
            )
            // Inside the pill, weight(1f) lets the text field fill the space after the 28 dp icon.
            // singleLine stops Enter from adding a new line, which leaves the IME action to
            // trigger keyboardActions.
            DomoTextField(
                value = value,
                onValueChange = {
                    onValueChange(it)
                }, keyboardOptions = keyboardOptions,
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
                singleLine = true,
                maxLines = 1,
                textStyle = TextStyle(
                    fontSize = 15.sp
                ),
                colors = searchFieldColors,
                placeholder = {
                    Text(
                        text = hint,
                        color = colorResource(R.color.domo_input_hint),
                        fontSize = 15.sp
                    )
                },
                keyboardActions = keyboardActions
            )
        }
        // Cancel only calls onClickCancel. Clearing the text or closing the screen is left to the
        // caller.
        Text(
            text = stringResource(R.string.domo_cancel),
            modifier =
                Modifier.padding(start = 16.dp).domoSingleClickable(
                    onClick = {
                        onClickCancel()
                    }
                ),
            color = colorResource(R.color.domo_gunmetal_and_white_text_color),
            fontSize = 17.sp
        )
    }
}

@Preview
@Composable
private fun DomoSearchViewPreview() {
    DomoSearchView(
        value = "123456",
        onValueChange = {},
        onClickCancel = {},
        hint = ""
    )
}
