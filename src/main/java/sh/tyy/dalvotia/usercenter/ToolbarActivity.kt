/*
 * Base activity that installs a Toolbar as the support action bar with an up arrow and a blank
 * title, and finishes itself when that arrow is tapped.
 */
package sh.tyy.dalvotia.usercenter

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

abstract class ToolbarActivity : AppCompatActivity() {

    private var toolbarReady = false

    protected fun setupToolbar(toolbar: Toolbar) {
        toolbarReady = true
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Before setupToolbar has run, the home item falls through to the superclass instead of
        // finishing.
        if (toolbarReady && item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
