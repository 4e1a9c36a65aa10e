/*
 * Custom card that inflates its own layout and shows a title, amount, unit, price, price unit and
 * a remotely loaded banner. Values can come from XML attributes, which init reads once, or be set
 * later from code. The text getters read back whatever the child views currently show. All child
 * drawing is clipped to a rounded rectangle of radius cornerRadius, rebuilt in every dispatchDraw
 * so it follows size changes.
 */
package dalvotia.app

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.squareup.picasso.Picasso

class ProductCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Reused across draws so dispatchDraw does not allocate; both are rebuilt from the current
     * width and height on each pass.
     */
    private val clipPath = Path()
    private val clipRect = RectF()

    private var titleView: TextView
    private var amountView: TextView
    private var unitView: TextView
    private var priceView: TextView
    private var priceUnitView: TextView
    private var bannerView: ImageView

    /**
     * Changing the radius only requests a redraw; the new value is applied in the next
     * dispatchDraw.
     */
    var cornerRadius: Float = 0F
        set(value) {
            field = value
            invalidate()
        }

    var amount: Int? = null
        set(value) {
            field = value
            // Null, zero and negative values all show "-"; only a positive count is shown as a
            // number, e.g. 3 shows "3".
            if ((value ?: 0) > 0) {
                this.amountView.text = value.toString()
            } else {
                this.amountView.text = "-"
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.vip_product_card, this, true)

        titleView = findViewById(R.id.title)
        amountView = findViewById(R.id.amount)
        unitView = findViewById(R.id.unit)
        priceView = findViewById(R.id.price)
        priceUnitView = findViewById(R.id.price_unit)
        bannerView = findViewById(R.id.banner_image_view)

        // Runs after the views are bound, so the amount view shows "-" even when no attribute sets
        // an amount.
        amount = 0

        if (attrs != null) {
            // Attribute indices within R.styleable.ProductCardView
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ProductCardView, 0, 0)
            if (typedArray.hasValue(3)) {
                apply { title = typedArray.getString(3) }
            }
            if (typedArray.hasValue(0)) {
                amount = typedArray.getInt(0, 0)
            }
            if (typedArray.hasValue(5)) {
                apply { unit = typedArray.getString(5) }
            }
            if (typedArray.hasValue(1)) {
                apply { priceText = typedArray.getString(1) }
            }
            if (typedArray.hasValue(2)) {
                apply { priceUnit = typedArray.getString(2) }
            }
            if (typedArray.hasValue(4)) {
                cornerRadius =
                    typedArray.getDimensionPixelSize(4, 0).toFloat()
            }
            typedArray.recycle()
        }
    }

    var title: String?
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    private var priceText: String?
        get() = priceView.text.toString()
        set(value) {
            priceView.text = value
        }

    var priceUnit: String?
        get() = priceUnitView.text.toString()
        set(value) {
            priceUnitView.text = value
        }

    var unit: String?
        get() = unitView.text.toString()
        set(value) {
            unitView.text = value
        }

    var banner: String? = null
        set(value) {
            field = value
            // An empty or null URL cancels any pending load for this view before clearing the
            // image, so an earlier request cannot fill it afterwards.
            if (value.isNullOrEmpty()) {
                Picasso.get().cancelRequest(bannerView)
                bannerView.setImageDrawable(null)
            } else {
                Picasso.get().load(value).into(bannerView)
            }
        }

    /**
     * price is in hundredths and the remainder is zero-padded: with currency "$", 12345 gives
     * "$123.45" and 5 gives "$0.05".
     */
    fun setFormattedPrice(currency: String = "", price: Int) {
        priceText = currency + (price / 100).toString() + "." + String.format(
            "%02d",
            price % 100
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The save count lets restoreToCount drop the clip once the children have drawn, so it
        // does not affect anything drawn later on this canvas.
        val save = canvas.save()
        clipPath.reset()
        clipRect.set(0F, 0F, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
