/*
 * Reads a Kindle code and loads that device's clippings into KindleClippingsActivity. The code
 * comes either from the "id" query parameter of an ACTION_VIEW launch intent, or from a QR scan
 * whose text is reopened as a VIEW intent. onCreate sets up the toolbar and registers the
 * camera-permission requester that the button launches, then checks the launch intent. Fetched
 * clippings lose their bookmarks and are grouped by document. They are handed over through a
 * static field rather than intent extras.
 */
package sh.tyy.dalvotia.kindle

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import app.clipping.Clipping
import app.clipping.ClippingType
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.NavigationBar
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.activityCameraRequest
import permissions.dispatcher.ktx.PermissionsRequester
import service.ServiceHost
import service.ServiceType
import dalvotia.app.R
import sh.tyy.dalvotia.camera.KindleScanActivity
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.storage.KindleService
import sh.tyy.tycore.common.setDebouncedClickListener

class KindleRemoteActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the button listener exists; launching it asks for camera
     * permission and starts the scan only on grant, while the denied and never-ask callbacks do
     * nothing.
     */
    private lateinit var isbnScanRequester: PermissionsRequester

    /**
     * The scanned text comes back under REQUEST_SCAN in onActivityResult.
     */
    private fun startScanActivity() {
        val intent = Intent(this, KindleScanActivity::class.java)
        startActivityForResult(intent, REQUEST_SCAN)
    }

    /**
     * Any missing piece returns silently: the action must be ACTION_VIEW, the data URI must exist
     * and it must carry an "id" query parameter; only a present but invalid id shows an error
     * toast.
     */
    private fun processKindleClippingsFile() {
        val action = intent.action
        Log.i(TAG, "processKindleClippingsFile intent.action: $action")
        if (Intent.ACTION_VIEW != action) {
            return
        }

        val uri = intent.data ?: return

        val kindleId = uri.getQueryParameter("id") ?: return
        if (!KindleService.isValidKindleCode(kindleId)) {
            val errorMessage = resources.getString(R.string.kindle_id_invalid)
            ToastBuilder(this).setText(errorMessage).setStyle(ToastBuilder.ToastStyle.ERROR).show()
            return
        }

        //directly fetch
        val hud = DimoLogoView.createHudDialog(this)
        hud.show()

        Log.i(TAG, "fetchKindleClipping: $kindleId")
        KindleService.fetchKindleClipping(kindleId, resources) {
            clippings,
            languages,
            err ->

            if (err != null) {
                Log.e(TAG, "fetchKindleClipping: $kindleId error: $err")
                hud.dismiss()
                ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR).setText(err.localizedMessage)
                    .show()
                return@fetchKindleClipping
            }

            Log.i(TAG, "languages: $languages")
            Log.i(TAG, "number of clippings: ${clippings.size}")
            // Bookmarks are dropped and the rest grouped by document, keys in order of first
            // appearance; e.g. 3 highlights from A, 2 bookmarks and 1 note from B give {A: 3
            // items, B: 1 item}.
            val filtered =
                clippings.filter { it.type != ClippingType.BOOKMARK }
                    .groupBy { it.document }
            // The success path switches to the UI thread before touching the dialog and starting
            // an activity.
            runOnUiThread {
                dismissAndOpenClippings(hud, this, filtered)
            }
        }
    }

    private fun dismissAndOpenClippings(
        hud: Dialog,
        activity: KindleRemoteActivity,
        result: Map<app.clipping.Document, List<Clipping>>,
    ) {
        hud.dismiss()
        val intent = Intent(activity, KindleClippingsActivity::class.java)
        // The map must be stored before the activity starts, since KindleClippingsActivity
        // receives it through this static field and not through the intent.
        KindleClippingsActivity.pendingNotes = result
        activity.startActivityForResult(intent, REQUEST_CLIPPINGS)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result is ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return
        }

        if (requestCode == REQUEST_SCAN) {
            // A missing or empty "qr_code" extra leaves the screen unchanged.
            val intentResult = data?.getStringExtra("qr_code")
            if (!intentResult.isNullOrEmpty()) {
                // The scanned text is treated as a URI and dispatched as a VIEW intent; a negative
                // request code means no result comes back here.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(intentResult))
                try {
                    startActivityForResult(intent, -1)
                    // The activity closes only if the start did not throw; otherwise, for example
                    // when nothing handles the URI, it stays open and shows the invalid-id toast.
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, getString(R.string.kindle_id_invalid), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else if (requestCode == REQUEST_CLIPPINGS) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_kindle_remote)
        val appBar = findViewById<NavigationBar>(R.id.app_bar)
        appBar.toolbar.title = ""
        setSupportActionBar(appBar.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val message = getString(R.string.talribex_permission_usage_scan_isbn_qr_code)
        isbnScanRequester = activityCameraRequest(message,
            onPermissionDenied = { },
            onNeverAskAgain = { },
            requiresPermission = { startScanActivity() })

        findViewById<TextView>(R.id.url_text_view).text = ServiceHost.getUrl(ServiceType.Kindle)

        val elem = findViewById<TextView>(R.id.next_btn)
        elem.setDebouncedClickListener {
            this.isbnScanRequester.launch()
        }

        // Runs last, so that views and the requester are ready before a VIEW launch starts
        // fetching.
        processKindleClippingsFile()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val TAG = "Kindle"
        /**
         * The two codes tell the scan result apart from the clippings result in onActivityResult.
         */
        const val REQUEST_SCAN = 1
        const val REQUEST_CLIPPINGS = 2
    }

}
