package com.talribex.community.common

import net.mikaelzero.mojito.impl.DefaultPercentProgress
import net.mikaelzero.mojito.interfaces.IProgress
import net.mikaelzero.mojito.loader.InstanceLoader

/**
 * Every call to providerInstance() builds a new DefaultPercentProgress, so no instance is shared.
 */
class ProgressLoader() : InstanceLoader<IProgress> {
    override fun providerInstance(): IProgress {
        return DefaultPercentProgress()
    }
}
