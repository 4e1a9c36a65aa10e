/*
 * Bridges a bottom sheet click to the fragment's crop launcher, sending the configured reference
 * image URI when one exists.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import sh.tyy.tycore.common.dismissSafely

/**
 * BottomSheet 中的点击处理：把参考图的 URI 交给 fragment 的 launcher，然后关闭 BottomSheet。
 */
internal class PickImageClickHandler(
    private val config: AIArtworkAcgConfig,
    private val bottomSheet: BottomSheetDialog,
    private val fragment: AIArtworkHairstylistCommandFragment
) : (View) -> Unit {
    /**
     * Forwards to onPickImageClick so the handler can be set wherever a (View) -> Unit listener is
     * accepted.
     */
    override fun invoke(p1: View) = onPickImageClick(p1)

    /**
     * 有参考图 URI 时交给 launcher；无论如何都关闭 BottomSheet。
     */
    fun onPickImageClick(v: View) {
        // A null referenceImage, image, imageUri or launcher skips the launch silently.
        config.referenceImage?.image?.imageUri?.let {
            fragment.avatarCropLauncher?.launch(it)
        }
        bottomSheet.dismissSafely()
    }
}
