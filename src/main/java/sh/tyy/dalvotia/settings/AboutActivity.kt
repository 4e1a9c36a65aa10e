/*
 * Implements the About screen. It shows a version label, opens the terms, privacy, record-filing,
 * website, Weibo and mail links, and lets the contact cells copy their text on long press. Every
 * eighth tap on the logo opens a troubleshooting dialog. A worker thread then walks the app's data
 * directory, skips the paths returned by SettingsHelper.listCacheFiles, and packs the rest into an
 * AES-encrypted zip named after the device id. A main-thread Handler receives that File, stores it
 * in troubleshootingFile and enables the confirm button. Confirm uploads the zip through
 * OssManager; on success it deletes the zip, clears the field and closes the dialog.
 */
package sh.tyy.dalvotia.settings

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.talribex.community.UriParser
import com.talribex.community.web.DomoWebActivity
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.web.WebActivity
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod
import net.lingala.zip4j.progress.ProgressMonitor
import java.io.File
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle
import platform.DimensionUtils
import dalvotia.app.BaseCell
import dalvotia.app.R
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.storage.uploadTalribexZip
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.storage.OssManager
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.setDebouncedClickListener
import app.viewbinding.AboutActivityBinding

class AboutActivity : BaseActivity() {
    private lateinit var binding: AboutActivityBinding
    /**
     * Counts logo taps since the dialog last opened; handleVersionTap resets it to 0 each time it
     * opens the dialog.
     */
    private var tapCount = 0
    /**
     * Holds the zip built by the worker thread. The Handler sets it on the main thread, the
     * confirm button reads it, and a successful upload clears it.
     */
    private var troubleshootingFile: File? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.dimo_white_bg)
        binding = AboutActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyNavigationBarColor(binding.root, resources.getColor(R.color.dimoWhite))

        // Cleared so the toolbar shows no title text and only carries the up button enabled below.
        binding.navigationBar.toolbar.title = ""
        setSupportActionBar(binding.navigationBar.toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.versionTextView.text = "V6.14.1"

        binding.termsButton.setDebouncedClickListener() {
            startActivity(Intent(this@AboutActivity, WebActivity::class.java).apply {
                putExtra("url", UserCenterManager.termsOfServiceUri.toString())
            })
        }

        binding.privacyButton.setDebouncedClickListener() {
            startActivity(Intent(this@AboutActivity, WebActivity::class.java).apply {
                putExtra("url", UserCenterManager.privacyPolicyUri.toString())
            })
        }

        binding.beianTextView.setDebouncedClickListener() {
            startActivity(DomoWebActivity.createIntent(this@AboutActivity, UriParser.parseUri("https://beian.miit.gov.cn/").toString()))
        }

        // Shared by the three contact cells. Views that are not a BaseCell return false, so their
        // long press is not consumed; otherwise the cell's rightText is copied and the press is
        // consumed.
        val textCellCopyListener = View.OnLongClickListener { v ->
            if (v !is BaseCell) return@OnLongClickListener false
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("label", v.rightText))
            Toast.makeText(this, getString(R.string.alert_copied), Toast.LENGTH_LONG).show()
            true
        }

        binding.officialWeiboButton.setOnClickListener { openDeveloperWeibo(it) }
        binding.officialWebsiteButton.setOnClickListener { openWebsite(it) }
        binding.officialEmailButton.setOnClickListener { sendFeedbackMail(it) }

        binding.officialWebsiteButton.setOnLongClickListener(textCellCopyListener)
        binding.officialEmailButton.setOnLongClickListener(textCellCopyListener)
        binding.officialWeiboButton.setOnLongClickListener(textCellCopyListener)

        binding.logoImage.setOnClickListener { handleVersionTap(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button simply finishes this activity instead of navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openDeveloperWeibo(v: View) {
        openWeiboProfile(this, "1000000000")
    }

    private fun openWebsite(v: View) {
        // The DEFAULT and BROWSABLE categories restrict resolution to activities that accept a
        // browsable link, which in practice means a browser.
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            data = Uri.parse("https://www.notes-app.example")
        })
    }

    private fun sendFeedbackMail(v: View) {
        // The recipient comes from the email cell's detailText. The message/rfc822 type is wrapped
        // in a chooser, and a missing handler only produces a short toast.
        Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(binding.officialEmailButton.detailText))

            try {
                startActivity(Intent.createChooser(this, "Send mail..."))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this@AboutActivity, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Repeated taps on the logo open the troubleshooting upload dialog.
    private fun handleVersionTap(v: View) {
        // Worked trace: taps one through seven raise the count to 7; the eighth tap finds 7,
        // resets to 0 and opens the dialog, so every eighth tap opens it.
        if (tapCount < 7) {
            tapCount += 1
        } else {
            tapCount = 0

            // Both callbacks are empty here, so cancel and a successful upload only dismiss the
            // dialog.
            showTroubleshootingDialog({ }, { })
        }
    }

    private fun showTroubleshootingDialog(onCancel: () -> Unit, onConfirm: () -> Unit) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.troubleshooting_dialog, null)

        val cancelBtn = contentView.findViewById<TextView>(com.talribex.community.R.id.cancel_btn)
        val confirmBtn = contentView.findViewById<TextView>(R.id.confirm_btn)
        val descText = contentView.findViewById<TextView>(R.id.desc_text)

        // The size argument stays empty and confirm stays disabled until the Handler reports the
        // finished zip.
        descText.text = getString(R.string.troubleshooting_dialog_content, "")
        confirmBtn.isEnabled = false

        val dialog = DialogHelper.createTransparentDialog(this, contentView)
        cancelBtn.setOnClickListener {
            onCancel()
            SafeDialogHandle.safeDismissDialog(dialog)
        }
        confirmBtn.setOnClickListener {
            // Until the Handler has stored the zip, taps on confirm do nothing.
            val zipFile = troubleshootingFile ?: return@setOnClickListener

            val loadingHud = DimoLogoView.createHudDialog(this, getString(R.string.troubleshooting_hud_uploading))
            loadingHud.show()

            // The progress callback only logs. The completion callback hops to the UI thread
            // because it dismisses dialogs and shows toasts.
            OssManager.uploadTalribexZip(Uri.parse(zipFile.absolutePath), zipFile.name, { a: Long, b: Long ->
                Log.v(TAG, "uploading troubleshooting data, $a / $b")
            }) { error: Exception?, uploadedUri: Uri? ->
                runOnUiThread {
                    loadingHud.dismiss()
                    // On failure the zip, the field and the dialog are all kept, so confirm can be
                    // pressed again to retry.
                    if (error != null) {
                        Log.e(TAG, "uploading troubleshooting data fail: $error")
                        Toast.makeText(this, "上传失败: $error", Toast.LENGTH_LONG).show()
                    } else {
                        // A failed delete is only logged; the field is still cleared and the
                        // dialog closed.
                        try {
                            zipFile.delete()
                        } catch (e: Exception) {
                            Log.e(TAG, "clear zip file after upload success fail: $e")
                        }
                        troubleshootingFile = null
                        Log.i(TAG, "uploading troubleshooting data success, uri: $uploadedUri")
                        Toast.makeText(this, "上传成功", Toast.LENGTH_LONG).show()
                        onConfirm()
                        SafeDialogHandle.safeDismissDialog(dialog)
                    }
                }
            }
        }

        dialog.show()

        val preparingHud = DimoLogoView.createHudDialog(this, getString(R.string.troubleshooting_hud_preparing))
        preparingHud.show()

        // Receives the finished zip from the worker thread. Messages whose obj is not a File are
        // ignored, and returning true marks every message as handled.
        val handler = android.os.Handler {
            when (val f = it.obj) {
                is File -> {
                    val size = Formatter.formatFileSize(this, f.length())
                    troubleshootingFile = f

                    descText.text = getString(R.string.troubleshooting_dialog_content, size)
                    confirmBtn.isEnabled = true
                }
            }

            true
        }

        // Runs off the main thread because walking and compressing the whole data directory can
        // take a long time.
        Thread {
            val packageManager: PackageManager = packageManager
            var packageInfo: PackageInfo? = null
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // Without package info there is no directory to collect. The preparing HUD is
            // dismissed and the dialog stays open with confirm disabled.
            val dataDir = packageInfo?.applicationInfo?.dataDir
            if (dataDir == null) {
                runOnUiThread { preparingHud.dismiss() }
                return@Thread
            }
            val dir = File(dataDir)
            val deviceId = SettingsHelper.buildDeviceId()
            // Collect every file under the data directory except those under the excluded paths.
            val files = ArrayList<File>().also {
                val cacheFiles = SettingsHelper.listCacheFiles(dir)

                // walk() visits the directory itself, its subdirectories and its files, top-down.
                // Any path that starts with a cache prefix is skipped; for example, with prefix
                // /data/x/cache, the path /data/x/cache/a.png is left out.
                outer@ for (f in dir.walk()) {
                    val path = f.absolutePath
                    for (cacheFile: String in cacheFiles) {
                        if (path.startsWith(cacheFile)) continue@outer
                    }

                    it.add(f)
                }
            }

            // The zip lives in app-specific external storage and is named by device id, so
            // repeated runs for the same device target the same path.
            val outZipFile = File(getExternalFilesDir(null), "$deviceId.zip").absolutePath

            Log.d(TAG, "Compress Before, outZipFile.length: ${File(outZipFile).length()}")
            val params = ZipParameters().apply {
                setEncryptFiles(true)
                setEncryptionMethod(EncryptionMethod.AES)
                setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_128)
            }
            // The archive password comes from SettingsHelper.getFileKey for this device id.
            val zipFile = ZipFile(outZipFile, SettingsHelper.getFileKey(deviceId).toCharArray())
            val pm = zipFile.progressMonitor

            // With run-in-thread set, addFiles returns at once and the work continues in the
            // background, tracked by the progress monitor polled below.
            zipFile.setRunInThread(true)
            zipFile.addFiles(files, params)
            // Blocks this thread, polling every 100 ms, until pm.state reports READY. Only then is
            // the File passed on to the dialog.
            while (true) {
                if (pm.state == ProgressMonitor.State.READY) break

                val percentDone = pm.percentDone
                val fileName = pm.fileName
                val task = pm.currentTask

                Log.d(TAG, "[zip] Percentage done: $percentDone, current file: $fileName, current task: $task")
                Thread.sleep(100)
            }

            // The result is only logged. The File is sent to the Handler whether the zip
            // succeeded, failed or was cancelled.
            when (pm.result) {
                ProgressMonitor.Result.SUCCESS -> Log.d(TAG, "[zip] Successfully added folder to zip")
                ProgressMonitor.Result.ERROR -> Log.d(TAG, "[zip] Error occurred. Error message: ${pm.exception.message}")
                ProgressMonitor.Result.CANCELLED -> Log.d(TAG, "[zip] Task cancelled")
                else -> {}
            }

            // Message.obtain takes a message from the pool. The HUD dismissal is posted to the UI
            // thread, and then the File is delivered through the Handler.
            val msg = Message.obtain()
            msg.obj = File(outZipFile)
            runOnUiThread { preparingHud.dismiss() }
            handler.sendMessage(msg)
        }.start()
    }

    companion object {
        const val TAG = "About"

        /**
         * Opens the given uid in the Weibo app through its custom scheme when InstalledAppChecker
         * reports the app is installed, and otherwise in the web profile page.
         */
        private fun openWeiboProfile(context: Context, uid: String) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addCategory(Intent.CATEGORY_BROWSABLE)

                data = if (InstalledAppChecker.isWeiboInstalled(context)) {
                    Uri.parse("sinaweibo://userinfo?uid=$uid")
                } else {
                    Uri.parse("http://weibo.cn/qr/userinfo?uid=$uid")
                }
            }

            context.startActivity(intent)
        }
    }
}
