package translation

import kotlin.reflect.jvm.internal.impl.types.z0_2

/**
 * Holds a list of translators.
 */
class TranslatorHolder(val translators: List<z0_2>)
