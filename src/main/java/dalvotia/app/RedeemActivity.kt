/*
 * Screen for entering and submitting a redeem code. The code field forces upper case, and pressing
 * Enter or the done button submits it. When the field gains focus, the form scrolls to the bottom.
 * submitRedeemCode hides the keyboard, skips empty input, shows a HUD dialog and calls
 * UserCenterManager.redeem; its callbacks dismiss the dialog and show a success or error toast.
 * Every touch is also passed to a TouchInterceptor before normal dispatch.
 */
package dalvotia.app

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import android.widget.Toast
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import platform.TouchInterceptor
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.trdsdk.FeedbackManager
import sh.tyy.dalvotia.usercenter.UserCenterManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

class RedeemActivity : BaseActivity() {
    private lateinit var scrollView: ScrollView
    private val touchHelper = TouchInterceptor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem)

        scrollView = findViewById<ScrollView>(R.id.scroll_view)
        findViewById<EditText>(R.id.edit_text).let {
            // Appends to the field's existing filters rather than replacing them, so typed letters
            // become upper case while earlier filters keep working.
            it.filters = it.filters + InputFilter.AllCaps()
            it.setOnKeyListener(this::onEditorKeyPressed)
            it.setOnFocusChangeListener(this::onEditFocusChanged)
        }

        findViewById<TextView>(R.id.feedback_btn).setOnClickListener(this::onFeedbackClicked)
        findViewById<TextView>(R.id.done_btn).setOnClickListener(this::onDoneClicked)
        findViewById<ImageView>(R.id.close_button).setOnClickListener(this::onCloseClicked)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Called for every touch before the activity dispatches it; the event is passed on
        // whatever intercept does.
        touchHelper.intercept(this, event)
        return super.dispatchTouchEvent(event)
    }

    private fun submitRedeemCode() {
        findViewById<EditText>(R.id.edit_text).clearFocus()
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.edit_text).windowToken, 0)
        // Focus and the keyboard are dropped first, even for empty input; text made only of spaces
        // is not empty and is submitted as typed.
        if (findViewById<EditText>(R.id.edit_text).text.toString().isEmpty()) {
            return
        }

        val dialog: Dialog = DimoLogoView.createHudDialog(this)
        dialog.show()

        // Both callbacks dismiss the dialog before posting their toast to the UI thread, so the
        // dialog closes on success and on failure alike.
        UserCenterManager.redeem(
            redeemCode = findViewById<EditText>(R.id.edit_text).text.toString(),
            onSuccess = {
                dialog.dismiss()
                runOnUiThread {
                    ToastBuilder(this@RedeemActivity)
                        .setStyle(ToastBuilder.ToastStyle.NORMAL)
                        .setDuration(Toast.LENGTH_LONG)
                        .setText(resources.getString(R.string.redeem_success)).show()
                }
            },
            onFailure = {
                Log.e(TAG, "redeem error: $it")
                dialog.dismiss()
                runOnUiThread {
                    // The error toast shows the failure's localized message and keeps the
                    // builder's default duration.
                    ToastBuilder(this@RedeemActivity)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(it.localizedMessage).show()
                }
            })
    }

    companion object {
        const val TAG = "Redeem"
    }

    private fun onEditorKeyPressed(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down of Enter submits and is consumed; every other key, and the key-up of
        // Enter, goes on to the field as usual.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            submitRedeemCode()
            return true
        }
        return false
    }

    private fun onEditFocusChanged(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // The scroll waits 200 ms so the layout can settle after focus, then jumps to the
            // bottom of the scroll view.
            scrollView.postDelayed({
                scrollToEnd()
            }, 200)
        }
    }

    private fun scrollToEnd() {
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    private fun onFeedbackClicked(view: View) {
        FeedbackManager.openFeedback()
    }

    private fun onDoneClicked(view: View) {
        submitRedeemCode()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }
}
