/*
 * Draws one grid cell: the image, a one-based order number when selected, a GIF tag, and a check
 * background and overlay chosen by Status. Taps on the cell and on its check area are forwarded
 * with the position read at tap time.
 */
package com.talribex.photopicker

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talribex.photopicker.model.Image
import app.binding.ImageItemBinding

class PhotoViewHolder internal constructor(private val binding: ImageItemBinding) :
  RecyclerView.ViewHolder(binding.root) {

  @SuppressLint("SetTextI18n")
  fun bind(
    image: Image,
    status: Status,
    checkedIndex: Int?,
    onClick: (Int) -> Unit,
    onClickCheckBox: (Int) -> Unit,
  ) {
    val imageLoader = PhotoPicker.getInstance().imageLoader
    imageLoader?.loadImage(image.contentUri, binding.imageView)
    // Order 0 shows "1"; unselected cells get empty text so a recycled view drops its old number.
    if (checkedIndex != null) {
      binding.selectedView.text = "${checkedIndex + 1}"
    } else {
      binding.selectedView.text = ""
    }
    binding.gifTagView.visibility =
      if (image.imageMimeType.lowercase() == "image/gif") View.VISIBLE else View.INVISIBLE

    when (status) {
      Status.NORMAL -> {
        binding.selectedView.setBackgroundResource(R.drawable.dimo_photo_picker_item_check_box_normal)
        binding.disabledView.visibility = View.INVISIBLE
      }

      Status.DISABLED -> {
        binding.selectedView.setBackgroundResource(R.drawable.dimo_photo_picker_item_check_box_normal)
        binding.disabledView.visibility = View.VISIBLE
      }

      Status.SELECTED -> {
        binding.selectedView.setBackgroundResource(R.drawable.dimo_photo_picker_item_check_box_checked)
        binding.disabledView.visibility = View.INVISIBLE
      }
    }

    // The position is read at tap time, so the callback gets the cell's current position, or -1
    // once the cell is removed.
    itemView.setOnClickListener {
      onClick(bindingAdapterPosition)
    }

    binding.selectionAreaView.setOnClickListener {
      onClickCheckBox(bindingAdapterPosition)
    }
  }

  /**
   * DISABLED shows the unchecked box with the disabled overlay visible.
   */
  enum class Status {
    NORMAL,

    DISABLED,

    SELECTED,
  }
}
