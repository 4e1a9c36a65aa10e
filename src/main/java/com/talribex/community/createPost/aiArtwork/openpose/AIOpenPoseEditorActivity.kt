/*
 * Hosts an editor where the user arranges pose skeletons on a scene, then saves the scene as a PNG
 * and returns its Uri, orientation and pose data to the caller. Callers launch it through
 * Contract, which packs Params into intent extras that onCreate reads back, and the same contract
 * unpacks the result extras. Edits, appended presets and history steps all pass through the scene
 * view, while presetHistory keeps earlier scene states and the bottom menu's undo and redo buttons
 * follow its two stacks. Preset picks arrive through a fragment result listener keyed
 * "selectedPreset".
 */
package com.talribex.community.createPost.aiArtwork.openpose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.ui.binding2.AiOpenPoseEditorActivityBinding
import com.talribex.community.R
import com.talribex.community.avatar.UndoRedoStack
import com.talribex.community.common.showExitEditDialog
import com.talribex.community.createPost.aiArtwork.picker.OpenPosePresetPickerDialogFragment
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIOpenPosePreset
import com.talribex.community.service.model.AIOpenPosePresetData
import com.talribex.community.utils.MediaSaveHelper
import com.talribex.uikit.DialogStyleFactory

/**
 * 姿势图编辑页面
 */
class AIOpenPoseEditorActivity : AppCompatActivity() {
    /**
     * Returned to the caller after a successful save; data is the scene's pose data taken at
     * completion.
     */
    data class Result(
        val imageUri: Uri,
        val orientation: AIArtworkOrientation,
        val data: AIOpenPosePresetData?,
    )

    /**
     * landscapeAspectRatioSize is width then height in landscape terms, and the portrait ratio is
     * derived from it. A null orientation opens the editor in LANDSCAPE, and null data means no
     * preset is applied at start.
     */
    data class Params(
        val landscapeAspectRatioSize: Pair<Int, Int>,
        val orientation: AIArtworkOrientation?,
        val data: AIOpenPosePresetData?,
    )

    class Contract : ActivityResultContract<Params, Result?>() {
        /**
         * Returns null on any non-OK result code or when any of the three result extras is
         * missing, so a Result is built only when the uri, orientation and data were all written.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result? {
            if (resultCode != Activity.RESULT_OK) return null

            // From API 33 the typed getters are used; older versions fall back to the deprecated
            // untyped getters.
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getParcelableExtra(RESULT_POSE_IMAGE_URL_KEY, Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent?.getParcelableExtra<Uri>(RESULT_POSE_IMAGE_URL_KEY)
            } ?: return null


            val orientation: AIArtworkOrientation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getSerializableExtra(RESULT_ORIENTATION_KEY, AIArtworkOrientation::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent?.getSerializableExtra(RESULT_ORIENTATION_KEY) as? AIArtworkOrientation
            } ?: return null

            val data: AIOpenPosePresetData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getParcelableExtra(RESULT_DATA_KEY, AIOpenPosePresetData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent?.getParcelableExtra<AIOpenPosePresetData>(RESULT_DATA_KEY)
            } ?: return null

            return Result(uri, orientation, data)
        }

        /**
         * These keys must match the ones read in onCreate.
         */
        override fun createIntent(
            context: Context,
            input: Params
        ): Intent {
            return Intent(context, AIOpenPoseEditorActivity::class.java).apply {
                putExtra(EXTRA_LANDSCAPE_WIDTH_KEY, input.landscapeAspectRatioSize.first)
                putExtra(EXTRA_LANDSCAPE_HEIGHT_KEY, input.landscapeAspectRatioSize.second)
                putExtra(EXTRA_ORIENTATION_KEY, input.orientation)
                putExtra(EXTRA_DATA_KEY, input.data)
            }
        }
    }

    companion object {
        /**
         * Saved file names append an underscore, a millisecond timestamp and ".png" to this
         * prefix.
         */
        private const val IMAGE_NAME_PREFIX = "domo_openpose_image"

        const val EXTRA_LANDSCAPE_WIDTH_KEY = "EXTRA_LANDSCAPE_ASPECT_RATIO_WIDTH"
        const val EXTRA_LANDSCAPE_HEIGHT_KEY = "EXTRA_LANDSCAPE_ASPECT_RATIO_HEIGHT"
        const val EXTRA_ORIENTATION_KEY = "EXTRA_ORIENTATION"
        const val EXTRA_DATA_KEY = "EXTRA_DATA"

        const val RESULT_POSE_IMAGE_URL_KEY = "RESULT_POSE_IMAGE_URL"
        const val RESULT_ORIENTATION_KEY = "RESULT_ORIENTATION"
        const val RESULT_DATA_KEY = "RESULT_DATA"
    }

    private lateinit var binding: AiOpenPoseEditorActivityBinding
    /**
     * Recorded scene states go on the redo side through pushRedo, so hasRedo means there is an
     * earlier state to return to. Stepping in either direction pushes the current state onto the
     * opposite side.
     */
    private val presetHistory = UndoRedoStack<AIOpenPosePresetData>()

