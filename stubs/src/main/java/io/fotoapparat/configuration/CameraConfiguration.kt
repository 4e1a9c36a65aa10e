// Stand-in for Fotoapparat's configurations (io.fotoapparat), not served here: the flash choice the
// camera would be opened or updated with.
package io.fotoapparat.configuration

import io.fotoapparat.selector.FlashSelector
import io.fotoapparat.selector.off

data class CameraConfiguration(val flashMode: FlashSelector = off())

data class UpdateConfiguration(val flashMode: FlashSelector? = null)
