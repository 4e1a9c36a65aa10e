/*
 * Hosts the OpenPoseBottomMenu composable inside a classic View hierarchy. Callers set the public
 * properties, and each one is backed by Compose snapshot state. Content reads them, so the menu
 * recomposes whenever any of them changes, including when a callback is replaced. Callbacks
 * default to no-ops and operationMode defaults to null, so the menu can render before anything is
 * wired.
 */
package com.talribex.community.createPost.aiArtwork.openpose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.UiComposable
import androidx.compose.ui.platform.AbstractComposeView
import com.talribex.community.service.model.AIArtworkOrientation

/**
 * OpenPoseの下部メニューを表示するためのAndroid Viewのラッパークラス
 */
internal class AIOpenPoseBottomMenuAndroidView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
  var operationMode by mutableStateOf<OpenPoseEditMode?>(null)
  var selectedOrientation by mutableStateOf(AIArtworkOrientation.LANDSCAPE)
  /**
   * Callback lambdas are also kept in state. Replacing one after the first composition then passes
   * the new lambda to the menu instead of leaving the originally captured one in use.
   */
  var onClickCancel by mutableStateOf<() -> Unit>({})
  var onClickComplete by mutableStateOf<() -> Unit>({})
  var onClickUndo by mutableStateOf<() -> Unit>({})
  var onClickRedo by mutableStateOf<() -> Unit>({})
  var onClickAddPose by mutableStateOf<() -> Unit>({})
  var onClickMode by mutableStateOf<(OpenPoseEditMode) -> Unit>({})
  var onClickOrientation by mutableStateOf<(AIArtworkOrientation) -> Unit>({})
  var canUndo by mutableStateOf(false)
  var canRedo by mutableStateOf(false)

  @Composable
  @UiComposable
  override fun Content() {
    OpenPoseBottomMenu(
      selectedOrientation = selectedOrientation,
      operationMode = operationMode,
      canUndo = canUndo,
      canRedo = canRedo,
      onSelectOrientation = onClickOrientation,
      onClickCancel = onClickCancel,
      onClickComplete = onClickComplete,
      onClickUndo = onClickUndo,
      onClickRedo = onClickRedo,
      onSelectModeListener = onClickMode,
      onClickAddPose = onClickAddPose,
    )
  }
}
