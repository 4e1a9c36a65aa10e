/*
 * Maps each AI control mode to the strings, drawable, tutorial link and strength settings the
 * picker shows for it. Every accessor is an exhaustive when over the three constants, so a new
 * constant will not compile until each mapping handles it.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.usercenter.HelpUrls

enum class AIControlType {
    IMG2IMG,
    POSE,
    COLOR_FILLING;

    @StringRes
    fun getDescriptionResId(): Int {
        return when (this) {
            IMG2IMG -> R.string.domo_ai_control_color_image2image_description
            POSE -> R.string.domo_ai_control_pose_description
            COLOR_FILLING -> R.string.domo_ai_control_color_filling_description
        }
    }

    /**
     * Only IMG2IMG has a detail description; the other types return null, so callers must handle a
     * missing value.
     */
    @StringRes
    fun getDetailDescriptionResId(): Int? {
        return when (this) {
            IMG2IMG -> R.string.domo_ai_control_color_image2image_detail_view_description
            POSE -> null
            COLOR_FILLING -> null
        }
    }

    /**
     * Returns this type's tutorial link from HelpUrls; the return type is nullable, so callers
     * need to check the result before using it.
     */
    fun getImageUri(): Uri? {
        return when (this) {
            IMG2IMG -> HelpUrls.img2ImgTutorialUrl
            POSE -> HelpUrls.poseTutorialUrl
            COLOR_FILLING -> HelpUrls.colorFillingTutorialUrl
        }
    }

    @DrawableRes
    fun getDrawableResId(): Int {
        return when (this) {
            IMG2IMG -> R.drawable.domo_ai_control_color_image2image
            POSE -> R.drawable.domo_ai_control_pose
            COLOR_FILLING -> R.drawable.domo_ai_control_color_filling
        }
    }

    @StringRes
    fun getReferenceTipResId(): Int {
        return when (this) {
            IMG2IMG -> R.string.control_image2image_reference_image_dialog_tips
            POSE -> R.string.control_pose_reference_image_dialog_tips
            COLOR_FILLING -> R.string.control_color_filling_reference_image_dialog_tips
        }
    }

    /**
     * Each type has its own starting strength: 0.4 for IMG2IMG, 0.8 for POSE and 1 for
     * COLOR_FILLING.
     */
    fun getDefaultStrength(): Float {
        return when (this) {
            IMG2IMG -> 0.4f
            POSE -> 0.8f
            COLOR_FILLING -> 1f
        }
    }

    /**
     * Each type takes its bounds from a different ValidationLimits member, so changing one of
     * those shared ranges also changes this type's strength limits.
     */
    fun getStrengthRange(): ClosedFloatingPointRange<Float> {
        return when (this) {
            IMG2IMG -> ValidationLimits.alphaRange
            POSE -> ValidationLimits.speedRange
            COLOR_FILLING -> ValidationLimits.rateRange
        }
    }

    @StringRes
    fun getSimilarityResId(): Int {
        return when (this) {
            IMG2IMG -> R.string.domo_ai_artwork_similarity
            POSE -> R.string.domo_ai_artwork_control_pose_similarity
            COLOR_FILLING -> R.string.domo_ai_artwork_control_color_filling_similarity
        }
    }

    /**
     * Only IMG2IMG uses the generic reference-image label; the other two reuse their control name
     * strings.
     */
    @StringRes
    fun getReferenceImageResId(): Int {
        return when (this) {
            IMG2IMG -> R.string.domo_ai_artwork_reference_image
            POSE -> R.string.domo_ai_control_pose
            COLOR_FILLING -> R.string.domo_ai_control_color_filling
        }
    }
}