    /**
     * Read from the launch intent in onCreate before any orientation is applied.
     */
    private var landscapeAspectRatioWidth: Int = 0
    private var landscapeAspectRatioHeight: Int = 0

    /**
     * Builds the scene ratio string from the landscape size. For a 16 by 9 size, LANDSCAPE gives
     * "H,16:9", PORTRAIT swaps the parts to "W,9:16", and SQUARE ignores the size and gives
     * "H,1:1".
     */
    private fun aspectRatioString(orientation: AIArtworkOrientation): String {
        return when (orientation) {
            AIArtworkOrientation.PORTRAIT -> {
                "W,${landscapeAspectRatioHeight}:${landscapeAspectRatioWidth}"
            }

            AIArtworkOrientation.LANDSCAPE -> {
                "H,${landscapeAspectRatioWidth}:${landscapeAspectRatioHeight}"
            }

            AIArtworkOrientation.SQUARE -> {
                "H,1:1"
            }
        }
    }

    /**
     * The current scene is recorded before the preset's poses are appended. The other stack is
     * then cleared, so a new edit drops any states that were stepped back past. A bundle without a
     * "preset" entry is ignored.
     */
    private fun onPresetReceived(requestKey: String, result: Bundle) {
        val preset = result.getParcelable<AIOpenPosePreset>("preset") ?: return
        presetHistory.pushRedo(binding.sceneView.getData())
        presetHistory.clearUndo()
        updateUndoRedo()
        binding.sceneView.appendPresetPoses(preset.data, true)
    }

    private fun applyPresetData(data: AIOpenPosePresetData) {
        binding.sceneView.replacePreset(data)
    }

    /**
     * Pose selection takes precedence: a selected pose means MOVE even if points are also
     * selected. Selected points alone mean EDIT_POINT, and with nothing selected the mode is
     * cleared.
     */
    private fun updateOperationMode() {
        if (binding.sceneView.selectedPoseView != null) {
            binding.bottomMenu.operationMode = OpenPoseEditMode.MOVE
        } else if (binding.sceneView.hasAnySelectedPoint()) {
            binding.bottomMenu.operationMode = OpenPoseEditMode.EDIT_POINT
        } else {
            binding.bottomMenu.operationMode = null
        }
    }

    private fun applyOrientation(orientation: AIArtworkOrientation) {
        binding.bottomMenu.selectedOrientation = orientation
        val sceneAspectRatio = aspectRatioString(orientation)
        binding.sceneView.setSceneAspectRatioString(sceneAspectRatio)
    }

    /**
     * The menu's undo button is enabled by the redo side of the history and its redo button by the
     * undo side, matching how states are recorded.
     */
    private fun updateUndoRedo() {
        binding.bottomMenu.canUndo = presetHistory.hasRedo
        binding.bottomMenu.canRedo = presetHistory.hasUndo
    }

