package dalvotia.app

import android.graphics.Bitmap
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor

@RunWith(RobolectricTestRunner::class)
class NoteImageUploadTest {
    /**
     * A note whose image is still a local attachment is uploaded as the note editor does after
     * saving: the note then names the uploaded image and the local file is deleted.
     */
    @Test
    fun savedNoteImageIsUploaded() {
        val file = File(DimoApplication.getAttachmentsDir()!!.apply { mkdirs() }, "upload-test.jpg")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        DatabaseProvider.realm.use { realm ->
            realm.executeTransaction { it.copyToRealm(Note().apply { uuid = "upload-test"; image = file.name }) }
        }

        ImageManager.uploadAll()

        val image = waitFor {
            DatabaseProvider.realm.use { realm ->
                realm.where(Note::class.java).equalTo("uuid", "upload-test").findFirst()?.image?.takeIf { it.startsWith("http") }
            }
        }
        assertTrue(image, image.startsWith(System.getProperty("dalvotia.backend")!!))
        assertFalse(file.exists())
    }
}
