/*
 * Hosts PhotoPickerFragment as a standalone screen and turns the images it picks into an activity
 * result. Callers launch the screen through PickPhotosContract, whose Params carry an optional
 * selection limit into the intent. The activity passes that limit to the fragment as an argument,
 * waits for the fragment's result, and returns the images as a parcelable list under EXTRA_IMAGES
 * before finishing.
 */
package com.talribex.photopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.binding.PhotoPickerActivityBinding
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.photopicker.model.Image

/**
 * 本地相册选择Activity。
 */
class PhotoPickerActivity : AppCompatActivity() {

    private lateinit var binding: PhotoPickerActivityBinding

    companion object {
        private const val EXTRA_MAX_SELECT_COUNT = "maxSelectCount"
        const val EXTRA_IMAGES = "images"

        fun createIntent(context: Context, input: PickPhotosContract.Params): Intent {
            return Intent(context, PhotoPickerActivity::class.java).apply {
                putExtra(EXTRA_MAX_SELECT_COUNT, input.maxSelectCount)
            }
        }
    }

    class PickPhotosContract : ActivityResultContract<PickPhotosContract.Params, List<Image>?>() {

        data class Params(
            val maxSelectCount: Int? = null
        )

        override fun createIntent(context: Context, input: Params): Intent {
            return PhotoPickerActivity.createIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): List<Image>? {
            return when (resultCode) {
                // Any other result code, such as RESULT_CANCELED after a back press, gives null
                // rather than an empty list.
                Activity.RESULT_OK -> {
                    // A missing intent or extra also gives null.
                    intent?.getParcelableArrayListExtra<Image>(EXTRA_IMAGES)?.toList()
                }
                else -> null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhotoPickerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The fragment is only added on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Values of zero or less become null, including the -1 default used when the extra is
            // missing. For example, 0 becomes null and 9 stays 9.
            val maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, -1).let { if (it > 0) it else null }
            supportFragmentManager.beginTransaction()
                .add(
                    binding.photoPickerFragmentContainer.id,
                    PhotoPickerFragment().apply {
                        arguments = bundleOf(EXTRA_MAX_SELECT_COUNT to maxSelectCount)
                    }
                )
                .commit()
        }
        // The listener is registered outside the savedInstanceState check so that a recreated
        // activity still receives the fragment's result.
        PhotoPickerFragment.listenForResult(supportFragmentManager, this) {
            setResult(RESULT_OK, Intent().apply {
                // The images are copied into an ArrayList because putParcelableArrayListExtra
                // requires that type.
                putParcelableArrayListExtra(EXTRA_IMAGES, ArrayList<Image>().apply {
                    addAll(it)
                })
            })
            finish()
        }
        // The navigation bar is set to black on every creation, after the content view is in
        // place.
        window.navigationBarColor = Color.BLACK
    }

}
