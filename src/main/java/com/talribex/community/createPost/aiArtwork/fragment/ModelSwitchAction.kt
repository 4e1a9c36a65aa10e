/*
 * Switches the fragment's view model to a chosen model, then decides whether to reset settings to
 * that model's defaults. setModel always runs first, so the model changes even if the user later
 * declines the reset. When the model is not the default one and viewModel.isDefault is false, the
 * user confirms through a dialog; otherwise the defaults are applied at once.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import android.graphics.Typeface

import androidx.core.content.ContextCompat

import com.talribex.community.R
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.uikit.DialogStyleFactory

import sh.tyy.tycore.common.showSafely

internal class ModelSwitchAction(
    private val fragment: AIArtworkCommandFragment,
    private val data: AIArtworkModelData,
    private val isDefaultModel: Boolean,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.setModel(data)
        // Ask before resetting the settings to the model's defaults
        if (!isDefaultModel && !fragment.viewModel.isDefault) {
            // Without a context no dialog appears and nothing is reset.
            fragment.context?.let { context ->
                DialogStyleFactory.createBuilder(context)
                    .setTitle(R.string.domo_alert_ai_artwork_reset_model_default_title)
                    .setMessage(R.string.domo_alert_ai_artwork_reset_model_default_message)
                    .setPositiveButton(context.getString(R.string.domo_alert_ai_artwork_reset_model_default_confirm)) { _, _ -> 
                        fragment.viewModel.applyDefaults()
                    }
                    .setNegativeButton(context.getString(R.string.domo_alert_ai_artwork_reset_model_default_cancel)) { _, _ -> }
                    .create().apply {
                        // Colors are applied once the dialog is shown and its buttons exist: the
                        // positive button becomes green and bold.
                        setOnShowListener { _ ->
                            getButton(android.app.AlertDialog.BUTTON_POSITIVE)?.run {
                                setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
                                setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
                            }
                            getButton(android.app.AlertDialog.BUTTON_NEGATIVE)?.run {
                                setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
                            }
                        }
                    }.showSafely()
            }
        } else {
            fragment.viewModel.applyDefaults()
        }
    }
}
