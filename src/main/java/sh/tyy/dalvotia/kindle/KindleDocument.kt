/*
 * Pairs a clipping Document with its counts of notes and experiences.
 */
package sh.tyy.dalvotia.kindle

import app.clipping.Document

data class KindleDocument(val document: Document, val noteCount: Int,
                          val experienceCount: Int)
