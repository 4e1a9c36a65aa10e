/*
 * Loads the bundled login-logo.pag animation and starts it in the constructor, so adding the view
 * to a layout is enough to play it.
 */
package com.talribex.community.login

import android.content.Context
import android.util.AttributeSet
import org.libpag.PAGFile
import org.libpag.PAGView

class LoginLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PAGView(context, attrs, defStyleAttr) {

    init {
        setComposition(PAGFile.Load(context.assets, "login-logo.pag"))
        setRepeatCount(-1)
        play()
    }
}
