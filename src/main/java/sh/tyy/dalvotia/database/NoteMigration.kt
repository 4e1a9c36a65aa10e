/*
 * Upgrades the Realm schema step by step from oldVersion, adding fields to Note, BookGroup, Book
 * and NoteTag and creating Catalog and ReadingClockInItem. Each step runs when oldVersion is below
 * its threshold, so steps run in ascending order and an older file passes through every later
 * step; from version 9, for example, the steps for below 10, 11 and 12 all run. hasField checks
 * skip fields that are already present, and a class missing from the schema skips its whole block.
 * Transforms fill values into existing rows, and the last step turns each book's single reading
 * status into per-status dates.
 */
package sh.tyy.dalvotia.database

import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmMigration
import java.util.Date

class NoteMigration : RealmMigration {
    @Override
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema
        if (oldVersion < 1) {
            schema.get("Note")?.run {
                if (!hasField("isExperienceHide")) {
                    // The transform walks every existing Note and sets the new field explicitly
                    // through addExperienceHideToNote.
                    addField("isExperienceHide", Boolean::class.javaPrimitiveType)
                        .transform { addExperienceHideToNote(it) }
                }
            }
        }
        // No step targets versions 2, 4, 5, 7 or 9, so a file at one of those versions simply
        // starts at the next threshold, for example version 2 at this step.
        if (oldVersion < 3) {
            schema.get("Note")?.run {
                if (!hasField("image")) {
                    addField("image", String::class.java)
                        .transform { addImageToNote(it) }
                }
            }
        }
        if (oldVersion < 6) {
            schema.get("BookGroup")?.run {
                if (!hasField("orderNumber")) {
                    addField("orderNumber", Int::class.javaPrimitiveType)
                        .transform { addOrderNumberToBookGroup(it) }
                }
            }
        }
        if (oldVersion < 8) {
            schema.get("Book")?.run {
                if (!hasField("readingStatusRaw")) {
                    addField("readingStatusRaw", Int::class.javaPrimitiveType)
                        .transform { addReadingStatusRawToBook(it) }
                }
                if (!hasField("readingStatusUpdateDate")) {
                    // There is no transform here, so existing books keep whatever default Realm
                    // gives this new Date field; step 12 later copies that value into the
                    // per-status dates.
                    addField("readingStatusUpdateDate", Date::class.java)
                }
            }
        }
        if (oldVersion < 10) {
            schema.get("BookGroup")?.run {
                if (!hasField("uploaded")) {
                    addField("uploaded", Boolean::class.javaPrimitiveType)
                        .transform { addUploadedToBookGroup(it) }
                }
                if (!hasField("isDeleted")) {
                    // isDeleted is added without a transform, unlike uploaded, so existing rows
                    // are left at Realm's default for the new field.
                    addField("isDeleted", Boolean::class.javaPrimitiveType)
                }
            }
            schema.get("Book")?.run {
                if (!hasField("uploaded")) {
                    addField("uploaded", Boolean::class.javaPrimitiveType)
                        .transform { addUploadedToBook(it) }
                }
                if (!hasField("isDeleted")) {
                    addField("isDeleted", Boolean::class.javaPrimitiveType)
                }
            }
            schema.get("Note")?.run {
                if (!hasField("uploaded")) {
                    addField("uploaded", Boolean::class.javaPrimitiveType)
                        .transform { addUploadedToNote(it) }
                }
                if (!hasField("isDeleted")) {
                    addField("isDeleted", Boolean::class.javaPrimitiveType)
                }
            }
            schema.get("NoteTag")?.run {
                if (!hasField("uploaded")) {
                    addField("uploaded", Boolean::class.javaPrimitiveType)
                        .transform { addUploadedToNoteTag(it) }
                }
                if (!hasField("isDeleted")) {
                    addField("isDeleted", Boolean::class.javaPrimitiveType)
                }
            }
        }
        if (oldVersion < 11) {
            schema.get("Book")?.run { 
                // The ?: applies to the whole create(...).addField chain, so these fields are
                // added only when Catalog is newly created; an existing Catalog class is reused as
                // it is. The notes field links each catalog to a list of Note objects.
                val catalogSchema = schema.get("Catalog") ?: schema.create("Catalog")
                    .addField("uuid", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("lastUpdateTime", Date::class.java, FieldAttribute.REQUIRED)
                    .addField("lastSyncTime", Date::class.java)
                    .addField("uploaded", Boolean::class.javaPrimitiveType)
                    .addField("isDeleted", Boolean::class.javaPrimitiveType)
                    .addField("createTime", Date::class.java, FieldAttribute.REQUIRED)
                    .addField("name", String::class.java, FieldAttribute.REQUIRED)
                    .addField("orderNumber", Int::class.javaPrimitiveType)
                    .addRealmListField("notes", schema.get("Note"))
                if (!hasField("catalogs")) {
                    // Book links to Catalog through this list, so Catalog has to exist first,
                    // which the line above ensures.
                    addRealmListField("catalogs", catalogSchema)
                }
            }
        }
        if (oldVersion < 12) {
            schema.get("Book")?.run {
                // This follows the same pattern as Catalog: the fields are added only if
                // ReadingClockInItem is created here.
                val readingClockInItemSchema = schema.get("ReadingClockInItem")
                    ?: schema.create("ReadingClockInItem")
                        .addField("recordDate", String::class.java)
                        .addField("lastUpdateTime", Date::class.java)
                if (!hasField("readingClockInItems")) {
                    addRealmListField("readingClockInItems", readingClockInItemSchema)
                }
                if (!hasField("readingPlanStartTime")) {
                    addField("readingPlanStartTime", Date::class.java)
                }
                if (!hasField("readingPlanEndTime")) {
                    addField("readingPlanEndTime", Date::class.java)
                }
                if (!hasField("wantDate")) {
                    addField("wantDate", Date::class.java)
                }
                if (!hasField("updateWantDate")) {
                    addField("updateWantDate", Date::class.java)
                }
                if (!hasField("readingDate")) {
                    addField("readingDate", Date::class.java)
                }
                if (!hasField("updateReadingDate")) {
                    addField("updateReadingDate", Date::class.java)
                }
                if (!hasField("readDate")) {
                    addField("readDate", Date::class.java)
                }
                if (!hasField("updateReadDate")) {
                    addField("updateReadDate", Date::class.java)
                }

                // migrate readingStatusRaw to dates
                transform { migrateReadingStatusDates(it) }
            }
        }
    }

