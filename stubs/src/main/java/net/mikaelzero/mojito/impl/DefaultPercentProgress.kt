// Stand-in for Mojito's DefaultPercentProgress (net.mikaelzero.mojito), not served here: a spinning
// progress bar shown while a page's image loads.
package net.mikaelzero.mojito.impl

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import net.mikaelzero.mojito.interfaces.IProgress

class DefaultPercentProgress : IProgress {
    private var view: View? = null

    override fun getProgressView(context: Context): View = ProgressBar(context).also { view = it }

    override fun onStart(position: Int) {
        view?.visibility = View.VISIBLE
    }

    override fun onFinish(position: Int) {
        view?.visibility = View.GONE
    }

    override fun onFailed(position: Int) {
        view?.visibility = View.GONE
    }
}
