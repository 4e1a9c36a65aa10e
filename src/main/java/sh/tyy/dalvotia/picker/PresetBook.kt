/*
 * Holds a book title and author as a Serializable value.
 */
package sh.tyy.dalvotia.picker

import java.io.Serializable

data class PresetBook(val title: String, val author: String) : Serializable
