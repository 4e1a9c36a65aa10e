/*
 * A FrameLayout that draws an avatar as a stack of SVG image views, one view per asset. Assigning
 * components, directly, through addComponent(s) or through avatar, first filters conflicts and
 * then rebuilds the views. The rebuild flattens and sorts the assets, reuses, trims or creates
 * child views, and loads each SVG through Glide. colorStyles is turned into a CSS string of fill
 * rules. That string is applied when each SVG finishes loading, and setColor pushes it to every
 * existing view again.
 */
package cool.domo.avatar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGImageView
import cool.domo.avatar.model.Avatar
import cool.domo.avatar.model.AvatarAsset
import cool.domo.avatar.model.AvatarComponent
import kotlin.jvm.JvmOverloads

class DomoAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The setter reloads every asset even when the same list is assigned again. Order matters,
     * because later entries win conflicts.
     */
    var components: List<AvatarComponent> = listOf()
        set(value) {
            field = value.resolvingLayerConflicts()
            refreshImageViews()
        }

    /**
     * Keys are CSS class names and values are ARGB ints; only the alpha-free RGB part reaches the
     * CSS.
     */
    var colorStyles = mutableMapOf<String, Int>()
        private set

    /**
     * Requests made with this builder decode into SVG objects, not drawables, so the result can be
     * handed to SVGImageView with CSS.
     */
    private val requestBuilder = Glide.with(this).`as`(SVG::class.java)
    /**
     * After a refresh, the view at index i shows asset i of the sorted asset list.
     */
    private var imageViews: MutableList<SVGImageView> = mutableListOf()
    private var assets: List<AvatarAsset> = listOf()

    enum class DefaultCustomizableClass(val raw: String) {
        EYES("color-eyes"),
        FACIAL_HAIR("color-facialhair"),
        HAIR("color-hair"),
        BODY("color-body"),
        ;
    }

    /**
     * sortedBy is stable, so assets with equal layer starts keep their component order.
     * FrameLayout draws later children on top, so assets with a higher layer start appear in
     * front.
     */
    private fun refreshImageViews() {
        val newAssets = components
            .map { it.assets }
            .flatten()
            .sortedBy { it.layer.start }

        // For example, with 5 views and 3 assets, views 3 and 4 are detached and the list keeps
        // the first 3. If there are fewer views than assets, the loop below creates the missing
        // ones.
        if (imageViews.size > newAssets.size) {
            /// remove extra image views
            imageViews.subList(newAssets.size, imageViews.size).forEach {
                removeView(it)
            }

            // subList is only a view into the old list, so it is copied into an independent list.
            imageViews = imageViews.subList(0, newAssets.size).toMutableList()
        }

        assets = newAssets

        newAssets.forEachIndexed { i, asset ->
            val imageView = if (imageViews.getOrNull(i) != null) {
                imageViews[i]
            } else {
                SVGImageView(context).also {
                    addView(it)
                    imageViews.add(it)
                }
            }

            // cssStyleString is read when the load completes, so color changes made while loading
            // are still applied.
            requestBuilder.load(asset.imageUri).into(object : CustomViewTarget<SVGImageView, SVG>(imageView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Log.e(TAG, "fail to load SVG: ${asset.imageUri}")
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }

                override fun onResourceReady(resource: SVG, transition: Transition<in SVG>?) {
                    imageView.setSVG(resource, cssStyleString)
                }
            })
        }
    }

    fun addComponent(component: AvatarComponent) {
        addComponents(listOf(component))
    }

    /**
     * New components are appended after the existing ones, so they win any conflict with them.
     * Every call rebuilds and reloads all views.
     */
    fun addComponents(components: List<AvatarComponent>) {
        val newComponents = this.components.toMutableList()
        newComponents.addAll(components)
        this.components = newComponents
    }

    /**
     * Rules are joined with spaces, and an empty map gives an empty string. For example,
     * {color-eyes: 0xFF112233} becomes .color-eyes{fill:#112233 !important;}.
     */
    private val cssStyleString: String
        get() {
            return colorStyles
                .map { entry -> cssStyleString(entry.key, entry.value) }
                .joinToString(" ")
        }

    /**
     * The getter builds a new snapshot on each read, turning colors into #RRGGBB strings, which
     * drops the alpha.
     */
    var avatar: Avatar
        get() = Avatar(
            components = components,
            colorStyles = colorStyles.mapValues { entry -> DomoColorUtils.colorToHexStringWithoutAlpha(entry.value) },
        )
        set(value) {
            // Assigning a value equal to the current snapshot does nothing, so no reload happens.
            if (avatar == value) return

            // The map is replaced, not merged, so colors not listed in the new avatar are dropped.
            this.colorStyles = mutableMapOf()
            for ((k, v) in value.colorStyles) {
                try {
                    // This uses Android's Color.parseColor, not DomoColorUtils.parseColor. A value
                    // it rejects is logged and skipped, and the other entries are still applied.
                    this.colorStyles[k] = Color.parseColor(v.uppercase())
                } catch (err: Throwable) {
                    Log.e(TAG, "parse color fail: $err")
                }
            }

            // Components are assigned after the colors so that the loads this triggers pick up the
            // new CSS.
            components = value.components
        }

    fun setColor(@ColorInt color: Int?, cssClassName: DefaultCustomizableClass) {
        setColor(color, cssClassName.raw)
    }

    /**
     * A null color removes the class rule. Passing the value already stored, including null for an
     * absent key, returns early. Otherwise the CSS is re-applied to the existing views without
     * reloading the SVGs.
     */
    fun setColor(@ColorInt color: Int?, cssClassName: String) {
        if (color == colorStyles[cssClassName])
            return

        if (color == null) {
            colorStyles.remove(cssClassName)
        } else {
            colorStyles[cssClassName] = color
        }

        imageViews.forEach { imageView ->
            imageView.setCSS(cssStyleString)
        }
    }

    companion object {
        public const val TAG = "DomoAvatarView"
        private fun cssStyleString(cssClassName: String, @ColorInt fillColor: Int): String {
            return ".${cssClassName}{fill:${DomoColorUtils.colorToHexStringWithoutAlpha(fillColor)} !important;}"
        }
    }
}
