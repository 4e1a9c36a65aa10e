/*
 * Renders a panel that shows the parameters an AI post was generated with, plus a collapse arrow
 * and a build button whose taps go straight to the caller's callbacks. The middle area switches on
 * listState: ERROR shows a retry view wired to onReload, LOADING shows a loading view, and every
 * other state shows a scrollable list of titled sections. Which sections appear depends on whether
 * subdomoId matches the animator id held by DimoCommunity. Each section's rows come from a
 * label-to-value map built by PostAIParams, which SettingsView lays out row by row through
 * SettingsItemView. The divider and build button appear only outside ERROR and LOADING.
 */
package com.talribex.community.dialog.contentView

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.NetworkErrorView
import com.talribex.community.common.compose.DomoLoadingAndroidView
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.aiArtwork.picker.PresetLoadState
import com.talribex.community.service.model.PostAIParams
import com.talribex.community.DimoCommunity

/**
 * 显示 AI 作品参数的 Compose 页面内容
 */
@Composable
fun PostAIParamsDialogContentView(
    subdomoId: String?,
    params: PostAIParams?,
    listState: PresetLoadState,
    onClickBuildButton: () -> Unit,
    onClickCollapsedArrow: () -> Unit,
    onReload: () -> Unit
) {
    // Read once per composition because every settings-map builder on PostAIParams below takes a
    // Context argument.
    val context = LocalContext.current
    
    // The arrow sits on top and the button at the bottom; each middle branch uses weight(1f), so
    // it takes whatever height is left between them.
    Column(
        modifier = Modifier
            .background(colorResource(R.color.domo_window_background_color)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 收起箭头按钮
        Image(
            painter = painterResource(R.drawable.domo_bottom_dialog_collapsed_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(100.dp, 38.dp)
                .domoSingleClickable(onClick = { onClickCollapsedArrow() })
        )

        // 内容区域
        when (listState) {
            // The error and loading branches both fill the middle area and center their view, so
            // the arrow stays in the same place whichever state is shown.
            PresetLoadState.ERROR -> {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    NetworkErrorView(onReload = { onReload() })
                }
            }
            // While loading, only the arrow and this view are visible, because the bottom-button
            // block excludes this state.
            PresetLoadState.LOADING -> {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    DomoLoadingAndroidView()
                }
            }
            else -> {
                // 显示参数列表
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f)
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The returned instance is used only to read artworkAnimatorSubdomoId for the
                    // comparison below.
                    val subdomoIds = DimoCommunity.getInstance()
                    // Uses Kotlin equality, so a null subdomoId falls into the else branch unless
                    // artworkAnimatorSubdomoId is also null.
                    if (subdomoId == subdomoIds.artworkAnimatorSubdomoId) {
                        // A section is shown only when params is non-null and its map has at least
                        // one entry. The map is then built a second time for the settings
                        // argument, where the mapOf() fallback keeps the type non-null.
                        if (params?.animatorBaseSettingsMap(context)?.isNotEmpty() == true) {
                            // selectedIndexes of listOf(0) makes the first entry in the map's
                            // iteration order render in the stacked highlighted layout, and the
                            // rest render side by side.
                            SettingsView(
                                modifier = Modifier.fillMaxWidth(),
                                title = stringResource(R.string.domo_post_ai_params_base_settings),
                                settings = params?.animatorBaseSettingsMap(context) ?: mapOf(),
                                selectedIndexes = listOf(0),
                            )
                        }
                        // No selectedIndexes is passed here, so the default empty list puts every
                        // animator advanced row in the side-by-side layout.
                        if (params?.animatorAdvanceSettingsMap(context)?.isNotEmpty() == true) {
                            SettingsView(
                                modifier = Modifier.fillMaxWidth(),
                                title = stringResource(R.string.domo_post_ai_params_advance_settings),
                                settings = params?.animatorAdvanceSettingsMap(context) ?: mapOf(),
                            )
                        }
                    } else {
                        // For non-animator posts, the base section highlights index 1, the second
                        // entry. A map with only one entry therefore has no highlighted row.
                        if (params?.baseSettingsMap(context)?.isNotEmpty() == true) {
                            SettingsView(
                                modifier = Modifier.fillMaxWidth(),
                                title = stringResource(R.string.domo_post_ai_params_base_settings),
                                settings = params?.baseSettingsMap(context) ?: mapOf(),
                                selectedIndexes = listOf(1),
                            )
                        }
                        // The advanced section highlights its first entry, the same way the
                        // animator base section does.
                        if (params?.advanceSettingsMap(context)?.isNotEmpty() == true) {
                            SettingsView(
                                modifier = Modifier.fillMaxWidth(),
                                title = stringResource(R.string.domo_post_ai_params_advance_settings),
                                settings = params?.advanceSettingsMap(context) ?: mapOf(),
                                selectedIndexes = listOf(0),
                            )
                        }
                        // The generation-control section uses the default empty selection, so none
                        // of its rows is highlighted.
                        if (params?.buildControlSettingsMap(context)?.isNotEmpty() == true) {
                            SettingsView(
                                modifier = Modifier.fillMaxWidth(),
                                title = stringResource(R.string.domo_post_ai_params_generate_control),
                                settings = params?.buildControlSettingsMap(context) ?: mapOf(),
                            )
                        }
                    }
                }
            }
        }
        
        // 底部按钮（仅在非错误和非加载状态时显示）
        if (listState !in listOf(PresetLoadState.ERROR, PresetLoadState.LOADING)) {
            // 分割线
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(colorResource(R.color.separator_view_color))
            )
            
            // 构建按钮
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .height(49.dp)
                    .background(colorResource(R.color.domo_static_green), CircleShape)
                    .domoSingleClickable(onClick = { onClickBuildButton() }),
                contentAlignment = Alignment.Center
            ) {
                // The whole rounded green Box is the tap target, so this label only supplies the
                // visible text.
                Text(
                    text = stringResource(R.string.domo_post_ai_params_build_button_text),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * 设置项视图
 */
@Composable
private fun SettingsItemView(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    highlighted: Boolean = false,
    isLast: Boolean = false
) {
    // Each row is padded by 8dp above and below its content, and a divider follows unless the row
    // is the last in its section.
    Column(modifier = modifier) {
        Spacer(modifier = Modifier.height(8.dp))
        
        // The highlighted layout stacks the value under the title so the value gets the full row
        // width instead of sharing it with the title.
        if (highlighted) {
            // 高亮模式：标题和值垂直排列
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The title uses the primary text color and the value a different color resource,
                // which keeps the two visually apart in both layouts.
                Text(
                    text = title,
                    color = colorResource(R.color.domo_primary_text_color),
                    fontSize = 12.sp
                )
                // Only the value is wrapped for text selection, so the user can select and copy it
                // but not the title.
                SelectionContainer {
                    Text(
                        text = value,
                        color = colorResource(R.color.domo_text_black_and_white),
                        fontSize = 12.sp
                    )
                }
            }
        } else {
            // 普通模式：标题和值水平排列
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With SpaceBetween, the title sits at the start edge and the value at the end
                // edge of the same line.
                Text(
                    text = title,
                    color = colorResource(R.color.domo_primary_text_color),
                    fontSize = 12.sp
                )
                // The same selection wrapper as the stacked layout, so the value can be copied
                // whichever layout the row uses.
                SelectionContainer {
                    Text(
                        text = value,
                        color = colorResource(R.color.domo_text_black_and_white),
                        fontSize = 12.sp
                    )
                }
            }
        }
        
        // Matches the top spacer so the content sits centered between the dividers.
        Spacer(modifier = Modifier.height(8.dp))
        
        // 分割线（最后一个不显示）
        if (!isLast) {
            // A 0.5dp line in the separator color, the same style as the divider above the build
            // button.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(colorResource(R.color.separator_view_color))
            )
        }
    }
}

/**
 * 设置区域视图
 */
@Composable
private fun SettingsView(
    modifier: Modifier = Modifier,
    title: String,
    settings: Map<String, String>,
    selectedIndexes: List<Int> = emptyList()
) {
    // The section stretches to full width whatever modifier is passed in, because fillMaxWidth is
    // appended to it.
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // 区域标题
        Text(
            text = title,
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        
        // 设置项容器
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .background(
                    color = colorResource(R.color.domo_card_bg),
                    shape = RoundedCornerShape(12.dp)
                )
        ) {
            // Row order follows the map's entry iteration order, and the index is used both for
            // highlighting and for the last-row check. With three entries, indices 0 to 2, only
            // index 2 satisfies index >= 2, so two dividers are drawn. An index in selectedIndexes
            // at or past the map size never matches any row.
            settings.entries.forEachIndexed { index, entry ->
                SettingsItemView(
                    modifier = Modifier.fillMaxWidth(),
                    title = entry.key,
                    value = entry.value,
                    highlighted = selectedIndexes.contains(index),
                    isLast = index >= settings.size - 1
                )
            }
        }
    }
}
