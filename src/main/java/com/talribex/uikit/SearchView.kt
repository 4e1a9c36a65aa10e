/*
 * Provides a rounded, horizontal search field made of an edit text and a close button, with an
 * optional hint, background and auto-focus read from XML. Edits flow through one text watcher to
 * two places. The optional query listener is told only when the text differs from the last value
 * seen. The close button is shown only while there is text. A close press clears the text first,
 * and a second press on the now-empty field drops focus.
 */
package com.talribex.uikit

import android.content.Context
import android.graphics.Outline
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import databinding2.SearchViewBinding

class SearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: SearchViewBinding = SearchViewBinding.inflate(LayoutInflater.from(context), this)

    private var queryTextListener: androidx.appcompat.widget.SearchView.OnQueryTextListener? = null
    /**
     * Last text seen by the watcher. Comparing against it stops the query listener from being
     * called for unchanged text.
     */
    private var lastText: String? = null

    private val closeButton: ImageView
        get() = this.binding.closeButton

    val editText: EditText
        get() = this.binding.editText

    val text: String
        get() = this.editText.text.toString()

    init {
        // Clipping to this outline gives the view its 10 dp rounded corners.
        this.outlineProvider = RoundRectOutlineProvider()
        this.clipToOutline = true

        this.gravity = Gravity.CENTER_VERTICAL
        this.orientation = HORIZONTAL

        this.closeButton.setOnClickListener {
            this.onCloseClicked(it)
        }

        // Attributes are read only on XML inflation. A view created in code gets no default
        // background color and never shows the keyboard.
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.DimoSearchView, 0, 0)
            if (a.hasValue(R.styleable.DimoSearchView_android_hint)) {
                this.editText.hint = a.getString(R.styleable.DimoSearchView_android_hint)
            }
            if (a.hasValue(R.styleable.DimoSearchView_android_background)) {
                this.background = a.getDrawable(R.styleable.DimoSearchView_android_background)
            } else {
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.dimo_search_view_bg))
            }
            // Auto-focus defaults to true when the attribute is absent.
            val autoFocus = if (a.hasValue(R.styleable.DimoSearchView_ikn_autoFocus)) {
                a.getBoolean(R.styleable.DimoSearchView_ikn_autoFocus, true)
            } else {
                true
            }
            a.recycle()
            if (autoFocus) {
                showKeyboard()
            }
        }

        this.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val oldText = lastText
                // Example: setting the same text again leaves it equal to lastText, so the
                // listener is skipped. Null text is reported as an empty string.
                if (text?.toString() != oldText) {
                    this@SearchView.queryTextListener?.onQueryTextChange(text?.toString() ?: "")
                }
                lastText = text?.toString()
                updateCloseButtonVisibility()
            }

            override fun afterTextChanged(text: Editable?) {
            }
        })
    }

    private fun onCloseClicked(v: View) {
        // With text, the press clears it instead. Clearing fires the watcher, which notifies the
        // listener with an empty string and hides the button.
        if (TextUtils.isEmpty(this.editText.getText())) {
            clearFocus()
            this.updateCloseButtonVisibility()
        } else {
            this.editText.setText("")
            this.editText.requestFocus()
        }
    }

    private fun showKeyboard() {
        // During construction the view is not yet attached, so isShown is false and the deferred
        // listener path is taken.
        if (editText.isShown) {
            editText.requestFocus()
            context.getSystemService(Context.INPUT_METHOD_SERVICE)
                ?.let { it as InputMethodManager }
                ?.also { imm ->
                    imm.showSoftInput(editText, 0)
                }
        } else {
            // Not yet visible: wait until attached before requesting focus and the keyboard
            editText.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                private fun focusAndShow() {
                    editText.requestFocus()
                    context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        ?.let { it as InputMethodManager }
                        ?.also { imm ->
                            imm.showSoftInput(editText, 0)
                        }
                }

                override fun onViewAttachedToWindow(v: View) {
                    // Posting runs focus and the keyboard request after the attach pass. The
                    // listener removes itself so it fires only once.
                    v.post {
                        focusAndShow()
                    }
                    v.removeOnAttachStateChangeListener(this)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                }
            })
        }
    }

    private fun updateCloseButtonVisibility() {
        // INVISIBLE hides the button but keeps its space in the layout.
        this.closeButton.visibility = if (this.text.isNotEmpty()) VISIBLE else INVISIBLE
    }

    fun setOnQueryTextListener(listener: androidx.appcompat.widget.SearchView.OnQueryTextListener) {
        queryTextListener = listener
    }

    /**
     * The watcher still fires for the new text, so the listener hears about it if it changed. The
     * selection then puts the cursor at the end.
     */
    fun setText(value: String) {
        editText.setText(value)
        editText.setSelection(editText.text.length)
        updateCloseButtonVisibility()
    }

    /**
     * The radius is 10 dp converted with the system density, and the outline follows the view's
     * current size.
     */
    private class RoundRectOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(
                0, 0, view.width, view.height, DimensionUtils.dpToPx(10)
            )
        }
    }
}
