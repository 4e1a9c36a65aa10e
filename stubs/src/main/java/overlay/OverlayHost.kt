// Part of the Mojito image-viewer stand-in (see net.mikaelzero.mojito.Mojito): the viewer as its
// overlay sees it; dismissing its dialog closes the viewer.
package overlay

import android.app.Dialog
import android.content.Context

interface OverlayHost {
    val context: Context

    fun getOverlayDialog(): Dialog?
}
