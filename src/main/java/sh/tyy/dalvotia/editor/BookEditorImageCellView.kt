/*
 * Provides a titled cover cell that inflates its own layout, applies fixed colours when asked, and
 * loads the cover with Picasso either from a Uri or from a URL string.
 */
package sh.tyy.dalvotia.editor

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.talribex.uikit.RoundImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import dalvotia.app.R

/**
 * A titled cover cell. Its title can come from the cellTitle attribute.
 */
class BookEditorImageCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Reads and writes the inner TextView directly and holds no state of its own, so it works only
     * after init has inflated the layout.
     */
    var title: CharSequence?
        get() = findViewById<TextView>(R.id.title_text_view).text
        set(value) { findViewById<TextView>(R.id.title_text_view).text = value }

    init {

        // The layout is attached to this view, which must happen before reading attributes because
        // the title setter looks up title_text_view.
        LayoutInflater.from(context).inflate(R.layout.book_editor_image_cell, this, true)

        attrs?.let {
            context.theme.obtainStyledAttributes(it, R.styleable.BookEditorImageCellView, 0, 0).apply {
                if (hasValue(R.styleable.BookEditorImageCellView_cellTitle))
                    title = getString(R.styleable.BookEditorImageCellView_cellTitle)
                // Releases the TypedArray after the title has been read from it.
                recycle()
            }
        }
    }

    /**
     * Not called from init, so callers decide when the fixed colours apply.
     */
    fun applyStyle() {
        findViewById<TextView>(R.id.title_text_view).apply {
            setTextColor(resources.getColor(R.color.dimo_gunmetal))
        }
        findViewById<View>(R.id.image_underline).apply {
            background = ResourcesCompat.getDrawable(resources, R.color.dimo_white_two, null)
        }
        findViewById<RoundImageView>(R.id.image_view).apply {
            borderColor = ContextCompat.getColor(context, R.color.dimo_white_two)
        }
    }

    /**
     * Skips the memory cache and the network cache so a changed file behind the same Uri is loaded
     * again. With onlyScaleDown, a 600×800 image keeps its size, while a 2048×3000 image is scaled
     * to 1024×1500 and center-cropped to 1024×1024.
     */
    fun setImage(uri: Uri) {
        Picasso.get().load(uri).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).resize(1024, 1024).centerCrop().onlyScaleDown().into(findViewById<RoundImageView>(R.id.image_view))
    }

    /**
     * Uses the same sizing as the Uri overload but with Picasso's default caching.
     */
    fun setImage(urlString: String) {
        Picasso.get().load(urlString).resize(1024, 1024).centerCrop().onlyScaleDown().into(findViewById<RoundImageView>(R.id.image_view))
    }

}
