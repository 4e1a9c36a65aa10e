package platform

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.math.roundToInt

/**
 * Unit conversions, system bars and window colours shared by every screen. Conversions use the
 * density recorded by [init], or the system's until then.
 */
object DimensionUtils {

    private var density: Float = 0f
    private var scaledDensity: Float = 0f

    /** The com.talribex.uikit converter, whose dpToPx gives unrounded pixels. */
    val dimens = com.talribex.uikit.DimensionUtils

    @JvmStatic
    fun init(context: Context) {
        val metrics = context.resources.displayMetrics
        density = metrics.density
        @Suppress("DEPRECATION")
        scaledDensity = metrics.scaledDensity
    }

    private fun density(): Float =
        if (density > 0f) density else Resources.getSystem().displayMetrics.density

    private fun scaledDensity(): Float =
        if (scaledDensity > 0f) scaledDensity else Resources.getSystem().displayMetrics.let {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1f, it)
        }

    // dp to whole pixels, rounded: 16dp at density 2.75 gives 44.
    @JvmStatic fun dpToPx(dp: Float): Int = (dp * density()).roundToInt()
    @JvmStatic fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())
    @JvmStatic fun dpToPxF(dp: Float): Float = dp * density()
    @JvmStatic fun dpToPxFloat(dp: Float): Float = dpToPxF(dp)
    @JvmStatic fun dp(dp: Int): Int = dpToPx(dp)
    @JvmStatic fun dp(dp: Float): Int = dpToPx(dp)
    @JvmStatic fun dpInt(dp: Int): Int = dpToPx(dp)
    @JvmStatic fun dp2px(dp: Float): Int = dpToPx(dp)
    @JvmStatic fun toPx(dp: Int): Int = dpToPx(dp)
    val Int.dp: Int get() = dpToPx(this)
    val Float.dp: Int get() = dpToPx(this)

    @JvmStatic fun pxToDp(px: Int): Int = (px / density()).roundToInt()
    @JvmStatic fun toDp(px: Int): Float = px / density()
    @JvmStatic fun toDp(px: Float): Float = px / density()

    // sp to pixels (as text sizes are set): 14sp at scale 3.0 gives 42.0.
    @JvmStatic fun sp(sp: Int): Float = sp * scaledDensity()
    @JvmStatic fun spToPx(sp: Int): Float = sp(sp)

    // Status bar height in dp, as web pages and layouts in dp read it.
    @JvmStatic fun statusBarHeightDp(resources: Resources): Float {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) / resources.displayMetrics.density else 0f
    }
    @JvmStatic fun statusBarHeight(resources: Resources): Int = statusBarHeightDp(resources).roundToInt()
    @JvmStatic fun getStatusBarHeight(resources: Resources): Int = statusBarHeight(resources)

    @JvmStatic fun isNightMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    @JvmStatic fun isDarkMode(context: Context): Boolean = isNightMode(context)
    @JvmStatic fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
    @JvmStatic fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** [rect] in [from]'s coordinates, converted into [to]'s coordinates. */
    @JvmStatic fun convertRect(rect: Rect, from: View, to: View): Rect {
        val fromLocation = IntArray(2).also { from.getLocationInWindow(it) }
        val toLocation = IntArray(2).also { to.getLocationInWindow(it) }
        return Rect(rect).apply { offset(fromLocation[0] - toLocation[0], fromLocation[1] - toLocation[1]) }
    }

    /**
     * Sets the status bar colour; its icons turn dark on a light colour and light on a dark one.
     */
    @JvmStatic fun setStatusBarColor(activity: Activity, @ColorRes colorRes: Int) {
        val color = ContextCompat.getColor(activity, colorRes)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
        if (Color.alpha(color) == 255) setLightStatusBar(activity, isLightColor(color))
    }
    @JvmStatic fun setStatusBar(activity: Activity, @ColorRes colorRes: Int) = setStatusBarColor(activity, colorRes)
    @JvmStatic fun setColorStatusBar(activity: Activity, @ColorRes colorRes: Int) = setStatusBarColor(activity, colorRes)
    @JvmStatic fun applyStatusBarColor(activity: Activity, @ColorRes colorRes: Int) = setStatusBarColor(activity, colorRes)

    /** Status bar with [colorRes] and dark icons whatever the colour. */
    @JvmStatic fun setLightStatusBarTextColor(activity: Activity, @ColorRes colorRes: Int) {
        setStatusBarColor(activity, colorRes)
        setLightStatusBar(activity, true)
    }

    /** [light] true: dark icons for a light bar. */
    @JvmStatic fun setLightStatusBar(activity: Activity, light: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }

    /** [dark] true: light icons for a dark bar. */
    @JvmStatic fun setStatusBarDarkMode(activity: Activity, dark: Boolean) = setLightStatusBar(activity, !dark)

    @JvmStatic fun setNavigationBarColor(activity: Activity, @ColorRes colorRes: Int) {
        val color = ContextCompat.getColor(activity, colorRes)
        activity.window.navigationBarColor = color
        if (Color.alpha(color) == 255) {
            WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                .isAppearanceLightNavigationBars = isLightColor(color)
        }
    }

    /** Status and navigation bars in one colour. */
    @JvmStatic fun setSystemBarColor(activity: Activity, @ColorRes colorRes: Int) {
        setStatusBarColor(activity, colorRes)
        setNavigationBarColor(activity, colorRes)
    }
    @JvmStatic fun applySystemBarColor(activity: Activity, @ColorRes colorRes: Int) = setSystemBarColor(activity, colorRes)

    /** Window background and system bars in one colour. */
    @JvmStatic fun setWindowBackground(activity: Activity, @ColorRes colorRes: Int) {
        activity.window.setBackgroundDrawableResource(colorRes)
        setSystemBarColor(activity, colorRes)
    }
    @JvmStatic fun setWindowBackgroundColor(activity: Activity, @ColorRes colorRes: Int) = setWindowBackground(activity, colorRes)
    @JvmStatic fun applyWindowColor(activity: Activity, @ColorRes colorRes: Int) = setWindowBackground(activity, colorRes)
    @JvmStatic fun applyBackgroundColor(activity: Activity, @ColorRes colorRes: Int) = setWindowBackground(activity, colorRes)

    /** Content is laid out behind a transparent status bar. */
    @JvmStatic fun setTranslucentStatusBar(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.TRANSPARENT
    }
    @JvmStatic fun applyImmersiveStatusBar(activity: Activity) = setTranslucentStatusBar(activity)
    @JvmStatic fun setupFullscreen(activity: Activity) = setTranslucentStatusBar(activity)
    @JvmStatic fun setFullScreen(activity: Activity) = setTranslucentStatusBar(activity)
    @JvmStatic fun setupScreen(activity: Activity) {
        init(activity)
        setTranslucentStatusBar(activity)
    }

    /** Content behind transparent status and navigation bars. */
    @JvmStatic fun setupEdgeToEdge(activity: Activity) {
        setTranslucentStatusBar(activity)
        activity.window.navigationBarColor = Color.TRANSPARENT
    }

    /** Records the density and lets the window draw its system bar backgrounds. */
    @JvmStatic fun setupWindow(activity: Activity) {
        init(activity)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
    @JvmStatic fun setup(activity: Activity) = setupWindow(activity)
    @JvmStatic fun styleWindow(activity: Activity) = setupWindow(activity)

    private fun isLightColor(color: Int): Boolean =
        (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) > 160
}
