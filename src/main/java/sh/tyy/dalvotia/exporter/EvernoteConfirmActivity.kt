/*
 * Shows a confirmation screen that reads the file named by the launching intent into note text,
 * displays which Evernote account is linked, and uploads the text through EvernoteExporter.
 * onCreate sets up the session first, and every upload attempt goes through uploadNote. uploadNote
 * either exports the note or starts authentication, and the login result comes back in
 * onLoginFinished, which tries again. The small callback classes keep the progress dialog and the
 * activity so that the dialog is dismissed when the asynchronous work ends. An auth failure,
 * either while fetching the username or during upload, leads to logoutAndLogin, which clears the
 * session and asks for a fresh login.
 */
package sh.tyy.dalvotia.exporter

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.evernote.client.android.EvernoteSession
import com.evernote.client.android.login.EvernoteLoginFragment
import com.evernote.edam.error.EDAMErrorCode
import com.evernote.edam.error.EDAMUserException
import com.talribex.dimo.logo.DimoLogoView
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import platform.DimensionUtils
import dalvotia.app.R

class EvernoteConfirmActivity : AppCompatActivity(), EvernoteLoginFragment.ResultCallback {

    /**
     * Stays empty unless onCreate read a file; uploadNote sends it unchanged as the note body.
     */
    private var noteContent: String = ""

    /**
     * When logged in, shows a progress dialog that UploadCallback later dismisses. Otherwise it
     * starts authentication, and the result arrives in onLoginFinished, which calls this method
     * again.
     */
    private fun uploadNote() {
        if (EvernoteSession.getInstance().isLoggedIn) {
            Log.i(TAG, "evernote is authenticated")
            val hudDialog = DimoLogoView.createHudDialog(this)
            hudDialog.show()
            val completion = UploadCallback(hudDialog, this)::onUploadResult
            EvernoteExporter.exportNote(noteContent, completion)
        } else {
            Log.w(TAG, "evernote is not authenticated, request authorization.")
            EvernoteSession.getInstance().authenticate(this)
        }
    }

    /**
     * Logging out first makes updateLoginState take its logged-out branch. That branch hides the
     * account views and runs LoginCallback.authenticate at once, which dismisses this dialog and
     * opens the Evernote login.
     */
    private fun logoutAndLogin() {
        val hudDialog = DimoLogoView.createHudDialog(this)
        hudDialog.show()
        EvernoteSession.getInstance().logOut()
        val completion = LoginCallback(hudDialog, this)::authenticate
        updateLoginState(completion)
    }

