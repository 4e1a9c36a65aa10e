package com.talribex.community.communityDetail

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What Compose screens show, read and tapped through their semantics (as accessibility services do). */
internal object ComposeScreens {
    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun nodes(view: View): List<SemanticsNode> = roots(view).flatMap { root ->
        root.measureAndLayoutForTest()
        root.semanticsOwner.unmergedRootSemanticsNode.all()
    }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty() +
            listOfNotNull(config.getOrElseNullable(SemanticsProperties.EditableText) { null })).map { it.text }

    fun texts(view: View): List<String> = nodes(view).flatMap { it.texts() }

    private fun frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /** Runs frames until [views] show a node with [text] (or, [partly], a text holding it); answers it. */
    fun await(text: String, views: () -> List<View>, partly: Boolean = false, where: (SemanticsNode) -> Boolean = { true }): SemanticsNode {
        repeat(750) {
            frame()
            views().flatMap { nodes(it) }.firstOrNull { n -> n.texts().any { it == text || partly && text in it } && where(n) }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("\"$text\" not shown; shown: ${views().flatMap { texts(it) }}\n${Screens.warnings()}")
    }

    /** Taps the node showing [text], or the nearest clickable one holding it. */
    fun tap(text: String, views: () -> List<View>) {
        var node: SemanticsNode? = await(text, views)
        while (node != null && !node.config.contains(SemanticsActions.OnClick)) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        frame()
    }

    /** Taps the node described as [description] (an icon's content description). */
    fun tapDescribed(description: String, views: () -> List<View>) {
        val node = views().flatMap { nodes(it) }.first { description in it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }.orEmpty() }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frame()
    }

    /** Types [value] into the text field that shows [text] (as its value or its placeholder). */
    fun type(text: String, value: String, views: () -> List<View>) {
        fun field(n: SemanticsNode) = generateSequence(n) { it.parent }.firstOrNull { it.config.contains(SemanticsActions.SetText) }
        val field = field(await(text, views) { field(it) != null })!!
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        frame()
    }
}
