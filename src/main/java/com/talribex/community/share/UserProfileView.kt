/*
 * Renders a user profile as a shareable card: avatar, username, account age in days, mo value and
 * a QR code. setData accepts a null profile. Every field is then either cleared or set to a
 * default, so the view never keeps data from an earlier call.
 */
package com.talribex.community.share

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talribex.community.common.withUPrefix
import com.talribex.community.service.model.UserProfileOut
import com.talribex.community.utils.QrCodeGenerator
import cool.domo.avatar.DomoAvatar
import cool.domo.avatar.model.Avatar
import app.ui.binding2.UserShareImageViewBinding
import java.util.Date
import platform.DateUtils
import platform.DimensionUtils

internal class UserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        UserShareImageViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(out: UserProfileOut?) {
        // The let block returns Unit, so run executes only when the profile, avatar, raw data or
        // converted avatar is null; it then shows the default avatar with no extra mappings.
        out?.avatar?.raw?.toAvatar()?.let {
            binding.avatarView.avatar = it
        } ?: run {
            binding.avatarView.avatar = Avatar(DomoAvatar.defaultComponents(context), mapOf())
        }
        // A null profile or username sets the text to null, clearing any earlier name.
        binding.usernameTextView.text = out?.username?.withUPrefix()
        // Number of days since the account was created
        out?.createdAt?.let {
            // Counts from the creation date to the current moment; for example, an account created
            // ten days ago shows 10.
            DateUtils.daysBetween(it, Date()).let {
                binding.daysTextView.text = it.toString()
            }
        } ?: run {
            binding.daysTextView.text = null
        }
        // Becomes null when the profile or mo is missing.
        binding.moValueTextView.text = out?.mo?.toString()

        // The QR is only 64 dp square, small next to the subdomo card's 220. If there is no share
        // URI, the image is cleared.
        out?.userShareUri()?.let {
            val qrSize = DimensionUtils.dp(64)
            val qrCode = QrCodeGenerator.createQrCode(it.toString(), qrSize, qrSize)
            binding.qrCodeImageView.setImageBitmap(qrCode)
        } ?: run {
            binding.qrCodeImageView.setImageDrawable(null)
        }
    }
}