    /**
     * completion runs only once the account views are settled: after the username is shown, or at
     * once when logged out. A failed username fetch also runs it, then goes to relogin.
     */
    private fun updateLoginState(completion: (() -> Unit)?) {
        if (EvernoteSession.getInstance().isLoggedIn) {
            val titleView = findViewById<TextView>(R.id.linked_account_title)
            titleView.visibility = View.VISIBLE
            val accountView = findViewById<TextView>(R.id.linked_account_text)
            accountView.visibility = View.VISIBLE
            val switchView = findViewById<TextView>(R.id.switch_btn)
            switchView.visibility = View.VISIBLE
            val activity = this
            // The account name is fetched off the main thread; a failure forces a fresh login.
            GlobalScope.launch {
                try {
                    // This call runs inside the coroutine, so the result is handed back to the UI
                    // thread through runOnUiThread before any view is touched.
                    val accname = EvernoteSession.getInstance().evernoteClientFactory.userStoreClient.user.username
                    activity.runOnUiThread {
                        showAccountText(activity, accname, completion)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    activity.runOnUiThread {
                        // completion runs before relogin, so the caller's dialog is dismissed
                        // before logoutAndLogin shows its own.
                        completion?.invoke()
                        relogin(activity)
                    }
                }
            }
        } else {
            val titleView = findViewById<TextView>(R.id.linked_account_title)
            titleView.visibility = View.INVISIBLE
            val switchView = findViewById<TextView>(R.id.switch_btn)
            switchView.visibility = View.INVISIBLE
            val accountView = findViewById<TextView>(R.id.linked_account_text)
            accountView.visibility = View.INVISIBLE
            completion?.invoke()
        }
    }

    /**
     * Callback from the login fragment. On success it refreshes the account views without a dialog
     * and retries the upload; on failure it closes the screen without setting a result.
     */
    override fun onLoginFinished(success: Boolean) {
        if (success) {
            updateLoginState(null)
            uploadNote()
        } else {
            Log.e(TAG, "evernote authenticate fail")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The session every EvernoteSession.getInstance() below relies on.
        EvernoteExporter.login(applicationContext)
        setContentView(R.layout.activity_evernote_confirm)
        DimensionUtils.setStatusBarColor(this, R.color.dimoDetailBackground)
        window.setNavigationBarColor(resources.getColor(R.color.dimoDetailBackground))
        // Without this extra, noteContent stays empty and an empty note body is uploaded.
        val filePath = intent.getStringExtra(EXTRA_FILE_PATH)
        if (filePath != null) {
            // Reads the whole file into memory and decodes it as UTF-8.
            noteContent = String(FileInputStream(File(filePath)).use { it.readBytes() }, Charsets.UTF_8)
        }
        val activity = this
        val closeImg = findViewById<ImageView>(R.id.close_button)
        closeImg.setOnClickListener {
            onCloseClicked(activity, it)
        }
        val confirmView = findViewById<TextView>(R.id.confirm_btn)
        confirmView.setOnClickListener {
            onConfirmClicked(activity, it)
        }
        val switchView = findViewById<TextView>(R.id.switch_btn)
        switchView.setOnClickListener {
            onSwitchClicked(activity, it)
        }
        val hudDialog = DimoLogoView.createHudDialog(this)
        hudDialog.show()
        // This first dialog is dismissed once updateLoginState has settled the account views.
        val completion = DismissCallback(hudDialog)::dismissDialog
        updateLoginState(completion)
        // When logged out, the screen goes straight to authentication and uploads after login.
        // When already logged in, it waits for the user to press confirm.
        if (!EvernoteSession.getInstance().isLoggedIn) {
            uploadNote()
        }
    }

    /**
     * The click handlers take the activity explicitly, so the listeners set in onCreate pass it
     * in.
     */
    companion object {
        const val EXTRA_FILE_PATH = "filePath"
        const val TAG = "EvernoteConfirm"

        private fun onCloseClicked(activity: EvernoteConfirmActivity, v: View) {
            activity.finish()
        }

        private fun onConfirmClicked(activity: EvernoteConfirmActivity, v: View) {
            activity.uploadNote()
        }

        private fun onSwitchClicked(activity: EvernoteConfirmActivity, v: View) {
            activity.logoutAndLogin()
        }

        private fun showAccountText(activity: EvernoteConfirmActivity, text: String, completion: (() -> Unit)?) {
            val accountView = activity.findViewById<TextView>(R.id.linked_account_text)
            accountView.text = text
            completion?.invoke()
        }

        private fun relogin(activity: EvernoteConfirmActivity) {
            activity.logoutAndLogin()
        }
    }

    /**
     * logoutAndLogin passes this class's authenticate to updateLoginState as the completion.
     */
    private class LoginCallback(private val dialog: Dialog, private val activity: EvernoteConfirmActivity){
        fun authenticate(){
            dialog.dismiss()
            EvernoteSession.getInstance().authenticate(activity)
        }
    }

    private class DismissCallback(private val dialog: Dialog){
        fun dismissDialog(){
            dialog.dismiss()
        }
    }

    private class UploadCallback(private val dialog: Dialog, private val activity: EvernoteConfirmActivity){

        /**
         * Auth-expired or invalid-auth errors lead to relogin, and the upload is retried after
         * login. Any other error leaves the screen open with a toast so that confirm can be
         * pressed again. Success returns RESULT_OK and closes the screen.
         */
        fun onUploadResult(exception: Exception?) {
            dialog.dismiss()
            if (exception != null) {
                Log.e(TAG, "upload error: $exception")
                if (exception is EDAMUserException && (exception.errorCode ==
                        EDAMErrorCode.AUTH_EXPIRED || exception.errorCode == EDAMErrorCode.INVALID_AUTH)) {
                    relogin(activity)
                } else {
                    val toast = Toast.makeText(activity, activity.resources.getString(R.string.export_fail), Toast.LENGTH_LONG)
                    toast.show()
                }
            } else {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }
}
