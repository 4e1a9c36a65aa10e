package com.talribex.community.common

import net.mikaelzero.mojito.impl.e_2
import ob.c_2
import ob.f_2

/**
 * Every call to a() builds a new e_2, so no cover instance is shared.
 */
class FragmentCoverLoader : f_2<c_2> {
    override fun a(): c_2 {
        return e_2()
    }
}
