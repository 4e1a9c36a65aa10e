/*
 * Draws one cell of a lazy grid that lists AI artwork model groups, and reports taps through
 * callbacks. The grid calls the instance with an index; it reads that group from the list and
 * draws a cover image, a tinted footer with name and description, a favorite toggle, and a border
 * that shows when the group is selected. Selection and favorite state are not kept here. The
 * caller must supply a new list or selectedId before the highlight or the heart icon changes.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.talribex.community.R
import androidx.compose.material3.Text
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.AIArtworkModelGroup
import com.talribex.community.withModelCover

internal class ModelGroupItem(
    private val models: List<AIArtworkModelGroup>,
    private val onSelect: (AIArtworkModelGroup) -> Unit,
    private val selectedId: Int?,
    private val onFavorite: (AIArtworkModelGroup, Boolean) -> Unit
) {
    /**
     * As an operator, an instance can be called like a function. The scope argument is not used in
     * the body. The index must fall inside the bounds of models, or the lookup throws
     * IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val model = models[index]
        // Tapping anywhere in the cell selects the whole group, not a single sub model. The 8dp
        // element at the end sits at the bottom center of this box in both branches.
        Box(
            modifier = Modifier
                .padding(horizontal = 4.dp, vertical = 4.dp)
                .domoSingleClickable { onSelect(model) },
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        bottom = 5.dp
                    )
                    // Highlight the group when one of its sub models is selected
                    .border(
                        BorderStroke(
                            width = 2.dp,
                            color = if (model.subModels.any { it.id == selectedId }) {
                                // The border colour always comes from the first sub model, even
                                // when a different sub model is the selected one. Example: with
                                // sub models A and B, and B selected, the border uses A's
                                // selectedColorRes, or the static green resource if that is null.
                                // The value goes straight into Color() rather than colorResource.
                                model.subModels.firstOrNull()
                                    ?.selectedColorRes
                                    ?.let {
                                        Color(it)
                                    } ?: colorResource(R.color.domo_static_green)
                            } else {
                                // Unselected groups still draw the 2dp border, but it is
                                // transparent.
                                Color.Transparent
                            }
                        ),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clip(RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The 3dp inset keeps the cover, footer and heart inside the 2dp border.
                Box(
                    modifier = Modifier
                        .padding(3.dp)
                ) {
                    // The aspect ratio fixes the height as width divided by 0.675, so a 100dp-wide
                    // cell is about 148dp tall. The white background shows wherever no image is
                    // drawn, for example when imageUrl is null.
                    AsyncImage(
                        modifier = Modifier
                            .aspectRatio(0.675f)
                            .background(
                                color = colorResource(R.color.dimo_static_white),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { onSelect(model) },
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(model.imageUrl?.withModelCover)
                            .crossfade(true)
                            .build(),
                        contentDescription = "Reference Image",
                        contentScale = ContentScale.Crop
                    )

                    // 模型底部的标签内容
                    Spacer(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .height(32.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp))
                            .blur(8.dp)
                            .background(
                                color = model.subModels
                                    .firstOrNull()
                                    ?.footerColorRes
                                    ?.let {
                                        // A footer colour from the first sub model has its alpha
                                        // forced to 0.6. The fixed fallback colour carries its own
                                        // alpha in the literal. The spacer is blurred, so it acts
                                        // as a soft band behind the text.
                                        Color(it).copy(alpha = 0.6f)
                                    } ?: Color(0x994A4E57),
                                shape = RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
                            )
                    )
                    // The column is aligned BottomStart and is 32dp tall, like the spacer above,
                    // so both lines of text sit centered over the tinted band.
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .height(32.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center
                    ) {
                        // With maxLines set to 1, a long name stays on one line and does not push
                        // the description out of the 32dp band.
                        Text(
                            modifier = Modifier
                                .padding(start = 4.dp, end = 2.dp),
                            text = model.name,
                            color = Color.White,
                            style = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Bold),
                            maxLines = 1
                        )
                        // The description is smaller and semi-transparent, so it reads below the
                        // name.
                        Text(
                            modifier = Modifier
                                .padding(start = 4.dp, end = 2.dp),
                            text = model.description,
                            color = Color.White.copy(alpha = 0.6f),
                            style = TextStyle(fontSize = 8.sp),
                            maxLines = 1
                        )
                    }

                    // 收藏按钮
                    Image(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .domoSingleClickable { onFavorite(model, !model.favorite) }
                            .padding(
                                start = 8.dp,
                                top = 2.dp,
                                end = 2.dp,
                                bottom = 8.dp
                            )
                            .size(20.dp),
                        painter = painterResource(
                            if (model.favorite) {
                                // The icon reflects model.favorite as it was when composed. A tap
                                // sends the negated value, and the icon only flips after the
                                // parent updates that group.
                                R.drawable.model_favorite_selected
                            } else {
                                R.drawable.model_favorite_normal
                            }
                        ),
                        contentDescription = "favorite"
                    )
                }
            }
            // The expand hint shows only when a group has more than one sub model and none of them
            // is selected. Example: three sub models with none selected shows the icon. If one of
            // them is selected, the spacer is drawn instead and the border is coloured.
            if (model.subModels.size > 1 && model.subModels.none { it.id == selectedId }) {
                // 模型尾部的展开图标
                Image(
                    modifier = Modifier
                        .size(width = 100.dp, height = 8.dp)
                        .align(Alignment.BottomCenter),
                    painter = painterResource(R.drawable.ai_artwork_model_group_bottom_icon),
                    contentDescription = ""
                )
            } else {
                // This keeps an 8dp element at the bottom center when the hint is hidden, matching
                // the icon's height.
                Spacer(
                    modifier = Modifier
                        .height(8.dp)
                        .align(Alignment.BottomCenter)
                )
            }
        }
    }
}
