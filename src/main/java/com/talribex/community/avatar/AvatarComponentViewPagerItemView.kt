/*
 * Sets up one page of the avatar editor for a single customization tab. It gives both a color
 * picker and a component list the data for that tab. The tab's raw value is used as the key into
 * colorStyles and as the class name the color picker reports back on clicks.
 */
package com.talribex.community.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.service.model.ComponentCategoryOut
import cool.domo.avatar.DomoColorUtils
import app.ui.binding2.AvatarComponentPagerItemBinding

class AvatarComponentViewPagerItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Joins both listener interfaces so one object can receive color clicks and component events.
     */
    interface ComponentItemListener :
        AvatarColorPickerView.OnColorClickListener,
        AvatarComponentsView.ComponentListener

    private val binding = AvatarComponentPagerItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(
        colorStyles: Map<String, String>,
        selectedComponentIds: List<String>,
        componentCategory: ComponentCategoryOut?,
        listener: ComponentItemListener,
        avatarHeadMenuType: AvatarCustomizationTab
    ) {
        val key = avatarHeadMenuType.getRawValue()
        // If the key is missing or has no value, the color is null, and the picker then highlights
        // its clear item.
        val color = colorStyles[key]?.let(DomoColorUtils::parseColor)
        binding.componentsView.colorPickerView.configure(color, listener, avatarHeadMenuType.getRawValue())
        // A null category shows an empty component list instead of failing.
        binding.componentsView.configure(
            componentCategory?.components ?: emptyList(),
            listener,
            avatarHeadMenuType,
            true,
            true
        )
        binding.componentsView.haveHeaderView = true
        binding.componentsView.colorStyles = colorStyles
        binding.componentsView.selectedComponentIds = selectedComponentIds
    }

    /**
     * Exposes the inner component list's layout manager, for example so its scroll state can be
     * read or restored.
     */
    val layoutManager: RecyclerView.LayoutManager?
        get() = binding.componentsView.layoutManager
}
