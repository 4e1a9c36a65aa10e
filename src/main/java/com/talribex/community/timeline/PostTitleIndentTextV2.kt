/*
 * Renders a post's title in one of two layouts, chosen by the expanded flag. When the flag is
 * false, it draws one plain Text, optionally inside a SelectionContainer, and returns early. When
 * it is true, an optional tag row sits above a Row holding the title and, for long titles, a
 * read-more icon. The title's first layout measures its line count and flips remembered state,
 * which recomposes it with fewer lines.
 */
package com.talribex.community.timeline

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.tooling.preview.Preview
import com.talribex.community.R
import com.talribex.community.service.model.TimelineSubdomoTag

@Composable
fun PostTitleIndentTextV2(
    modifier: Modifier = Modifier,
    text: String?,
    expanded: Boolean,
    selectable: Boolean,
    fontSize: TextUnit? = null,
    tags: List<TimelineSubdomoTag>? = null,
    onTagClick: (String) -> Unit = {}
) {
    // The collapsed branch ignores tags and onTagClick and sets no line limit, so the whole text
    // is shown.
    if (!expanded) {
        // Wrapping the Text in a lambda lets the same call go inside or outside SelectionContainer
        // without repeating its arguments.
        val content = @Composable {
            Text(
                modifier = modifier.padding(horizontal = 16.dp),
                text = text ?: "",
                color = colorResource(R.color.post_primary_text_color),
                fontWeight = FontWeight.Normal,
                fontSize = fontSize ?: 17.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
        if (selectable) {
            SelectionContainer {
                content()
            }
        } else {
            content()
        }
        // Returning here means the remembered read-more state below is only created in the
        // expanded branch.
        return
    }

    // Set once the full text lays out to 8 or more lines; then the text is cut to 4 lines and the read-more icon is shown
    var isExpanded by remember(text) { mutableStateOf(false) }

    // Here the caller's modifier and padding go on the Column, whereas the collapsed branch
    // applies them to the Text itself.
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both a null list and an empty list skip the tag row.
        if (!tags.isNullOrEmpty()) {
            tagRow(
                Modifier.padding(bottom = 2.dp),
                tags,
                onTagClick
            )
        }

        Row(
            Modifier.padding(top = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The lambda is declared inside the Row, so its Text can use RowScope's weight, which
            // gives it the width left after the 24dp icon.
            val content = @Composable {
                Text(
                    modifier = Modifier.weight(1f, fill = true),
                    text = text ?: "",
                    color = colorResource(R.color.post_primary_text_color),
                    fontWeight = FontWeight.Normal,
                    fontSize = fontSize ?: 17.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (isExpanded) {
                        // A title that lays out to 10 lines sets the flag on its first layout and
                        // recomposes with 4 lines, while a 7-line title never sets it and stays
                        // whole. Once the text is cut to 4 lines, lineCount cannot reach 8 again.
                        // The flag therefore stays set until text changes and remember resets it.
                        4
                    } else {
                        Int.MAX_VALUE
                    },
                    onTextLayout = { textLayoutResult ->
                        if (textLayoutResult.lineCount >= 8) {
                            isExpanded = true
                        }
                    }
                )
            }

            if (selectable) {
                SelectionContainer {
                    content()
                }
            } else {
                content()
            }

            // The icon has no click handler, so it only signals that lines are hidden and cannot
            // reveal them.
            if (isExpanded) {
                Image(
                    modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
                    painter = painterResource(R.drawable.domo_arrows),
                    contentDescription = "Read more icon"
                )
            }
        }
    }
}

/**
 * Both previews render the expanded layout with selection on and differ only in the length of the
 * title.
 */
@Preview
@Composable
private fun PreviewPostTitleIndentTextV2Large() {

    val title =
        "村庄，在五谷丰盛的村庄，我安顿下来我顺手摸到的东西越少越好！珍惜黄昏的村庄，珍惜雨水的村庄万里无云如同我永恒的悲伤村庄，在五谷丰盛的村庄，我安顿下来我顺手摸到的东西越少越好！珍惜黄昏的村庄，珍惜雨水的村庄万里无云如同我永恒的悲伤村庄，在五谷丰盛的村庄，我安顿下来我顺手摸到的东西越少越好！珍惜黄昏的村庄，珍惜雨水的村庄万里无云如同我永恒的悲伤村庄，在五谷丰盛的村庄，我安顿下来我顺手摸到的东西越少越好！珍惜黄昏的村庄，珍惜雨水的村庄万里无云如同我永恒的悲伤村庄，在五谷丰盛的村庄，我安顿下来我顺手摸到的东西越少越好！珍惜黄昏的村庄，珍惜雨水的村庄万里无云如同我永恒的悲伤村庄，在五谷丰盛的村庄，我安顿下来我顺手摸到的东西越少越好！珍惜黄昏的村庄，珍惜雨水的村庄万里无云如同我永恒的悲伤"
    PostTitleIndentTextV2(
        text = title,
        expanded = true,
        selectable = true
    )
}

@Preview
@Composable
private fun PreviewPostTitleIndentTextV2Short() {

    val title =
        "村庄，在五谷丰盛的村庄，我安顿下来我顺手摸到的东西越少越好！珍惜黄昏的村庄，珍惜雨水的村庄万里无云如同我永恒的悲伤村庄，在五谷丰盛的村庄，我安顿下来我顺手摸到的东西越少越好！珍惜黄昏的村庄，珍惜雨水的村庄万里无云如同我永恒的悲伤"
    PostTitleIndentTextV2(
        text = title,
        expanded = true,
        selectable = true
    )
}

/** The post's content tags above its title, one after another; a tap passes the tag's id. */
@Composable
private fun tagRow(modifier: Modifier, tags: List<TimelineSubdomoTag>, onTagClick: (String) -> Unit) {
    // Tags are laid out on a single line, 6dp apart, in list order.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        tags.forEach { tag ->
            Text(
                text = tag.name,
                modifier = Modifier.clickable { onTagClick(tag.id) },
                color = colorResource(R.color.post_primary_text_color),
                fontSize = 12.sp,
            )
        }
    }
}