    /**
     * Touches that the normal view hierarchy does not consume are offered to the scene view, so it
     * still receives gestures that land elsewhere on the page.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val result = super.dispatchTouchEvent(ev)
        if (!result) {
            return binding.sceneView.dispatchTouchEvent(ev)
        } else {
            return result
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.domo_static_dm_french_grey)

        // Missing size extras default to 1, which makes both the landscape and portrait ratios
        // 1:1.
        landscapeAspectRatioWidth = intent.getIntExtra(EXTRA_LANDSCAPE_WIDTH_KEY, 1)
        landscapeAspectRatioHeight = intent.getIntExtra(EXTRA_LANDSCAPE_HEIGHT_KEY, 1)

        val orientation: AIArtworkOrientation? = if (Build.VERSION.SDK_INT > 33) {
            intent.getSerializableExtra(EXTRA_ORIENTATION_KEY, AIArtworkOrientation::class.java)
        } else {
            @Suppress("DEPRECATION")
            (intent.getSerializableExtra(EXTRA_ORIENTATION_KEY) as? AIArtworkOrientation)
        }

        // The binding must be set before applyOrientation and the listeners below, which all use
        // it.
        binding = AiOpenPoseEditorActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyOrientation(orientation ?: AIArtworkOrientation.LANDSCAPE)

        // Asks for confirmation only when there is recorded history. With none, the page closes at
        // once without setting a result.
        binding.bottomMenu.onClickCancel = {
            if (presetHistory.hasRedo) {
                DialogStyleFactory.showExitEditDialog(this) {
                    finish()
                }
            } else {
                finish()
            }
        }

        // Choosing the orientation that is already selected does nothing, so the scene ratio is
        // reset only on a real change.
        binding.bottomMenu.onClickOrientation = setOnClickOrientation@{ it ->
            if (binding.bottomMenu.selectedOrientation == it) return@setOnClickOrientation

            applyOrientation(it)
        }
        // The menu's redo button calls undo() and its undo button calls redo(), in line with
        // recorded states living on the redo side.
        binding.bottomMenu.onClickRedo = {
            presetHistory.undo()
        }

        binding.bottomMenu.onClickUndo = {
            presetHistory.redo()
        }

        // The selection is cleared before capture so that the bitmap and data reflect a scene with
        // nothing selected.
        binding.bottomMenu.onClickComplete = {
            binding.sceneView.clearSelection()
            val bitmap = binding.sceneView.captureBitmap()
            val data = binding.sceneView.getData()
            try {
                // The millisecond timestamp gives each saved image a distinct name. If saving
                // fails, the error is printed and shown to the user, and the page stays open with
                // no result set.
                val uri = MediaSaveHelper.saveBitmapAsUri(
                    this,
                    "${IMAGE_NAME_PREFIX}_${System.currentTimeMillis()}.png",
                    bitmap
                )
                // Uses the keys read by Contract.parseResult. The orientation is whichever one the
                // menu shows at completion time.
                val resultIntent = Intent().apply {
                    putExtra(RESULT_POSE_IMAGE_URL_KEY, uri)
                    putExtra(RESULT_ORIENTATION_KEY, binding.bottomMenu.selectedOrientation)
                    putExtra(RESULT_DATA_KEY, data)
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, R.string.save_photo_library_fail, Toast.LENGTH_SHORT).show()
            }
        }

        // EDIT_POINT works as a toggle. Any selected pose is dropped first. If points are
        // selected, they are cleared and point-only mode is turned off; otherwise point-only mode
        // is turned on. MOVE either clears a selected pose or calls selectFirstPointedPose.
        binding.bottomMenu.onClickMode = { mode ->
            when (mode) {
                OpenPoseEditMode.EDIT_POINT -> {

                    if (binding.sceneView.selectedPoseView != null) {
                        binding.sceneView.selectedPoseView = null
                    }

                    if (binding.sceneView.hasAnySelectedPoint()) {
                        binding.sceneView.clearSelection()
                        binding.sceneView.setSelectPointOnly(false)
                    } else {
                        binding.sceneView.setSelectPointOnly(true)
                    }

                    updateOperationMode()
                }

                OpenPoseEditMode.MOVE -> {
                    if (binding.sceneView.selectedPoseView != null) {
                        binding.sceneView.clearSelection()
                    } else {
                        binding.sceneView.selectFirstPointedPose()
                    }
                }

                else -> Unit
            }
        }

        // The "selectedPreset" result listener registered below handles preset choices.
        binding.bottomMenu.onClickAddPose = {
            val dialog = OpenPosePresetPickerDialogFragment()
            dialog.show(supportFragmentManager, "")
        }

        // Selecting a pose or a point turns point-only mode off, and then the menu mode is
        // recomputed.
        binding.sceneView.onSelectPoseChange = {
            if (binding.sceneView.selectedPoseView != null) {
                binding.sceneView.setSelectPointOnly(false)
            }
            updateOperationMode()
        }

        binding.sceneView.onSelectPointChange = {
            if (binding.sceneView.hasAnySelectedPoint()) {
                binding.sceneView.setSelectPointOnly(false)
            }
            updateOperationMode()
        }

        // Data equal to the scene's current data is not recorded, so a change that alters nothing
        // adds no history. A recorded change also clears the undo side.
        binding.sceneView.onPoseDataChange = setOnPoseDataChange@{ data ->
            if (data == binding.sceneView.getData()) return@setOnPoseDataChange
            presetHistory.pushRedo(data)
            presetHistory.clearUndo()
            updateUndoRedo()
        }

        // Each step saves the scene's current state on the opposite stack before loading the
        // popped state, so the user can keep stepping back and forward.
        presetHistory.setListener(object : UndoRedoStack.Listener<AIOpenPosePresetData> {
            override fun onUndo(item: AIOpenPosePresetData) {
                presetHistory.pushRedo(binding.sceneView.getData())
                binding.sceneView.replacePreset(item)
                updateUndoRedo()
            }

            override fun onRedo(item: AIOpenPosePresetData) {
                presetHistory.pushUndo(binding.sceneView.getData())
                binding.sceneView.replacePreset(item)
                updateUndoRedo()
            }
        })

        // Registered with this activity as lifecycle owner, so results are delivered only while it
        // is at least started.
        supportFragmentManager.setFragmentResultListener("selectedPreset", this) { requestKey, result -> onPresetReceived(requestKey, result) }

        // Initial data is applied to the scene without pushing anything onto presetHistory here.
        val initialData: AIOpenPosePresetData? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(EXTRA_DATA_KEY, AIOpenPosePresetData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(EXTRA_DATA_KEY)
        }

        if (initialData != null) {
            // Posted to the scene view's queue so it runs after onCreate returns, not during it.
            binding.sceneView.post {
                applyPresetData(initialData)
            }
        }
    }
}
