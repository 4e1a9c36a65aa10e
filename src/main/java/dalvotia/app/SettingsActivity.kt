/*
 * Shows the settings screen and keeps each row's detail text in step with the value stored in
 * AppSettings. The main-button picker answers through pickerLauncher. The OCR language,
 * create-book location and appearance pickers answer through onActivityResult, told apart by the
 * companion request codes. Each accepted answer is written to AppSettings before it is shown in
 * its cell. The magnifier switch writes straight to AppSettings.
 */
package dalvotia.app

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.talribex.uikit.next.NextCell
import com.suke.widget.SwitchButton
import platform.DimensionUtils
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.database.CatalogPosition
import sh.tyy.dalvotia.picker.CreateBookButtonLocationPickerActivity
import sh.tyy.dalvotia.picker.MainButtonPickerActivity
import sh.tyy.dalvotia.picker.OCRLanguagePickerActivity
import sh.tyy.dalvotia.service.OcrService
import sh.tyy.dalvotia.settings.AppearanceMode
import sh.tyy.dalvotia.settings.AppearanceModeSettingsActivity
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.usercenter.MergeWechatActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.web.DimoWebActivity
import sh.tyy.tycore.common.setDebouncedClickListener

class SettingsActivity : BaseActivity() {

    /**
     * This is a field initializer, so registration happens while the activity is created, which
     * the result API requires before the activity starts. A null result, as from a cancelled
     * picker, changes nothing.
     */
    private val pickerLauncher = registerForActivityResult(MainButtonPickerActivity.MainButtonContract()) { mainButton ->
        if (mainButton != null) {
            AppSettings.mainButton = mainButton
            findViewById<NextCell>(R.id.main_button_cell).detailText = mainButton.getLabel(this)
        }
    }

    /**
     * Counts toolbar taps toward the hidden entry. It lives only as long as this activity
     * instance.
     */
    private var wechatTapCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.applyStatusBarColor(this, R.color.dimo_white_bg)
        setContentView(R.layout.activity_settings)
        val rootView = findViewById<RelativeLayout>(R.id.root_view)
        applyNavigationBarColor(rootView, resources.getColor(R.color.dimoWhite))
        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        findViewById<NextCell>(R.id.third_part_sdk_share_data).setDebouncedClickListener {
            val intent = Intent(this, DimoWebActivity::class.java)
            intent.putExtra("url", "http://www-static.app.example/third-part-sdk-share-data.html")
            startActivity(intent)
        }
        findViewById<NextCell>(R.id.personal_info_collection_list).setDebouncedClickListener {
            val intent = Intent(this, DimoWebActivity::class.java)
            intent.putExtra("url", "http://www-static.app.example/personal-info-collection-list.html")
            startActivity(intent)
        }
        val mainButtonCell = findViewById<NextCell>(R.id.main_button_cell)
        mainButtonCell.detailText = AppSettings.mainButton.getLabel(this)
        mainButtonCell.setDebouncedClickListener {
            // The picker receives the stored button as its input.
            pickerLauncher.launch(AppSettings.mainButton)
        }

