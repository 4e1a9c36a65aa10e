/*
 * Renders a subdomo as a shareable card with its icon, name, description and a QR code. setData
 * fills every field from one SubdomoDetail. The QR payload is the same URL that the subdomo's
 * share entry produces, so the image and the link always agree.
 */
package com.talribex.community.share

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.talribex.community.common.withDPrefix
import com.talribex.community.loadSubdomoIcon
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.smallIconUri
import com.talribex.community.utils.QrCodeGenerator
import app.ui.binding2.SubdomoShareImageViewBinding
import platform.DimensionUtils

internal class SubdomoShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * attachToParent is true, so the inflated layout becomes a child of this ConstraintLayout as
     * soon as the view is constructed.
     */
    private val binding = SubdomoShareImageViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(subdomo: SubdomoDetail) {
        // Loads the small-size variant of the original icon asynchronously, so the icon may appear
        // after setData returns.
        Glide.with(context).loadSubdomoIcon(subdomo.originIcon.smallIconUri)
            .into(binding.subdomoIconImageView)
        binding.subdomoNameTextView.text = subdomo.name.withDPrefix()
        binding.descriptionTextView.text = subdomo.description

        // The one size is used for both width and height, giving a square QR bitmap.
        val qrSize = DimensionUtils.dp(220)

        // The QR code encodes the subdomo's share link
        val urlValue = subdomo.subdomoToShareEntry().createEntry(context).url

        // Generated synchronously on the calling thread before being shown.
        val qrCode = QrCodeGenerator.createQrCode(urlValue.toString(), qrSize, qrSize)
        binding.qrCodeImageView.setImageBitmap(qrCode)
    }
}
