/*
 * Base activity that paints the status and navigation bars with the app background on creation and
 * lets subclasses install a toolbar as the action bar. Both setup methods blank the title, enable
 * the Up button and set a flag. That flag makes the home item finish the activity. Without a setup
 * call, home presses fall through to the default handling.
 */
package sh.tyy.dalvotia.common

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.talribex.uikit.NavigationBar
import platform.DimensionUtils
import dalvotia.app.R

abstract class BaseActivity : AppCompatActivity() {

  /**
   * Set by either setup method and read only in onOptionsItemSelected to decide whether home
   * finishes the activity.
   */
  private var customToolbar: Boolean = false

  protected fun setupToolbar(toolbar: Toolbar) {
    customToolbar = true
    toolbar.title = ""
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setHomeButtonEnabled(true)
  }

  protected fun applyNavigationBarColor(
    rootView: View, @ColorInt backgroundColor: Int
  ) {
    window.navigationBarColor = backgroundColor

    // The light navigation bar flag needs API 26. Assigning it replaces every other system UI flag
    // on rootView.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // 设置黑色文字图标（Light模式）
      rootView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }
  }

  protected fun setupNavigationBar(navigationBar: NavigationBar) {
    customToolbar = true
    navigationBar.toolbar.title = ""
    setSupportActionBar(navigationBar.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setHomeButtonEnabled(true)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    DimensionUtils.setStatusBarColor(this, R.color.dimo_background)
    window.navigationBarColor = resources.getColor(R.color.dimo_background)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (customToolbar && item.itemId == android.R.id.home) {
      finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }
}
