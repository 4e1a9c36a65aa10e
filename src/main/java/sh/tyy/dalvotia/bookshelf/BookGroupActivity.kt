/*
 * Hosts a BookGroupFragment declared in its layout and hands it the group UUID from the launching
 * intent. After creation it installs the fragment's toolbar as the action bar, with an up button
 * that finishes the activity. Each time the window gains focus, it asks the fragment to re-check
 * the clipboard.
 */
package sh.tyy.dalvotia.bookshelf

import android.os.Bundle
import android.view.MenuItem
import platform.DimensionUtils
import dalvotia.app.R
import sh.tyy.dalvotia.common.BaseActivity

class BookGroupActivity : BaseActivity() {

    companion object {
        /**
         * This intent extra is read in onCreate, and a missing extra gives the fragment an empty
         * string as its UUID.
         */
        const val groupUuidKey = "groupUUID"
    }

    private var fragment: BookGroupFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DimensionUtils.apply {
            styleWindow(this@BookGroupActivity)
            setSystemBarColor(this@BookGroupActivity, R.color.dimo_background)
        }

        setContentView(R.layout.activity_book_group)

        // With the safe cast, a layout lacking this id, or holding another fragment type, leaves
        // fragment null, and every later step skips quietly.
        fragment =
            (supportFragmentManager.findFragmentById(R.id.book_group_fragment) as? BookGroupFragment)

        fragment?.groupUuid = intent.getStringExtra(groupUuidKey) ?: ""
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The toolbar comes from the fragment's view, which its container creates in onStart, so it
        // is read here; without the fragment the action bar is set to null.
        setSupportActionBar(fragment?.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Only gaining focus triggers the clipboard check; losing focus, or having no fragment,
        // does nothing.
        fragment?.run {
            if (hasFocus) {
                onClipboardChanged()
            }
        }
    }

}
