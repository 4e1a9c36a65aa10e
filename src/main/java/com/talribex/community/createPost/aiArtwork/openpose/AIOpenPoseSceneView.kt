/*
 * Hosts a set of editable pose views in an inner container and keeps a floating action view
 * (delete, copy, rotate handle) aligned with whichever pose is selected. A default preset is read
 * from a raw JSON resource and turned into pose views. Each pose view is wired to scene callbacks
 * in setupPoseView and kept in poseViews. Selection changes all go through the selectedPoseView
 * setter, which shows or hides the action view and notifies listeners. Before each edit, the scene
 * data is snapshotted with getData and handed to onPoseDataChange once the edit ends, so listeners
 * receive the state from before the change.
 */
package com.talribex.community.createPost.aiArtwork.openpose

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.drawToBitmap
import com.google.gson.Gson
import com.talribex.community.R
import com.talribex.community.service.model.AIOpenPosePose
import com.talribex.community.service.model.AIOpenPosePresetData
import app.ui.binding2.AiOpenPoseSceneViewBinding
import java.io.InputStreamReader
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

class AIOpenPoseSceneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = AiOpenPoseSceneViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Order matters: createPresetData maps this list in order, and fitPresetToContainer writes
     * poses back to it by index.
     */
    private val poseViews = mutableListOf<AIOpenPosePoseView>()
    private val actionView get() = binding.actionView

    init {
        poseViews.forEachIndexed { _, poseView -> setupPoseView(poseView) }

        // The action view stays hidden until a pose is selected.
        actionView.visibility = INVISIBLE
        setupRotateTouch()
        actionView.deleteButton.setOnClickListener {
            val toDelete = selectedPoseView ?: return@setOnClickListener

            // Clearing the selection first hides the action view and fires onSelectPoseChange
            // before the view is removed.
            selectedPoseView = null

            poseViews.remove(toDelete)
            binding.posesContainerView.removeView(toDelete)
        }

        actionView.copyButton.setOnClickListener {
            val toCopy = selectedPoseView ?: return@setOnClickListener

            val newPose = AIOpenPosePoseView(context)

            // The offset uses the rect of the copied view.
            val dx = toCopy.poseRect.first.width() / 2f
            // The copy is shifted right by half the source's rect width; for example, a 200 px
            // wide pose gives a 100 px offset.
            newPose.pose = toCopy.pose.moving(dx, 0f)
            setupPoseView(newPose)
            poseViews.add(newPose)

            selectedPoseView = newPose
        }

        // The new size becomes the preset size. fitPresetToContainer then shifts poses by half the
        // difference between the container's current size and that size.
        binding.posesContainerView.sizeChanged = { newWidth, newHeight ->
            fitPresetToContainer(createPresetData(newWidth, newHeight))
        }

        // Both use blocks close the resource stream and the reader, even if Gson throws.
        val presetData = context.resources.openRawResource(R.raw.default_pose_preset).use { inputStream ->
            InputStreamReader(inputStream).use { inputStreamReader ->
                Gson().fromJson(inputStreamReader, AIOpenPosePresetData::class.java)
            }
        }

        // Posted so the preset is built after construction rather than during init, when
        // appendPresetPoses would still read a zero-size container.
        post {
            replacePreset(presetData)
        }
    }

    // 当前选中的姿势视图
    var selectedPoseView: AIOpenPosePoseView? = null
        set(value) {
            // Re-assigning the same view is ignored, so listeners fire only on a real change.
            if (field == value) return

            field = value

            if (value != null) {
                // Calls clearSelection on every pose view, the newly selected one included.
                poseViews.forEach { it.clearSelection() }
            }

            actionView.visibility = if (value != null) VISIBLE else INVISIBLE

            if (value != null) {
                updateActionView(value)
            }

            // Also fires when the selection becomes null.
            onSelectPoseChange?.invoke()
        }

    /**
     * 选中姿势改变时回调。
     */
    var onSelectPoseChange: (() -> Unit)? = null

    /**
     * 选中点改变时回调。
     */
    var onSelectPointChange: (() -> Unit)? = null

    /**
     * 姿势数据改变时回调。
     */
    var onPoseDataChange: ((AIOpenPosePresetData) -> Unit)? = null

    // 姿势改变前的场景数据。
    private var currentPreset: AIOpenPosePresetData? = null

    /**
     * 当前姿势场景数据。
     */
    fun getData(): AIOpenPosePresetData {
        // The container's current size is used as the preset size, so pose coordinates are in
        // container space.
        return createPresetData(binding.posesContainerView.width, binding.posesContainerView.height)
    }

    private fun createPresetData(
        width: Int,
        height: Int
    ): AIOpenPosePresetData {
        return AIOpenPosePresetData(width, height, poseViews.map { it.pose })
    }


    /**
     * Dragging the rotate button scales and rotates the selected pose around its centre: the ratio
     * of touch distances from the centre gives the scale, and the change in angle gives the
     * rotation.
     */
    private fun setupRotateTouch() {
        binding.actionView.rotateButton.setOnTouchListener(
            object : OnTouchListener {

                // These fields live on the listener object, so they persist across the events of
                // one gesture.
                var dragStartPoint: PointF? = null
                var dragStartPose: AIOpenPosePose? = null
                var startDistance = 0f
                var startAngle = 0f
                var presetAtDrag: AIOpenPosePresetData? = null

                override fun onTouch(
                    v: View,
                    event: MotionEvent
                ): Boolean {
                    // With nothing selected, the event is not consumed.
                    val poseView = selectedPoseView ?: return false
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Snapshot taken before the drag; it is reported on ACTION_UP.
                            presetAtDrag = getData()
                            val center = poseView.poseCenterPoint
                            val location = IntArray(2)
                            poseView.getLocationOnScreen(location)

                            // The pose centre is converted to screen coordinates so it can be
                            // compared with rawX and rawY, which are also screen coordinates.
                            dragStartPoint = PointF(
                                location[0] + center.x,
                                location[1] + center.y
                            )

                            dragStartPose = poseView.pose

                            startDistance = hypot(
                                (event.rawX - dragStartPoint!!.x).toDouble(),
                                (event.rawY - dragStartPoint!!.y).toDouble()
                            ).toFloat()

                            // atan2 yields -180 to 180 degrees once converted.
                            startAngle = Math.toDegrees(
                                atan2(
                                    (event.rawY - dragStartPoint!!.y).toDouble(),
                                    (event.rawX - dragStartPoint!!.x).toDouble()
                                )
                            ).toFloat()
                        }

                        MotionEvent.ACTION_MOVE -> {
                            dragStartPoint ?: return false
                            val startPose = dragStartPose ?: return false

                            val currentDistance = hypot(
                                (event.rawX - dragStartPoint!!.x).toDouble(),
                                (event.rawY - dragStartPoint!!.y).toDouble()
                            ).toFloat()

                            val currentAngle = Math.toDegrees(
                                atan2(
                                    (event.rawY - dragStartPoint!!.y).toDouble(),
                                    (event.rawX - dragStartPoint!!.x).toDouble()
                                )
                            ).toFloat()

                            // Example: a start distance of 100 and a current distance of 150 give
                            // 1.5. A touch that starts exactly on the centre gives 0.
                            val scaleFactor = if (startDistance > 0f) {
                                currentDistance / startDistance
                            } else {
                                0f
                            }

                            // Transforms always start from the pose captured at ACTION_DOWN, so
                            // successive moves do not compound.
                            val startPoints = startPose.scalingByCenter(scaleFactor)

                            // Example: moving from 10° to 40° gives 30. Crossing the ±180 line,
                            // for instance 170 to -170, gives -340, which rotates the points the
                            // same as +20 but adds -340 to the stored rotation.
                            val deltaAngle = currentAngle - startAngle
                            val finalRotation = startPose.rotation + deltaAngle

                            val finalPoints = startPoints.rotatingByCenter(deltaAngle)

                            // Rotation is stored separately from the keypoints; poseRect returns
                            // it as the angle for the action view.
                            poseView.pose = AIOpenPosePose(finalPoints.keypoints, finalRotation)


                            updateActionView(poseView)
                        }
                        MotionEvent.ACTION_UP -> {
                            presetAtDrag?.let {
                                onPoseDataChange?.invoke(it)
                            }

                            presetAtDrag = null
                        }
                    }
                    return true
                }
            }
        )
    }

    /**
     * poseRect is in pose-view coordinates and is offset by the container's position to land in
     * scene coordinates; the rect is only reassigned when it differs.
     */
    private fun updateActionView(poseView: AIOpenPosePoseView) {
        val (rect, angle) = poseView.poseRect
        // 将姿势区域转换到场景坐标系。
        val actionRect = rect.translateRect(binding.posesContainerView.x, binding.posesContainerView.y)
        if (actionView.rect != actionRect) {
            actionView.rect = actionRect
        }
        actionView.rotation = angle
    }

    private fun setupPoseMove(poseView: AIOpenPosePoseView) {
        // A tap that misses every point clears all selection. While any pose is locked, taps do
        // not select a pose.
        poseView.onSingleTap = setOnSingleTap@{ hasPoint ->
            if (!hasPoint) {
                this.clearSelection()
                return@setOnSingleTap
            }

            if (hasLockedPose()) {
                return@setOnSingleTap
            }

            selectedPoseView = poseView
        }

        // Dragging a pose selects it and keeps the action view following it.
        poseView.onMovePose = {
            selectedPoseView = poseView
            updateActionView(poseView)
        }
    }

    private fun setupPoseView(poseView: AIOpenPosePoseView) {
        binding.posesContainerView.addView(poseView)

        // addView has already given the view layout params, so the cast and in-place edit are
        // valid; each pose view fills the container.
        val params = poseView.layoutParams as ViewGroup.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        poseView.layoutParams = params

        setupPoseMove(poseView)

        // The layout listener keeps the action view aligned after layout changes. It is added now
        // if the view is already attached, re-added on each later attach, and removed on detach.
        val observer = poseView.viewTreeObserver
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (poseView == selectedPoseView) {
                updateActionView(poseView)
            }
        }
        if (poseView.isAttachedToWindow) {
            observer.addOnGlobalLayoutListener(layoutListener)
        }
        poseView.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })

        // Selecting a point clears the pose selection, so point editing and pose selection do not
        // coexist.
        poseView.onSelectPointChange = {
            if (poseView.selectedPointView != null) {
                this.selectedPoseView = null
            }
            onSelectPointChange?.invoke()
        }

        // willChangePose and didChangePose bracket an edit: the snapshot from before the change is
        // emitted once it ends.
        poseView.willChangePose = {
            currentPreset = getData()
        }

        poseView.didChangePose = {
            currentPreset?.let {
                onPoseDataChange?.invoke(it)
            }
            currentPreset = null
        }

        // Points are auto-selected only when no pose is selected.
        poseView.allowAutoSelectPoint = {
            this.selectedPoseView == null
        }

        poseView.allowPoseMove = setAllowPoseMove@{
            if (hasLockedPose()) {
                return@setAllowPoseMove false
            }

            // A pose may move only if it is the selected one or nothing is selected, and only
            // while no pose is locked.
            this.selectedPoseView == poseView || this.selectedPoseView == null
        }
    }

    private fun fitPresetToContainer(preset: AIOpenPosePresetData) {
        // Zero-size container or preset leaves the poses unchanged.
        if (
            binding.posesContainerView.width < 1 ||
            binding.posesContainerView.height < 1 ||
            preset.width < 1 ||
            preset.height < 1
        ) {
            return
        }

        val modifiedPreset = preset.copy()

        // Example: a 1080 px container and a 1000 px preset give an offset of 40. Unlike
        // appendPresetPoses, nothing is scaled here.
        val offsetX = (binding.posesContainerView.width - preset.width) / 2f
        val offsetY = (binding.posesContainerView.height - preset.height) / 2f

        if (offsetX == 0f && offsetY == 0f) {
            return
        }

        modifiedPreset.move(offsetX, offsetY)

        poseViews.forEachIndexed { index, poseView ->
            val pose = modifiedPreset.poses.getOrNull(index) ?: return@forEachIndexed
            poseView.pose = pose
        }
    }

    fun hasAnySelectedPoint(): Boolean {
        return poseViews.any { it.selectedPointView != null }
    }

    fun captureBitmap(): Bitmap {
        // drawToBitmap throws IllegalStateException if the container has not been laid out yet.
        return binding.posesContainerView.drawToBitmap()
    }

    fun replacePreset(preset: AIOpenPosePresetData) {
        poseViews.forEach {
            binding.posesContainerView.removeView(it)
        }

        poseViews.clear()

        selectedPoseView = null

        appendPresetPoses(preset)

        // Fired because removing the old pose views also removed any selected point.
        onSelectPointChange?.invoke()
    }

    fun resetFirstPose() {
        // Acts on the last entry of poseViews, the most recently added pose.
        val poseView = poseViews.lastOrNull() ?: return

        poseView.selectRandomPoint()
    }

    fun selectFirstPointedPose() {
        // A pose holding a selected point takes priority; otherwise the last pose is selected only
        // if nothing is selected already.
        poseViews.firstOrNull { it.selectedPointView != null }?.let {
            selectedPoseView = it
            return
        }

        if (selectedPoseView == null) {
            selectedPoseView = poseViews.lastOrNull()
        }
    }

    fun hasLockedPose(): Boolean {
        return poseViews.any { it.isLocked() }
    }

    fun setSceneAspectRatioString(aspectRatio: String) {
        binding.posesContainerView.let { containerView ->
            // 设置宽高比。
            val params = containerView.layoutParams as LayoutParams
            // Uses ConstraintLayout dimensionRatio syntax, for example "16:9"; reassigning the
            // params requests a new layout.
            params.dimensionRatio = aspectRatio
            containerView.layoutParams = params
        }
    }

    fun setSelectPointOnly(value: Boolean) {
        poseViews.forEach {
            it.fadeLines = value
        }
    }

    /**
     * 添加姿势到姿势容器。
     *
     * @param preset 待添加的姿势预设。
     * @param defaultSelectPose 预设姿势少于 2 个时是否默认选中最后一个姿势。
     */
    fun appendPresetPoses(
        preset: AIOpenPosePresetData,
        defaultSelectPose: Boolean = false,
    ) {
        val presetCopy = preset.copy()

        // Example: a 1080x1080 container and a 540x720 preset give offsets of 270 and 180, and
        // scales of 2.0 and 1.5.
        val offsetX = (binding.posesContainerView.width - preset.width) / 2f
        val offsetY = (binding.posesContainerView.height - preset.height) / 2f

        val appendPresetHorizontalScale = if (preset.width > 0) {
            binding.posesContainerView.width / preset.width.toFloat()
        } else {
            0f
        }

        val appendPresetVerticalScale = if (preset.height > 0) {
            binding.posesContainerView.height / preset.height.toFloat()
        } else {
            0f
        }

        // Taking the smaller factor (1.5 in the example above) keeps the preset's aspect ratio. A
        // preset dimension of 0 makes the scale 0.
        val appendPresetScale = min(appendPresetHorizontalScale, appendPresetVerticalScale)

        // The offset is applied before scaling.
        presetCopy.move(offsetX, offsetY)
        presetCopy.scale(appendPresetScale)

        presetCopy.poses.forEach {
            val poseView = AIOpenPosePoseView(context)
            poseView.pose = it

            setupPoseView(poseView)
            poseViews.add(poseView)
        }

        // Auto-selection happens only when requested and the preset added fewer than two poses.
        if (defaultSelectPose && presetCopy.poses.size < 2) {
            selectedPoseView = poseViews.lastOrNull()
        }
    }

    fun clearSelection() {
        // Clears pose-level selection, then clears selection inside every pose view.
        selectedPoseView = null
        poseViews.forEach {
            it.clearSelection()
        }
    }
}
