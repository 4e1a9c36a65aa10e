/*
 * Shows text in a vertical LinearLayout that can be folded to maxCollapsedLines lines and unfolded
 * by a toggle child, and keeps a collapsed flag per list position so reused rows get their state
 * back. setContent or bindText marks a measure as pending. The next onMeasure measures the text at
 * full length to find extraHeight, leaves the toggle hidden when the text fits, and records
 * fullHeight while collapsed. A toggle click calls applyCollapseState, which either sets the line
 * limit at once or animates the layout height between those stored heights, fading the text in and
 * notifying the listener at the end. The view stays GONE until non-empty text is bound.
 */
package com.talribex.uikit

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.JvmOverloads

/**
 * Vertical only ExpandableTextView
 * <p>如果内容高度 小于maxCollapsedLines, 则会隐藏展开按钮，并且不响应onClick事件</p>
 */
class ExpandableTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var textView: TextView

    private var expandCollapseView: View? = null
    // Set by bindText and by an unanimated expand; onMeasure redoes its text measurement only
    // while this is true, and clears it first.
    private var measurePending = false
    private var collapsed: Boolean = true

    // 收缩状态下测量得到的高度
    private var fullHeight = 0

    // 不限制行数时文字内容的实际高度
    private var extraHeight = 0
    // Height of this layout not taken by the text view, such as the toggle; it is subtracted from
    // each animated height to get the text view's max height.
    private var bottomOffset = 0

    // True from the start of an animated toggle until its end listener runs; onInterceptTouchEvent
    // returns it to keep taps from the children.
    private var animating: Boolean = false

    // The running toggle animator, kept so setContent can stop it when the view is rebound to new
    // content.
    private var animator: ValueAnimator? = null

    // callback on expand/collapse state change
    private var listener: OnExpandStateChangeListener? = null
    // Map from list position to collapsed flag, supplied by setContent; applyCollapseState writes
    // each change back under position so a reused row restores it.
    private var collapsedStatuses: SparseBooleanArray? = null
    private var position: Int = 0
    var highlightColor = ForegroundColorSpan(Color.BLACK)
    // Setting false hides the toggle and posts an unanimated expand; while it stays false,
    // isCollapsedState reports expanded.
    var expandable: Boolean = true
        set(value) {
            field = value
            updateToggleVisibility()
            if (!value) {
                post { applyCollapseState(false, false) }
            }
        }

    private var maxCollapsedLines: Int = 0

    private var animationDuration: Long = 0L

    private var animAlphaStart: Float = 0F

    init {
        with(context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)) {
            maxCollapsedLines =
                getInt(
                    R.styleable.ExpandableTextView_maxCollapsedLines,
                    DEFAULT_MAX_COLLAPSED_LINES,
                )
            animationDuration =
                getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION)
                    .toLong()
            animAlphaStart =
                getFloat(
                    R.styleable.ExpandableTextView_animAlphaStart,
                    DEFAULT_ANIM_ALPHA_START,
                )
            recycle()
        }
        orientation = VERTICAL
        /*
         * this view is GONE until text is provided
         */
        visibility = GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun bindViews() {
        textView = findViewById<View>(R.id.expandable_text) as TextView

        expandCollapseView = findViewById(R.id.expand_collapse)
        (expandCollapseView as? Collapsible)?.setCollapsed(isCollapsedState())
        expandCollapseView?.setOnClickListener(this)
        updateToggleVisibility()
    }

    // A non-expandable view always counts as expanded, whatever collapsed holds.
    private fun isCollapsedState(): Boolean = if (expandable) collapsed else false

    private fun updateBottomOffset() {
        bottomOffset = height - textView.height
    }

    private fun updateToggleVisibility() {
        expandCollapseView?.visibility = if (expandable) VISIBLE else GONE
    }

    // Callers pass the target state: onClick passes the opposite of the current one with
    // animation, and the expandable setter passes expanded without it.
    private fun applyCollapseState(collapse: Boolean, animate: Boolean) {
        collapsed = collapse
        (expandCollapseView as? Collapsible)?.setCollapsed(collapse)
        collapsedStatuses?.put(position, isCollapsedState())
        if (!animate) {
            clearAnimation()
            animating = false
            // A collapse only needs the line limit; an expand lifts it and requests a fresh
            // measure so extraHeight and the toggle are worked out again.
            if (collapsed) {
                textView.maxLines = maxCollapsedLines
            } else {
                textView.maxLines = Integer.MAX_VALUE
                measurePending = true
                requestLayout()
            }
            listener?.onExpandStateChanged(textView, !isCollapsedState())
            return
        }

        animating = true

        val animation = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration)
        animator = animation
        val start = height
        // Collapsing returns to the height measured while collapsed; expanding swaps the text
        // view's current height for its full text height, e.g. height 300, text view 240 and
        // extraHeight 600 give 660.
        val end = if (collapse) fullHeight else height + extraHeight - textView.height
        animation.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            val newHeight = (start + (end - start) * value).toInt()
            // Setting maxHeight each frame lets the text grow or shrink with the layout; in
            // TextView a max height takes the place of the line limit.
            textView.maxHeight = newHeight - bottomOffset
            if (animAlphaStart != 1F) {
                // Fades from animAlphaStart up to 1 as value goes from 0 to 1, e.g. a start of 0.7
                // at value 0.5 gives 0.85.
                applyAlpha(textView, animAlphaStart + value * (1F - animAlphaStart))
            }
            layoutParams.height = newHeight
            requestLayout()
        }
        animation.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    applyAlpha(textView, animAlphaStart)
                }

                override fun onAnimationEnd(animator: Animator) {
                    clearAnimation()
                    animating = false
                    this@ExpandableTextView.animator = null
                    // After a collapse, the pixel limit from the last frame is replaced by the
                    // line limit again so later measures stay collapsed; an expand keeps the last
                    // frame's height.
                    if (collapse) {
                        textView.maxLines = maxCollapsedLines
                    }
                    listener?.onExpandStateChanged(textView, !isCollapsedState())
                }

                override fun onAnimationCancel(animator: Animator) = Unit

                override fun onAnimationRepeat(animator: Animator) = Unit
            },
        )
        clearAnimation()
        animation.start()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        /*
         * While expanding or collapsing, touch events are intercepted so that
         * the children don't handle them.
         */
        return animating
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        /*
         * Only re-measure the text after new content has been bound and the view
         * is not GONE.
         */
        if (!measurePending || visibility == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        measurePending = false

        if (expandable) {
            expandCollapseView?.visibility = GONE
        }
        textView.maxLines = Integer.MAX_VALUE
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Text that fits returns here with the toggle still GONE, so onClick ignores taps, and
        // extraHeight and fullHeight keep their old values.
        if (textView.lineCount <= maxCollapsedLines) {
            return
        }

        extraHeight = computeTextHeight(textView)

        // Restore the collapsed line limit
        if (isCollapsedState()) {
            textView.maxLines = maxCollapsedLines
        }

        if (expandable) {
            expandCollapseView?.visibility = VISIBLE
        }
        // re-measure with the expand/collapse view shown
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // remember the collapsed height
        if (isCollapsedState()) {
            // Posted because height and the text view's height are only current once layout has
            // run after this measure.
            textView.post { updateBottomOffset() }
            fullHeight = measuredHeight
        }
    }

    /**
     * Set the content to the view
     * @param text TextView content
     * @param collapsedStatus saving each item expand status
     * @param position expand TextView's position of the list
     */
    fun setContent(
        text: CharSequence?,
        collapsedStatus: SparseBooleanArray,
        position: Int,
        keyword: String? = null,
    ) {
        collapsedStatuses = collapsedStatus
        this.position = position
        // Positions never recorded default to collapsed.
        val isCollapsed = collapsedStatus.get(position, true)
        // Listeners are removed first so ending the old animator skips its end handler, which
        // would restore the old line limit and notify the listener about the previous content.
        animator?.removeAllListeners()
        // end() rather than cancel() runs the last frame, so the text's fade ends at full alpha.
        animator?.end()
        animator = null
        animating = false
        clearAnimation()
        collapsed = isCollapsed
        (expandCollapseView as? Collapsible)?.setCollapsed(isCollapsed)

        bindText(text, keyword)
        // 重置为 wrap_content 以便重新测量
        layoutParams.height = LayoutParams.WRAP_CONTENT
        requestLayout()
    }

    override fun onClick(view: View) {
        // onMeasure leaves the toggle GONE for text that fits, so taps then do nothing.
        if (expandCollapseView?.visibility != VISIBLE) {
            return
        }
        // Toggle expand collapse
        applyCollapseState(!isCollapsedState(), true)
    }

    fun bindText(text: CharSequence?, keyword: String?) {
        measurePending = true
        // Null text is highlighted as an empty string, and TextUtils.isEmpty then hides the whole
        // view.
        val source = text?.toString() ?: ""
        textView.highlightText(source, keyword, highlightColor)

        visibility = if (TextUtils.isEmpty(text)) {
            GONE
        } else {
            VISIBLE
        }
    }

    fun setOnExpandStateChangeListener(listener: OnExpandStateChangeListener?) {
        this.listener = listener
    }

    override fun setOrientation(orientation: Int) {
        if (orientation == HORIZONTAL) {
            // Any other orientation value is passed on, including the VERTICAL set in init.
            throw IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.")
        }
        super.setOrientation(orientation)
    }

    companion object {
        private const val DEFAULT_MAX_COLLAPSED_LINES = 8
        private const val DEFAULT_ANIM_DURATION = 300
        private const val DEFAULT_ANIM_ALPHA_START = 0.7f

        private fun applyAlpha(view: View?, alpha: Float) {
            // A zero-length AlphaAnimation with fillAfter holds the alpha as a transformation on
            // the view without changing its alpha property.
            val alphaAnimation: Animation = AlphaAnimation(alpha, alpha)
            alphaAnimation.duration = 0
            alphaAnimation.fillAfter = true
            view?.startAnimation(alphaAnimation)
        }

        /**
         * Returns the full text height, including the compound top and bottom paddings.
         */
        private fun computeTextHeight(textView: TextView): Int =
            (
                textView.layout.getLineTop(textView.lineCount) + textView.compoundPaddingTop +
                    textView.compoundPaddingBottom
                )
    }

    // Called with the text view and whether it ends up expanded: at the end of an animated toggle,
    // or right away for an unanimated one.
    interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        fun onExpandStateChanged(textView: TextView?, isExpanded: Boolean)
    }
}
