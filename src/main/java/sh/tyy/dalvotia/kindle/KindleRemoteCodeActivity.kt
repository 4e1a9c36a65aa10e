/*
 * Lets the user type a Kindle code by hand and opens its clippings in KindleClippingsActivity. The
 * Enter key and the done button both call submitCode. It hides the keyboard, ignores empty text,
 * reports a statistic, fetches the clippings, drops bookmarks and groups the rest by document. The
 * result is handed over through a static field. A successful clippings screen is passed back to
 * this activity's caller as RESULT_OK, and every touch goes to TouchInterceptor before normal
 * dispatch.
 */
package sh.tyy.dalvotia.kindle

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import app.clipping.Clipping
import app.clipping.ClippingType
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.NavigationBar
import com.talribex.uikit.ToastBuilder
import platform.TouchInterceptor
import dalvotia.app.R
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.storage.KindleService
import sh.tyy.dalvotia.trdsdk.StatisticsTracker

class KindleRemoteCodeActivity : BaseActivity() {

    /**
     * Lives as long as the activity; dispatchTouchEvent hands it every touch event.
     */
    private val touchHandler = TouchInterceptor()

    /**
     * Focus is cleared and the keyboard hidden before the empty check, so even an empty submit
     * closes the keyboard.
     */
    private fun submitCode() {
        val editText = findViewById<EditText>(R.id.edit_text)
        editText.clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)

        // The text is sent as typed apart from upper-casing by the input filter; e.g. "ab12"
        // arrives as "AB12", and spaces are kept.
        val kindleId = editText.text.toString()
        if (kindleId.isEmpty()) {
            return
        }
        // Reported for every non-empty submission, before the fetch result is known.
        StatisticsTracker.reportKindleCodeCompletion()
        //directly fetch
        val hud = DimoLogoView.createHudDialog(this)
        hud.show()
        Log.i(TAG, "fetchKindleClipping: $kindleId")
        // The error path dismisses the HUD and shows the message; the success path switches to the
        // UI thread before opening the clippings.
        KindleService.fetchKindleClipping(kindleId, resources) { clippings, languages, err ->
            if (err != null) {
                Log.e(TAG, "fetchKindleClipping: $kindleId error: $err")
                hud.dismiss()
                ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(err.localizedMessage)
                    .show()
                return@fetchKindleClipping
            }

            Log.i(TAG, "languages: $languages")
            Log.i(TAG, "number of clippings: ${clippings.size}")
            // Bookmarks are removed and the rest grouped by document; e.g. A: highlight, B:
            // bookmark, A: note gives {A: 2 items}.
            val filtered =
                clippings.filter { it.type != ClippingType.BOOKMARK }
                    .groupBy { it.document }
            runOnUiThread {
                dismissAndOpenClippings(hud, this, filtered)
            }
        }
    }

    private fun dismissAndOpenClippings(
        hud: Dialog,
        activity: KindleRemoteCodeActivity,
        result: Map<app.clipping.Document, List<Clipping>>
    ) {
        hud.dismiss()
        val intent = Intent(activity, KindleClippingsActivity::class.java)
        // Must be set before the start, since the clippings screen reads this static field instead
        // of intent extras.
        KindleClippingsActivity.pendingNotes = result
        activity.startActivityForResult(intent, REQUEST_CLIPPINGS)
    }

    /**
     * Only the ACTION_DOWN of Enter submits and consumes the event, so one press submits once;
     * every other key returns false and reaches the EditText.
     */
    private fun onEditorKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            submitCode()
            return true
        }
        return false
    }

    /**
     * Losing focus does nothing; gaining it schedules a scroll to the bottom on the scroll view's
     * queue after 200 ms instead of scrolling at once.
     */
    private fun onEditorFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }

        val scrollView = findViewById<ScrollView>(R.id.scroll_view)
        scrollView.postDelayed({
            scrollToBottom()
        }, 200)
    }

    private fun scrollToBottom() {
        val scrollView = findViewById<ScrollView>(R.id.scroll_view)
        scrollView.fullScroll(ScrollView.FOCUS_DOWN)
    }

    private fun onDoneClicked(v: View) {
        submitCode()
    }

    /**
     * The interceptor's outcome is not used; the event always continues to normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchHandler.intercept(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }

        // Success is forwarded to this activity's caller; a cancelled clippings screen leaves the
        // user on the entry screen.
        if (requestCode == REQUEST_CLIPPINGS) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_kindle_input_code)
        val appBar = findViewById<NavigationBar>(R.id.app_bar)
        appBar.toolbar.title = ""
        setSupportActionBar(appBar.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val editText = findViewById<EditText>(R.id.edit_text)
        // The filter is appended, keeping any filters the layout already set.
        editText.filters += InputFilter.AllCaps()
        editText.setOnKeyListener { v, keyCode, event ->
            onEditorKey(v, keyCode, event)
        }
        editText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                onEditorFocusChange(
                    v,
                    hasFocus
                )
            }

        val doneBtn = findViewById<TextView>(R.id.done_btn)
        // Takes the same path as the Enter key.
        doneBtn.setOnClickListener {
            onDoneClicked(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val TAG = "KindleRemoteCode"
        const val REQUEST_CLIPPINGS = 2
    }
}
