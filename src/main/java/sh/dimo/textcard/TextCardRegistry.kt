/*
 * Keeps card styles and templates parsed from JSON text, and pairs them into layouts on request.
 * Both register methods parse with a Gson builder that has deserializers for insets, colors and
 * sizes, and store the result by its identifier. They also keep a set of enabled style ids: a
 * style is enabled once a template matching its templateIdentifier is registered, in either order.
 * A parse failure comes back as an Error wrapping the exception rather than being thrown. getCard
 * returns null unless both the style and its template are known.
 */
package sh.dimo.textcard

import com.google.gson.GsonBuilder
import sh.tyy.dimo.textcard.elem.CardStyle
import sh.tyy.dimo.textcard.elem.CardTemplate
import sh.tyy.dimo.textcard.elem.Color
import sh.tyy.dimo.textcard.elem.ColorDeserializer
import sh.tyy.dimo.textcard.elem.EdgeInsets
import sh.tyy.dimo.textcard.elem.EdgeInsetsDeserializer
import sh.tyy.dimo.textcard.elem.Size
import sh.tyy.dimo.textcard.elem.SizeDeserializer

class TextCardRegistry {
    companion object {
        /**
         * One shared instance, created on first access.
         */
        val shared by lazy { TextCardRegistry() }
    }

    private val styles: MutableMap<String, CardStyle> = LinkedHashMap()
    private val templates: MutableMap<String, CardTemplate> = LinkedHashMap()

    /**
     * The LinkedHashSet keeps enabled ids in the order they were added; enabledIds returns this
     * same set, typed read-only.
     */
    private val enabledList: MutableSet<String> = LinkedHashSet()
    val enabledCount: Int
        get() = enabledList.size

    val enabledIds: Set<String>
        get() = enabledList

    fun registerStyle(data: String): Error? {
        try {
            val style = gson.create().fromJson(data, CardStyle::class.java)
            // A style with an identifier that is already known replaces the earlier entry.
            styles[style.identifier] = style
            if (!templates.containsKey(style.templateIdentifier)) {
                AssertionError("cannot find template of style ${style.identifier}")
                enabledList.remove(style.identifier)
            } else {
                enabledList.add(style.identifier)
            }
        } catch (ex: Exception) {
            return Error(ex)
        }
        return null
    }

    fun registerTemplate(data: String): Error? {
        try {
            val template = gson.create().fromJson(data, CardTemplate::class.java)
            templates[template.identifier] = template
            // Enables every stored style that names this template, so styles registered before
            // their template become usable now.
            val arr = styles.filterValues { it.templateIdentifier == template.identifier }.map { it.value.identifier }
            enabledList.addAll(arr)
        } catch (ex: Exception) {
            return Error(ex)
        }
        return null
    }

    fun getCard(identifier: String): CardLayoutImpl? {
        val style = styles[identifier] ?: return null
        val template = templates[style.templateIdentifier] ?: return null
        return CardLayoutImpl(style, template)
    }
}

private val gson: GsonBuilder
    get() = GsonBuilder().apply {
        registerTypeAdapter(EdgeInsets::class.java, EdgeInsetsDeserializer())
        registerTypeAdapter(Color::class.java, ColorDeserializer())
        registerTypeAdapter(Size::class.java, SizeDeserializer())
    }
