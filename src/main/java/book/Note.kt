/*
 * Holds one parsed note as two mutable strings, content and experience.
 */
package book

data class Note(
    var content: String,
    var experience: String
) {}
