/*
 * Lets the user import a book from text copied to the clipboard. Each time the screen resumes it
 * reads the first clipboard item, trims it into inputText and enables the import button only when
 * that text is non-empty. A tap parses the text on a background thread, stores the result in the
 * companion's pendingTarget and opens WeReadChooseTargetActivity for a result. A RESULT_OK from
 * that screen closes this one with RESULT_OK. The current text is saved with the instance state
 * and used once as a fallback if the clipboard is empty after recreation.
 */
package sh.tyy.dalvotia.weread

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import book.Book
import book.BookFileLoader
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.web.WebActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dalvotia.app.R
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.storage.GuideStorage

class WeReadActivity : BaseActivity() {
    /**
     * Text restored from the saved state; readClipboard uses it at most once, only when the
     * clipboard yields nothing, then clears it.
     */
    private var savedClipboardText: String? = null
    /**
     * Trimmed clipboard text, or null when nothing was read; change it only through
     * updateInputText so the button stays in step.
     */
    private var inputText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_weread)

        this.findViewById<TextView>(R.id.close_button).setOnClickListener { this.closeActivity(it) }
        this.findViewById<LinearLayout>(R.id.help_btn).setOnClickListener { this.openHelp(it) }
        this.findViewById<TextView>(R.id.button_ok).setOnClickListener { this.onImportClick(it) }

        if (savedInstanceState != null) {
            savedClipboardText = savedInstanceState.getString(KEY_CLIPBOARD_TEXT)
        }

        // inputText is still null here, so the button starts disabled until onResume reads the
        // clipboard.
        this.updateImportButton()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        this.finish()
        overridePendingTransition(0, R.anim.dimo_dismiss)
    }

    override fun onResume() {
        super.onResume()

        // Posted to the decor view's queue, so the read runs after onResume has returned rather
        // than inside it.
        this.window.decorView.post {
            this.checkClipboardOnResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that onCreate reads back into savedClipboardText.
        outState.putString(KEY_CLIPBOARD_TEXT, this.inputText)
    }

    private fun closeActivity(v: View) {
        this.finish()
        overridePendingTransition(0, R.anim.dimo_dismiss)
    }

    private fun openHelp(v: View) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", GuideStorage.weReadGuideUri.toString())
        startActivity(intent)
    }

    private fun onImportClick(v: View) {
        // With no text the tap does nothing; the button is disabled in that case anyway.
        val text = this.inputText ?: return

        val loadingDialog = DimoLogoView.createHudDialog(this)
        loadingDialog.show()
        // Parsing runs on Dispatchers.Default off the main thread; the nested Main launch then
        // touches the dialog and views, and both belong to lifecycleScope.
        lifecycleScope.launch(Dispatchers.Default) {
            val target = BookFileLoader.parseContent(text)
            launch(Dispatchers.Main) {
                loadingDialog.dismiss()
                if (target != null) {
                    // Must be set before the chosen screen starts, because that screen takes the
                    // book from this companion field.
                    pendingTarget = target
                    startActivityForResult(
                        Intent(
                            this@WeReadActivity,
                            WeReadChooseTargetActivity::class.java
                        ), REQUEST_CODE
                    )
                } else {
                    // Cleared so a book from an earlier successful parse is not handed on after a
                    // failed one.
                    pendingTarget = null
                    val dialog = DialogStyleFactory.createBuilder(this@WeReadActivity)
                        .setMessage(this@WeReadActivity.getString(R.string.weread_clipboard_content_error))
                        .setPositiveButton(
                            this@WeReadActivity.getString(R.string.ok)
                        ) { dialog: DialogInterface?, which: Int -> }
                        .create()
                    dialog.show()
                }
            }
        }
    }

    private fun checkClipboardOnResume() {
        this.readClipboard()
    }

    private fun updateInputText(text: String?) {
        if (text != this.inputText) {
            this.inputText = text
            this.updateImportButton()
        }
    }

    private fun readClipboard() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return

        var text: CharSequence? = null
        val clip = clipboard.primaryClip
        // Only the first clip item is used; an item with no text leaves text null.
        if (clip != null && clip.itemCount > 0) {
            text = clip.getItemAt(0).text?.toString()
        }

        // Fall back to the text restored from the saved instance state
        if (text.isNullOrEmpty() && !savedClipboardText.isNullOrEmpty()) {
            text = savedClipboardText
            savedClipboardText = null
        }

        // A null result clears the input, which disables the import button.
        if (text == null) {
            this.updateInputText(null)
            return
        }

        // For example "  abc\n" becomes "abc"; text made only of whitespace becomes "" and keeps
        // the button disabled.
        this.updateInputText(text.trim().toString())
    }

    private fun updateImportButton() {
        if (this.inputText != null) {
            val button = this.findViewById<TextView>(R.id.button_ok)
            button.isEnabled = !this.inputText!!.isEmpty()
            button.background = resources.getDrawable(if (button.isEnabled) R.drawable.weread_import_button_bg else R.drawable.weread_import_button_disable_bg)
        } else {
            val button = this.findViewById<TextView>(R.id.button_ok)
            button.isEnabled = false
            button.background = resources.getDrawable(R.drawable.weread_import_button_disable_bg)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled choice leaves this screen open so the user can try again.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_CODE -> {
                // Passes success back to this screen's caller before closing.
                setResult(Activity.RESULT_OK)
                finish()
            }

            else -> {}
        }
    }

    companion object {
        const val TAG = "WeReadActivity"
        /**
         * Key shared by onSaveInstanceState and onCreate.
         */
        const val KEY_CLIPBOARD_TEXT = "PasteBoardText"
        const val REQUEST_CODE: Int = 1

        // Book loaded from the clipboard, handed over to WeReadChooseTargetActivity
        var pendingTarget: Book? = null
            /**
             * Only this activity assigns it; other classes can only read it.
             */
            private set
    }
}
