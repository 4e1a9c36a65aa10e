package com.talribex.community.common

import net.mikaelzero.mojito.impl.b_2
import ob.f_2

/**
 * Every call to a() builds a new b_2, so no instance is shared.
 */
class ProgressLoader() : f_2<nb.f_2> {
    override fun a(): nb.f_2 {
        return b_2()
    }
}
