/*
 * A NextCell with no icon and a 4dp left padding. Its checked state is stored in the lock state,
 * and the lock image is replaced with the settings_selected drawable.
 */
package dalvotia.app

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.talribex.uikit.next.NextCell
import platform.DimensionUtils.dp

class CheckableOptionCell @JvmOverloads constructor(
	context: Context,
	attributeSet: AttributeSet? = null,
	defStyle: Int = 0
) : NextCell(context, attributeSet, defStyle) {

	var isChecked: Boolean
		get() {
			return this.isLocked
		}
		set(value) {
			this.isLocked = value
		}

	init {
		setPadding(4f.dp, paddingTop, 0, paddingBottom)

		isShowIcon = false

		setLockImageDrawable(
			ContextCompat.getDrawable(
				context,
				R.drawable.settings_selected
			)
		)
	}

}
