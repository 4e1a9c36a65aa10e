// Stand-in for Mojito's DefaultTargetFragmentCover (net.mikaelzero.mojito), not served here: no
// cover; the viewer loads a page's full image after its preview by itself.
package net.mikaelzero.mojito.impl

import android.content.Context
import android.view.View
import net.mikaelzero.mojito.loader.FragmentCoverLoader

class DefaultTargetFragmentCover : FragmentCoverLoader {
    override fun providerView(context: Context): View? = null
}
