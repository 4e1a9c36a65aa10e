/*
 * Inflates an invitation card and fills it with a user's name, an avatar and a QR code for the
 * invite link. The child views exist only after the inflate in init, so bindInvitation finds them
 * by id each time it is called.
 */
package sh.tyy.dalvotia.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talribex.uikit.RoundImageView
import com.squareup.picasso.Picasso
import platform.DimensionUtils
import dalvotia.app.R
import dalvotia.share.QrCodeEncoder

class ImageInvitationView : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.image_invitation_view, this, true)
    }

    fun bindInvitation(username: String, avatarUrl: String?, url: String) {
        val usernameTextView = this.findViewById<TextView>(R.id.username_text_view)
        usernameTextView.setText(username)

        // A null or empty avatar URL falls back to the bundled placeholder. A remote avatar is
        // center-cropped toward 1024 by 1024 pixels but only ever shrunk, never enlarged.
        if (avatarUrl != null && avatarUrl.isNotEmpty()) {
            Picasso.get()
                .load(avatarUrl)
                .resize(1024, 1024)
                .centerCrop()
                .onlyScaleDown()
                .into(this.findViewById<RoundImageView>(R.id.avatar_image_view))
        } else {
            Picasso.get()
                .load(R.drawable.empty_avator)
                .into(this.findViewById<RoundImageView>(R.id.avatar_image_view))
        }

        // The QR bitmap is generated at the pixel size of 64dp, so on a 3x density screen it is
        // 192 by 192.
        val size = DimensionUtils.dpToPx(64)
        val qrCode = QrCodeEncoder.generateQrCode(url, size, size)
        this.findViewById<ImageView>(R.id.qr_code_image_view).setImageBitmap(qrCode)
    }

}
