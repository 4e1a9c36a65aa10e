package com.talribex.community.communityDetail

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Looking at what a screen shows, as a user would: its visible texts, its views, its latest toast. */
internal object Screens {
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun layOut(root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /** Runs the main looper until [root] shows [text] (the back end answers on its own threads). */
    fun awaitText(root: View, text: String) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            layOut(root)
            if (texts(root).any { it.contains(text) }) return
            Thread.sleep(10)
        }
        throw AssertionError("\"$text\" not shown; shown: ${texts(root)}\n${dump(root, "")}\n${warnings()}")
    }

    /** On a failure: the view tree (class, visibility, size, text) and the app's warnings. */
    fun dump(view: View, indent: String): String = indent + view.javaClass.simpleName + " v=" + view.visibility +
        " " + view.width + "x" + view.height + ((view as? TextView)?.let { " '" + it.text + "'" } ?: "") +
        ((view as? androidx.recyclerview.widget.RecyclerView)?.let { " items=" + it.adapter?.itemCount } ?: "") + "\n" +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), "$indent ") } } ?: "")

    fun warnings(): String = org.robolectric.shadows.ShadowLog.getLogs()
        .filter { it.type >= android.util.Log.WARN }.takeLast(30).joinToString("\n") { "${it.tag}: ${it.msg} ${it.throwable ?: ""}" }

    fun Activity.awaitText(text: String) = awaitText(window.decorView, text)

    fun <T : View> View.find(type: Class<T>, where: (T) -> Boolean = { true }): T? = when {
        type.isInstance(this) && where(type.cast(this)) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type, where) }
        else -> null
    }

    /** The text of the latest toast, the app's ToastBuilder ones (a custom view) included. */
    fun toastText(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return toast.view?.let { allTexts(it) } ?: ShadowToast.getTextOfLatestToast()
    }

    private fun allTexts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { allTexts(view.getChildAt(it)) }
        else -> ""
    }
}
