package com.talribex.community.createPost

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.talribex.community.R
import com.talribex.community.createPost.aiArtwork.openpose.AIOpenPoseEditorActivity
import com.talribex.community.createPost.aiArtwork.openpose.AIOpenPoseSceneView
import com.talribex.community.createPost.aiArtwork.openpose.PoseKeypointView
import com.talribex.community.service.model.AIArtworkOrientation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ControlNet pose editor: the default pose shows as a figure, and dragging any of its keypoints moves that keypoint in the scene's pose data. */
@RunWith(RobolectricTestRunner::class)
class AIOpenPoseEditorActivityTest {

    private fun keypoints(view: View): List<PoseKeypointView> = when (view) {
        is PoseKeypointView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { keypoints(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A finger on the screen: the event goes to the window at [x], [y] and finds its view as a touch would. */
    private fun touch(activity: Activity, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        activity.window.decorView.dispatchTouchEvent(event)
        event.recycle()
    }

    /** The editor opened for a square picture, as the AI artwork editor does, showing the default pose. */
    private fun openEditor(): AIOpenPoseEditorActivity {
        val input = AIOpenPoseEditorActivity.Params(Pair(16, 9), AIArtworkOrientation.SQUARE, null)
        val intent = AIOpenPoseEditorActivity.Contract().createIntent(RuntimeEnvironment.getApplication(), input)
        val activity = Robolectric.buildActivity(AIOpenPoseEditorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theDefaultPoseShowsAndEachDraggedKeypointMoves() {
        val activity = openEditor()
        val scene = activity.findViewById<AIOpenPoseSceneView>(R.id.scene_view)
        // A figure: its keypoints spread over most of the scene's height.
        val frame = scene.getData().poses.single().frame
        assertTrue("pose $frame in a scene ${scene.height} high", frame.height() > scene.height / 2)

        // Touched where each keypoint shows, the top one first (later keypoints are drawn over earlier ones).
        keypoints(scene).withIndex().reversed().forEach { (index, point) ->
            scene.clearSelection()
            val start = scene.getData().poses.single().keypoints[index]
            val at = IntArray(2).also { point.getLocationInWindow(it) }
            val x = at[0] + point.width / 2f
            val y = at[1] + point.height / 2f
            touch(activity, MotionEvent.ACTION_DOWN, x, y)
            touch(activity, MotionEvent.ACTION_MOVE, x + 40f, y + 25f)
            touch(activity, MotionEvent.ACTION_UP, x + 40f, y + 25f)
            shadowOf(Looper.getMainLooper()).idle()
            val moved = scene.getData().poses.single().keypoints[index]
            assertEquals("keypoint $index", start.x + 40f, moved.x, 0.5f)
            assertEquals("keypoint $index", start.y + 25f, moved.y, 0.5f)
        }
    }

    @Test
    fun aCopiedPoseLandsBesideTheOriginal() {
        val activity = openEditor()
        val scene = activity.findViewById<AIOpenPoseSceneView>(R.id.scene_view)
        scene.selectFirstPointedPose()
        scene.binding.actionView.copyButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The copy is shifted right by half the pose's width, so it shows beside the original, not over it.
        val (original, copy) = scene.getData().poses
        assertTrue("original ${original.frame}, copy ${copy.frame}",
            copy.frame.centerX() - original.frame.centerX() > original.frame.width() / 3)
    }
}