        // The magnifier row is shown only from API 29 (Q) on. Below that it is hidden, but the
        // switch is still set up.
        findViewById<RelativeLayout>(R.id.magnifier_container).visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) View.VISIBLE else View.GONE
        // The checked state is set before the listener is attached, so the initial value is not
        // written back through onMagnifierSwitchChanged.
        findViewById<SwitchButton>(R.id.magnifier_switch_button).isChecked = AppSettings.isMagnifierEnabled
        findViewById<SwitchButton>(R.id.magnifier_switch_button).setOnCheckedChangeListener { button, isChecked -> onMagnifierSwitchChanged(button, isChecked) }

        val ocrLanguageLauncher = findViewById<NextCell>(R.id.recog_language_cell)
        ocrLanguageLauncher.detailText = AppSettings.defaultRecognitionLanguage.getLabel(this)
        ocrLanguageLauncher.setDebouncedClickListener {
            val intent = Intent(this, OCRLanguagePickerActivity::class.java)
            intent.putExtra("EXTRA_SELECTED_ID", AppSettings.defaultRecognitionLanguage.value)
            startActivityForResult(intent, REQUEST_OCR_LANGUAGE)
        }

        val createBookLocationLauncher = findViewById<NextCell>(R.id.create_book_location_cell)
        createBookLocationLauncher.detailText = AppSettings.createBookButtonLocation.getLabel(this)
        createBookLocationLauncher.setDebouncedClickListener {
            val intent = Intent(this, CreateBookButtonLocationPickerActivity::class.java)
            // The picker receives rawValue as text, and onActivityResult parses the answer back to
            // an Int.
            intent.putExtra("EXTRA_SELECTED_ID", AppSettings.createBookButtonLocation.rawValue.toString())
            startActivityForResult(intent, REQUEST_CREATE_BOOK_LOCATION)
        }

        val modeChangeLauncher = findViewById<NextCell>(R.id.mode_change_cell)
        modeChangeLauncher.detailText = AppSettings.appearanceMode.getLabel(this)
        modeChangeLauncher.setDebouncedClickListener {
            val intent = Intent(this, AppearanceModeSettingsActivity::class.java)
            intent.putExtra("EXTRA_SELECTED_ID", AppSettings.appearanceMode.value)
            startActivityForResult(intent, REQUEST_APPEARANCE_MODE)
        }

        // 隐藏入口在标题栏上：账号已登录时，第八次点击会跳转到绑定微信页面
        findViewById<Toolbar>(R.id.toolbar).setOnClickListener {
            onToolbarTitleClicked(it)
        }
    }

    private fun onToolbarTitleClicked(view: View) {
        if (!UserCenterManager.isLoggedIn()) return
        // Taps 1 to 7 only raise the count from 0 to 7. The next tap finds 7, resets the count to
        // 0 and opens the page, so another eight taps are needed before it opens again. A tap
        // while logged out returns early and leaves the count unchanged.
        if (wechatTapCount < 7) {
            wechatTapCount++
            return
        }
        wechatTapCount = 0
        startActivity(Intent(this, MergeWechatActivity::class.java))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result counts only when it is RESULT_OK with one of the three request codes; anything
        // else, including a cancelled picker, changes nothing. In each branch, a missing intent, a
        // missing extra or a value rejected by the lookup returns before AppSettings or the cell
        // is touched.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_OCR_LANGUAGE) {
            data ?: return
            val selectedId = data.getStringExtra("EXTRA_RESULT_SELECTED_ID") ?: return
            val ocrLanguage = OcrService.OcrLanguage.fromValue(selectedId) ?: return
            AppSettings.defaultRecognitionLanguage = ocrLanguage
            findViewById<NextCell>(R.id.recog_language_cell).detailText = ocrLanguage.getLabel(this)
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CREATE_BOOK_LOCATION) {
            data ?: return
            val selectedId = data.getStringExtra("EXTRA_RESULT_SELECTED_ID") ?: return
            // The id must be decimal text, because parseInt runs before fromRaw. For example, "2"
            // reaches fromRaw as 2, and a null from fromRaw returns.
            val createBookButtonLocation = CatalogPosition.fromRaw(Integer.parseInt(selectedId)) ?: return
            AppSettings.createBookButtonLocation = createBookButtonLocation
            findViewById<NextCell>(R.id.create_book_location_cell).detailText = createBookButtonLocation.getLabel(this)
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_APPEARANCE_MODE) {
            data ?: return
            // Read as an Int, unlike the string ids above. A missing extra reads as 0 and goes
            // through fromValue like any sent value.
            val value = data.getIntExtra("EXTRA_RESULT_SELECTED_ID", 0)
            val appearanceMode = AppearanceMode.fromValue(value) ?: return
            AppSettings.appearanceMode = appearanceMode
            findViewById<NextCell>(R.id.mode_change_cell).detailText = appearanceMode.getLabel(this)
        }
    }

    private fun onMagnifierSwitchChanged(button: SwitchButton?, isChecked: Boolean) {
        AppSettings.isMagnifierEnabled = isChecked
    }

    companion object {
        const val REQUEST_OCR_LANGUAGE = 100
        const val REQUEST_CREATE_BOOK_LOCATION = 101
        const val REQUEST_APPEARANCE_MODE = 102
    }
}
