/*
 * Binds one MenuData to a row view, showing its icons, text and color, and the row's own divider
 * line.
 */
package app.build

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talribex.popmenu.R
import com.talribex.popmenu.databinding.PopMenuItemBinding

class MenuViewHolder(private val binding: PopMenuItemBinding) : RecyclerView.ViewHolder(binding.root) {

	fun bind(menu: MenuData, hasDivider: Boolean) {
		// 根据数据显示内容
		val leftImg = menu.leftImage
		if(leftImg != null){
			binding.leftImageView.visibility = View.VISIBLE
			binding.leftImageView.setImageDrawable(leftImg)
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
			// whether or not an icon is set.
			binding.leftImageView.visibility = View.INVISIBLE
		}
		binding.textView.text = menu.text
		val textColor = menu.textColor
		if(textColor != null){
			binding.textView.setTextColor(textColor)
		} else {
			// Rows are recycled, so the default color is set here; otherwise a previous row's
			// custom color would remain.
			binding.textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.pop_menu_text_color))
		}
		val rightImg = menu.rightImage
		if(rightImg != null){
			binding.rightImageView.visibility = View.VISIBLE
			binding.rightImageView.setImageDrawable(rightImg)
		} else {
			binding.rightImageView.visibility = View.INVISIBLE
		}

		binding.dividerView.visibility = if (hasDivider) View.VISIBLE else View.GONE
	}

}