    /**
     * These helpers are called only from the transforms above, each once for every existing row of
     * its class.
     */
    private fun addExperienceHideToNote(it: DynamicRealmObject) {
        it.setBoolean("isExperienceHide", false)
    }

    private fun addImageToNote(it: DynamicRealmObject) {
        it.setString("image", "")
    }

    private fun addOrderNumberToBookGroup(it: DynamicRealmObject) {
        // All existing groups share orderNumber 0.
        it.setInt("orderNumber", 0)
    }

    private fun addReadingStatusRawToBook(it: DynamicRealmObject) {
        // Existing books start at raw status 0, which step 12 maps through
        // ReadingStatus.fromRaw.
        it.setInt("readingStatusRaw", 0)
    }

    private fun addUploadedToBookGroup(it: DynamicRealmObject) {
        it.setBoolean("uploaded", false)
    }

    private fun addUploadedToBook(it: DynamicRealmObject) {
        it.setBoolean("uploaded", false)
    }

    private fun addUploadedToNote(it: DynamicRealmObject) {
        it.setBoolean("uploaded", false)
    }

    private fun addUploadedToNoteTag(it: DynamicRealmObject) {
        it.setBoolean("uploaded", false)
    }

    /**
     * This runs on every Book during step 12. A raw value that ReadingStatus.fromRaw does not map
     * returns at once and leaves the row untouched. For WANT, READING or READ,
     * readingStatusUpdateDate is copied into that status's date and its update date is set to now.
     * For example, a READING book copies it into readingDate and sets updateReadingDate to the
     * migration time. Any other mapped status gets only the last two writes.
     */
    private fun migrateReadingStatusDates(it: DynamicRealmObject) {
        val rawValue = it.getInt("readingStatusRaw")
        val status = ReadingStatus.fromRaw(rawValue) ?: return
        when (status) {
            ReadingStatus.WANT -> {
                it.setDate("wantDate", it.getDate("readingStatusUpdateDate"))
                it.setDate("updateWantDate", Date())
            }
            ReadingStatus.READING -> {
                it.setDate("readingDate", it.getDate("readingStatusUpdateDate"))
                it.setDate("updateReadingDate", Date())
            }
            ReadingStatus.READ -> {
                it.setDate("readDate", it.getDate("readingStatusUpdateDate"))
                it.setDate("updateReadDate", Date())
            }
            else -> {
            }
        }
        // This is reached for every mapped status, so each converted book gets a fresh
        // lastUpdateTime and has uploaded reset to false.
        it.setDate("lastUpdateTime", Date())
        it.setBoolean("uploaded", false)
    }
}
