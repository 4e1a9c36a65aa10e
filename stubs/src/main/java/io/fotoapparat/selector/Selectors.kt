// Stand-in for Fotoapparat's selectors (io.fotoapparat), not served here: each picks one of the
// camera's choices, or null when the camera has none that fits.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.LensPosition

typealias LensPositionSelector = Iterable<LensPosition>.() -> LensPosition?
typealias FlashSelector = Iterable<Flash>.() -> Flash?

fun <Input, Output> firstAvailable(vararg functions: Input.() -> Output?): Input.() -> Output? =
    { functions.asSequence().mapNotNull { it(this) }.firstOrNull() }

fun back(): LensPositionSelector = { firstOrNull { it == LensPosition.Back } }

fun front(): LensPositionSelector = { firstOrNull { it == LensPosition.Front } }

fun external(): LensPositionSelector = { firstOrNull { it == LensPosition.External } }

fun off(): FlashSelector = { firstOrNull { it == Flash.Off } }

fun torch(): FlashSelector = { firstOrNull { it == Flash.Torch } }

fun autoFlash(): FlashSelector = { firstOrNull { it == Flash.Auto } }
