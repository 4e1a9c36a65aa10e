/*
 * A ConstraintLayout that renders a text card preview from a CardLayoutImpl, up to four texts and
 * an optional image. Setting style applies colors and background drawables. bindContent then
 * pushes the stored texts and image into the inflated children, and layoutElements rebuilds the
 * element order and margins from the style. setData and experienceEnable re-run these same steps,
 * but setData returns early while style is null, so the style must be set first. onMeasure lets
 * the height follow the content.
 */
package sh.dimo.textcard

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import ui.binding.PreviewBinding
import sh.tyy.dimo.textcard.elem.CardElement
import sh.tyy.dimo.textcard.elem.EdgeInsets
import sh.tyy.dimo.textcard.elem.ElemStyle
import util.dpToPx
import util.margin

class TextCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var mainText: String? = null
    private var subText: String? = null
    private var bookText: String? = null
    private var authorText: String? = null
    private var attachmentImage: Bitmap? = null

    /**
     * Inflates the preview layout and attaches its views to this layout as their parent.
     */
    private val binding: PreviewBinding =
        PreviewBinding.inflate(LayoutInflater.from(context), this)

    var style: CardLayoutImpl? = null
        set(value) {
            field = value
            // Assigning null stores null but leaves the views showing the previous style.
            val style = field ?: return
            // With no background color, 0 is used, which is fully transparent.
            this.setBackgroundColor(style.backgroundColor?.toArgb() ?: 0)
            binding.backgroundView.setBackground(style.backgroundImageStyle?.loadDrawable(context))
            binding.mainTextElem.textBackground = style.note.backgroundStyle?.loadDrawable(context)
            binding.subTextElem.textBackground = style.experience.backgroundStyle?.loadDrawable(context)
            binding.bookTextElem.textBackground = style.book.backgroundStyle?.loadDrawable(context)
            binding.footerImageView.setImageDrawable(style.loadFooterDrawable(context))
            bindContent(style)
            layoutElements()
        }

    var experienceEnable: Boolean = true
        set(value) {
            field = value
            // This hides the view at once, and layoutElements applies the same flag again when it
            // reaches EXPERIENCE.
            binding.subTextElem.visibility =
                if (experienceEnable) View.VISIBLE else View.GONE
            layoutElements()
        }

    private fun bindContent(style: CardLayoutImpl) {
        // Null texts are shown as empty strings; whether each view is visible is decided in
        // layoutElements.
        binding.mainTextElem.setText(mainText ?: "", style.note.textStyle)
        binding.bookTextElem.setText(bookText ?: "", style.book.textStyle)
        binding.subTextElem.setText(subText ?: "", style.experience.textStyle)
        binding.authorTextElem.setText(authorText ?: "", style.author.textStyle)

        val drawable = RoundedBitmapDrawableFactory.create(resources, attachmentImage)
        // The corner radius is 4 dp converted to pixels.
        drawable.cornerRadius = 4f.dpToPx.toFloat()
        binding.attachmentImageView.setImageDrawable(drawable)
    }

    private fun layoutElements() {
        val style = style ?: return
        binding.linerGroupView.let {
            (it.layoutParams as MarginLayoutParams).apply {
                margin(style.contentMargin)
            }
            // All five content views are detached first so they can be re-added in style.layout
            // order; adding a view that still has a parent throws.
            it.removeView(binding.attachmentImageView)
            it.removeView(binding.mainTextElem)
            it.removeView(binding.subTextElem)
            it.removeView(binding.authorTextElem)
            it.removeView(binding.bookTextElem)
            // Elements missing from style.layout stay detached, so a layout of [NOTE, AUTHOR]
            // shows only the note and then the author. A repeated element makes the second addView
            // throw.
            style.layout.forEach {
                val viewElem: TextElemView
                val elemStyle: ElemStyle
                when (it) {
                    CardElement.NOTE -> {
                        binding.mainTextElem.apply {
                            // The note hides itself when its text is empty, while the book and
                            // author views stay visible even when empty.
                            visibility =
                                if (mainText.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                        viewElem = binding.mainTextElem
                        elemStyle = style.note
                    }
                    CardElement.ATTACHMENT_IMAGE -> {
                        binding.attachmentImageView.visibility =
                            if (attachmentImage == null) View.GONE else View.VISIBLE
                        // The note's ignoreMinLines flag is set only when an image is present.
                        binding.mainTextElem.ignoreMinLines = attachmentImage != null
                        // The image is handled completely in this branch and returns early,
                        // because it is not a TextElemView and takes no text margins.
                        binding.linerGroupView.addView(binding.attachmentImageView)
                        binding.attachmentImageView.let {
                            (binding.attachmentImageView.layoutParams as MarginLayoutParams).apply {
                                // With no image style, the margin falls back to
                                // EdgeInsets.create().
                                margin(style.attachmentImageStyle?.margin ?: EdgeInsets.create())
                            }
                        }
                        return@forEach
                    }
                    CardElement.BOOK -> {
                        viewElem = binding.bookTextElem
                        elemStyle = style.book
                    }
                    CardElement.EXPERIENCE -> {
                        binding.subTextElem.apply {
                            visibility =
                                if (subText.isNullOrEmpty() || !experienceEnable) View.GONE else View.VISIBLE
                        }
                        viewElem = binding.subTextElem
                        elemStyle = style.experience
                    }
                    CardElement.AUTHOR -> {
                        viewElem = binding.authorTextElem
                        elemStyle = style.author
                    }
                }
                // This is shared by all four text elements: add the view in layout order, apply
                // the element margin, then the background margin if one exists, then the text
                // margin.
                viewElem.let {
                    binding.linerGroupView.addView(viewElem)
                    (viewElem.layoutParams as MarginLayoutParams).apply {
                        margin(elemStyle.margin)
                    }
                    elemStyle.backgroundStyle?.let {
                        viewElem.setTextBackgroundMargin(it.margin)
                    }
                    viewElem.setTextMargin(elemStyle.textStyle.margin)
                }
            }

            binding.backgroundView.let {
                (it.layoutParams as MarginLayoutParams).apply {
                    margin(style.backgroundImageStyle?.margin ?: EdgeInsets.create())
                }
            }
            binding.footerImageView.let {
                (it.layoutParams as MarginLayoutParams).apply {
                    margin(style.footerMargin)
                    // The footer size is in dp; with no size, both width and height are 0f
                    // converted.
                    width = (style.footerSize?.width ?: 0f).dpToPx
                    height = (style.footerSize?.height ?: 0f).dpToPx
                }
            }
            // Margin changes on layoutParams only take effect after a new layout pass.
            requestLayout()
        }
    }

    fun setData(
        mainText: String?,
        subText: String?,
        bookText: String?,
        authorText: String?,
        attachmentImage: Bitmap?
    ) {
        val style = style ?: return
        // With no main text, the experience text moves into the main slot and the sub slot is
        // cleared. Without an image, the author line becomes the preview_experience string.
        // Example: setData(null, "felt", "B", "Ann", null) shows "felt" as the note and that
        // string as the author.
        if (mainText.isNullOrEmpty()) {
            this.mainText = subText
            this.subText = null
            this.authorText =
                if (attachmentImage == null) getContext().getString(R.string.preview_experience) else authorText
        } else {
            this.mainText = mainText
            this.subText = subText
            this.authorText = authorText
        }
        // The book text and the image are stored as given in both branches.
        this.bookText = bookText
        this.attachmentImage = attachmentImage
        // The views are refreshed from the stored fields, not from the parameters.
        bindContent(style)
        layoutElements()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // height is measured without a limit so the content can take the room it needs
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.UNSPECIFIED
            )
        )
    }
}
