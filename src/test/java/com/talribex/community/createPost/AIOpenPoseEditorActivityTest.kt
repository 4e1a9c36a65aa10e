package com.talribex.community.createPost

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

/** The ControlNet pose editor: dragging a keypoint of the default pose moves that keypoint in the scene's pose data. */
@RunWith(RobolectricTestRunner::class)
class AIOpenPoseEditorActivityTest {

    private fun keypoints(view: View): List<PoseKeypointView> = when (view) {
        is PoseKeypointView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { keypoints(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun draggingAKeypointMovesItInThePose() {
        val input = AIOpenPoseEditorActivity.Params(Pair(16, 9), AIArtworkOrientation.LANDSCAPE, null)
        val intent = AIOpenPoseEditorActivity.Contract().createIntent(RuntimeEnvironment.getApplication(), input)
        val activity = Robolectric.buildActivity(AIOpenPoseEditorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val scene = activity.findViewById<AIOpenPoseSceneView>(R.id.scene_view)
        val before = scene.getData()
        val point = keypoints(scene).first()
        assertTrue(before.poses.isNotEmpty())

        touch(point, MotionEvent.ACTION_DOWN, 0f, 0f)
        touch(point, MotionEvent.ACTION_MOVE, 40f, 25f)
        touch(point, MotionEvent.ACTION_UP, 40f, 25f)
        shadowOf(Looper.getMainLooper()).idle()

        val start = before.poses.first().keypoints.first()
        val moved = scene.getData().poses.first().keypoints.first()
        assertEquals(start.x + 40f, moved.x, 0.5f)
        assertEquals(start.y + 25f, moved.y, 0.5f)
    }
}
