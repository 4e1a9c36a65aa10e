/*
 * Turns clippings into note/experience pairs, where HIGHLIGHT content becomes the note and NOTE
 * content the experience. Clippings without a location are emitted alone at once. Located
 * highlights are then paired with every located note whose range overlaps. Located notes that
 * match no highlight come last.
 */
package sh.tyy.dalvotia.kindle

import app.clipping.Clipping
import app.clipping.ClippingType
import java.util.Date

data class KindleNote(val note: String?, val experience: String?, val date: Date?) {
  companion object NoteParser {
    fun parse(clippings: List<Clipping>): List<KindleNote> {
      val result = ArrayList<KindleNote>()
      val rawExperiences = ArrayList<Clipping>()
      val rawNotes = ArrayList<Clipping>()

      clippings.forEach {
        //(note, experience, date)
        val content = it.content ?: return@forEach
        if (it.type == ClippingType.HIGHLIGHT) {
          if (it.location == null) {
            result.add(KindleNote(content, null, it.date?.date))
          } else {
            rawNotes.add(it)
          }
        } else if (it.type == ClippingType.NOTE) {
          if (it.location == null) {
            result.add(KindleNote(null, content, it.date?.date))
          } else {
            rawExperiences.add(it)
          }
        }
      }
      // Holds the indexes of unmatched experiences, kept in insertion order.
      val noteRemains = LinkedHashSet<Int>()
      rawExperiences.forEachIndexed { index, _ -> noteRemains.add(index) }
      rawNotes.forEach { note ->
        val experiences = ArrayList<KindleNote>()
        rawExperiences.forEachIndexed { index, experience ->
          if (note.location!!.overlaps(experience.location!!)) {
            experiences.add(KindleNote(note.content, experience.content,
                note.date?.date))
            noteRemains.remove(index)
          }
        }

        if (experiences.isNotEmpty()) {
          result.addAll(experiences)
        } else {
          // A located highlight with no overlapping experience stays a lone note.
          result.add(KindleNote(note.content, null, note.date?.date))
        }
      }
      // Unmatched experiences keep their own date, while paired entries use the highlight's date.
      result.addAll(noteRemains.map { rawExperiences[it] }.map {
        KindleNote(null, it.content, it.date?.date)
      })
      return result
    }

  }
}
