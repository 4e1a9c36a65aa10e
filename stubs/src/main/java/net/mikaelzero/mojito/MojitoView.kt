// Stand-in for Mojito's MojitoView (net.mikaelzero.mojito), not served here: one page of the viewer.
package net.mikaelzero.mojito

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MojitoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
