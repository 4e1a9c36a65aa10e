// Stand-in for Fotoapparat's CameraView (io.fotoapparat), not served here: the frame the preview
// would fill; with no camera device it stays empty.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr)
