/*
 * Holds the upgrade prompt as a FrameLayout that inflates its binding into itself. Its properties
 * write straight into the bound views: cancel-button visibility, a title formatted from the
 * version name, and scrollable content text. Builder creates one view up front, and its fluent
 * setters apply to that view at once. build() wraps the view in a transparent dialog and installs
 * listeners that run the stored callback and then dismiss.
 */
package sh.tyy.dalvotia.alertdialog

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import dalvotia.app.R
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import app.viewbinding.UpgradeAlertDialogBinding

class UpdateDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout as a child of this FrameLayout.
     */
    private val binding = UpgradeAlertDialogBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.dialogContentView.clipToRoundedOutline(
            DimensionUtils.dpToPx(16),
        )
        // Lets long release notes scroll inside the content TextView's own bounds.
        binding.contentTextView.movementMethod = ScrollingMovementMethod()
    }

    /**
     * The getter is true only while the cancel button is VISIBLE. GONE also removes the button
     * from layout.
     */
    var isCancellable: Boolean
        get() = binding.cancelButton.isVisible
        set(value) {
            val visibility = if (value) {
                VISIBLE
            } else {
                GONE
            }
            binding.cancelButton.visibility = visibility
        }

    /**
     * The backing field keeps a null value, but the title shows it as an empty string inside the
     * format.
     */
    var versionName: String? = null
        set(value) {
            field = value
            binding.titleTextView.text = context.getString(R.string.upgrade_title_format, value ?: "")
        }

    var content: String
        get() = binding.contentTextView.text.toString()
        set(value) {
            binding.contentTextView.text = value
        }

    fun setOnCancelListener(listener: OnClickListener?) {
        binding.cancelButton.setOnClickListener(listener)
    }

    fun setOnConfirmListener(listener: OnClickListener?) {
        binding.confirmButton.setOnClickListener(listener)
    }

    class Builder(context: Context) {
        private val view = UpdateDialogView(
            context = context,
        )

        /**
         * Both callbacks may stay null. A tap with no callback set still dismisses.
         */
        private var cancelCallback: (() -> Unit)? = null

        private var confirmCallback: (() -> Unit)? = null

        /**
         * The listeners read the callback fields at tap time, so onCancel or onConfirm called
         * after build() still takes effect.
         */
        fun build(): Dialog {
            val context = view.context
            val dialog = DialogHelper.createTransparentDialog(context, view)
            view.setOnConfirmListener {
                confirmCallback?.invoke()
                dialog.dismissSafely()
            }
            view.setOnCancelListener {
                cancelCallback?.invoke()
                dialog.dismissSafely()
            }
            return dialog
        }

        // Passing true shows the cancel button.
        fun cancellable(cancellable: Boolean) = apply {
            view.isCancellable = cancellable
        }

        fun content(content: String) = apply {
            view.content = content
        }

        fun versionName(versionName: String?) = apply {
            view.versionName = versionName
        }

        fun onCancel(action: () -> Unit) = apply {
            this.cancelCallback = action
        }

        fun onConfirm(action: () -> Unit) = apply {
            this.confirmCallback = action
        }
    }
}
