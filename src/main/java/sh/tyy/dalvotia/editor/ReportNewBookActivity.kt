/*
 * Screen for reporting a new book: the user enters a name, an optional link, a publisher and an
 * author, and the form is sent through ReportNewBookClient. The name can be prefilled from the
 * BOOK_NAME_EXTRA extra, and the confirm button is enabled and recolored only while the name is
 * non-empty. On submit, a non-empty link must parse with a host. A loading dialog covers the
 * request, which ends in a success dialog whose button closes the screen, or in a toast and a log
 * entry. The tip icon opens a guide page in WebActivity.
 */
package sh.tyy.dalvotia.editor

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.NavigationBar
import com.talribex.uikit.web.WebActivity
import platform.DimensionUtils
import platform.TouchInterceptor
import dalvotia.app.R
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.service.ReportNewBookClient
import sh.tyy.dalvotia.storage.GuideStorage
import sh.tyy.tycore.parseUri

class ReportNewBookActivity : BaseActivity() {
    private val touchHandler = TouchInterceptor()

    /**
     * Hands each touch event to the interceptor first, then returns the normal dispatch result
     * unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchHandler.intercept(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_report_new_book)

        window.setNavigationBarColor(resources.getColor(R.color.dimoWhite))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 设置导航栏图标颜色为深色
            findViewById<View>(com.talribex.community.R.id.root_view).systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        DimensionUtils.setStatusBarColor(
            this,
            R.color.dimo_white_bg
        )

        setSupportActionBar(findViewById<NavigationBar>(R.id.app_bar).toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        findViewById<NavigationBar>(R.id.app_bar).setBackgroundColor(
            resources.getColor(R.color.dimoWhite)
        )

        findViewById<ImageView>(R.id.show_tip)
            .setOnClickListener(this::onShowTipClick)
        findViewById<ReportEditText>(R.id.book_name)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Runs after every edit, including the setText below, so a prefilled name also
                // enables the button. Enabled text is white; disabled text uses
                // submit_btn_text_color.
                override fun afterTextChanged(s: Editable?) {
                    findViewById<Button>(R.id.confirm).isEnabled = s.toString()?.isNotEmpty() == true

                    if (findViewById<Button>(R.id.confirm).isEnabled) {
                        findViewById<Button>(R.id.confirm).setTextColor(Color.parseColor("#ffffff"))
                    } else {
                        findViewById<Button>(R.id.confirm).setTextColor(
                            ContextCompat.getColor(
                                this@ReportNewBookActivity,
                                R.color.submit_btn_text_color
                            )
                        )
                    }
                }
            })

        // The safe cast yields null for a missing or non-String extra, which leaves the name field
        // empty.
        findViewById<ReportEditText>(R.id.book_name).setText(intent.extras?.get(BOOK_NAME_EXTRA) as? String)

        // Only the enabled state is recomputed here; the text color is left to the watcher.
        findViewById<Button>(R.id.confirm).isEnabled =
            findViewById<ReportEditText>(R.id.book_name).text.isNullOrEmpty() == false
        findViewById<Button>(R.id.confirm).setOnClickListener(this::onConfirmClick)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow simply finishes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun onShowTipClick(view: View) {
        openHelpPage()
    }

    private fun onConfirmClick(view: View) {
        submitNewBook()
    }

    /**
     * Every field is read at submit time. An empty name returns without any feedback.
     */
    private fun submitNewBook() {
        val bookName = findViewById<ReportEditText>(R.id.book_name).text.toString()
        if (bookName.isEmpty()) {
            return
        }

        val bookUrl = findViewById<ReportEditText>(R.id.book_url).text.toString()
        if (bookUrl.isNotEmpty()) {
            // A link counts as invalid when parseUri gives null or a URI without a host. An empty
            // link skips this check and is sent as an empty string.
            val uri = parseUri(bookUrl)
            if (uri?.host == null) {
                val builder = DialogStyleFactory.createBuilder(this)
                builder.setTitle(getString(R.string.invalid_link))
                    .setMessage(R.string.invalid_link_message)
                    .setPositiveButton(R.string.i_known, null)
                val dialog = builder.create()
                dialog.show()
                return
            }
        }

        // Publisher and author are optional and are sent as typed, even when empty.
        val bookPublisher = findViewById<ReportEditText>(R.id.publisher).text.toString()
        val bookAuthor = findViewById<ReportEditText>(R.id.author).text.toString()

        // The loading dialog is dismissed in both the success and the failure callback.
        val loadingIndicator = DimoLogoView.createHudDialog(this)
        loadingIndicator.show()
        ReportNewBookClient.reportNewBook(
            bookName,
            bookUrl,
            bookPublisher,
            bookAuthor,
            {
                // On success, only the dialog's positive button finishes the activity.
                loadingIndicator.dismiss()

                val builder = DialogStyleFactory.createBuilder(this)
                builder.setTitle(getString(R.string.submit_success))
                    .setMessage(getString(R.string.submit_success_message))
                    .setPositiveButton(
                        R.string.i_known,
                        { _, _ ->
                            finish()
                        }
                    )
                val dialog = builder.create()
                dialog.show()
            },
            { exception ->
                loadingIndicator.dismiss()

                // On failure, the form keeps its contents so the user can submit again.
                Toast.makeText(this, getString(R.string.submit_error), Toast.LENGTH_LONG).show()

                Log.e("ReportNewBook", "fetch activities error: $exception")
            }
        )
    }

    private fun openHelpPage() {
        val intent = Intent(this, WebActivity::class.java)
        // The guide address is passed as a string under the "url" key.
        intent.putExtra("url", GuideStorage.submitBookGuideUri.toString())
        startActivity(intent)
    }

    companion object {
        /**
         * Intent extra key for the prefilled book name; a value that is not a String is ignored.
         */
        public const val BOOK_NAME_EXTRA = "book_name"
    }
}
