/*
 * Builds a caution row with a small point beside a text view; the XML text attribute fills the
 * text and a boolean attribute shows or removes the point. Once laid out, the point's top margin
 * is set so it centres on the first text line.
 */
package sh.tyy.dalvotia.usercenter.cancelaccount

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talribex.uikit.view.clipToBoundsOutline
import databinding.CautionTextViewBinding
import sh.tyy.dalvotia.usercenter.R

class CautionTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: CautionTextViewBinding

    init {
        binding = CautionTextViewBinding.inflate(LayoutInflater.from(context), this, true)

        // Attributes are applied only when present, so absent ones keep the inflated layout's
        // values; finally recycles the array even if reading throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CautionTextView, 0, 0)
        try {
            if (typedArray.hasValue(R.styleable.CautionTextView_android_text)) {
                binding.contentTextView.text = typedArray.getString(R.styleable.CautionTextView_android_text)
            }
            val textGravity = R.styleable.CautionTextView_pointVisibility
            if (typedArray.hasValue(textGravity)) {
                val pointVisible = typedArray.getBoolean(textGravity, true)
                if (pointVisible) {
                    binding.separationPointView.visibility = View.VISIBLE
                } else {
                    binding.separationPointView.visibility = View.GONE
                }
            }
        } finally {
            typedArray.recycle()
        }

        val view = binding.separationPointView
        view.clipToBoundsOutline()
        // Posted to run after layout, when both heights are known: a 40px line and an 8px point
        // give a top margin of 16, and the end and bottom margins are reset to 0.
        view.post {
            val lp = view.layoutParams as LayoutParams
            // Offsets the point so it lines up with the first line of text
            val delta = (binding.contentTextView.lineHeight - view.measuredHeight) / 2
            lp.setMargins(lp.marginStart, delta, 0, 0)
            view.layoutParams = lp
        }
    }
}
