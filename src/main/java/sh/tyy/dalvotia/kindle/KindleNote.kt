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
        val content = it.contentValue ?: return@forEach
        if (it.typeValue == ClippingType.HIGHLIGHT) {
          // Without a location a highlight cannot be paired, so it becomes a note on its own.
          if (it.locationValue == null) {
            result.add(KindleNote(content, null, it.dateValue?.dateValue))
          } else {
            rawNotes.add(it)
          }
        } else if (it.typeValue == ClippingType.NOTE) {
          if (it.locationValue == null) {
            result.add(KindleNote(null, content, it.dateValue?.dateValue))
          } else {
            rawExperiences.add(it)
          }
        }
      }
      // Indices of experiences not yet paired; insertion order keeps leftovers in input order.
      val noteRemains = LinkedHashSet<Int>()
      rawExperiences.forEachIndexed { index, _ -> noteRemains.add(index) }
      rawNotes.forEach { note ->
        val experiences = ArrayList<KindleNote>()
        // Locations are non-null here because only located clippings were collected. One
        // experience can pair with several highlights, giving one entry per pair.
        rawExperiences.forEachIndexed { index, experience ->
          if (note.locationValue!!.overlaps(experience.locationValue!!)) {
            experiences.add(KindleNote(note.contentValue, experience.contentValue,
                note.dateValue?.dateValue))
            noteRemains.remove(index)
          }
        }

        // A highlight that matched no experience is still kept, alone.
        if (experiences.isNotEmpty()) {
          result.addAll(experiences)
        } else {
          result.add(KindleNote(note.contentValue, null, note.dateValue?.dateValue))
        }
      }
      // Output order is unlocated clippings, then highlights, then unpaired experiences.
      result.addAll(noteRemains.map { rawExperiences[it] }.map {
        KindleNote(null, it.contentValue, it.dateValue?.dateValue)
      })
      return result
    }

  }
}
