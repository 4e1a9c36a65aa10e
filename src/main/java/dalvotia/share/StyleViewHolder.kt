/*
 * Holds one style thumbnail whose image is loaded through Picasso. Selection and lock state live
 * only in the visibility of two overlay views, so the getters read back whatever the setters last
 * applied.
 */
package dalvotia.share

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.RoundImageView
import com.squareup.picasso.Picasso
import dalvotia.app.R

class StyleViewHolder(itemView: View, val res: Resources) : RecyclerView.ViewHolder(itemView) {
    private val imageView: RoundImageView = itemView.findViewById(R.id.image_view)
    private val selectedView: View = itemView.findViewById(com.talribex.community.R.id.selected_view)
    private val lockView: ImageView = itemView.findViewById(R.id.lock_image_view)
    var isSelected: Boolean
        get() = selectedView.visibility == View.VISIBLE
        set(value) {
            // INVISIBLE rather than GONE keeps the overlay's layout space, so toggling does not
            // shift the item.
            selectedView.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    // Reads true while the lock icon is shown.
    var isLocked: Boolean
        get() = lockView.visibility == View.VISIBLE
        set(value) {
            lockView.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    fun bindImage(resId: Int?) {
        if (resId != null) {
            Picasso.get()
                .load(resId)
                .into(imageView)
        } else {
            // A null id clears the image, so a recycled holder does not keep an earlier thumbnail.
            imageView.setImageResource(android.R.color.transparent)
        }
    }
}
