package com.talribex.community.common

import net.mikaelzero.mojito.impl.DefaultTargetFragmentCover
import net.mikaelzero.mojito.loader.InstanceLoader

/**
 * Every call to providerInstance() builds a new DefaultTargetFragmentCover, so no cover instance is shared.
 */
class FragmentCoverLoader : InstanceLoader<net.mikaelzero.mojito.loader.FragmentCoverLoader> {
    override fun providerInstance(): net.mikaelzero.mojito.loader.FragmentCoverLoader {
        return DefaultTargetFragmentCover()
    }
}
