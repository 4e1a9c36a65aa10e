/*
 * Collects the actions offered for a note on a book's detail screen: building its pop menu
 * entries, opening the detail pager or the editor, copying its text, confirming a delete, sharing
 * a card, and viewing its image full screen. Each menu entry carries a MenuAction value as its ID,
 * so callers map a tapped entry back through those strings. The image viewer path ties several of
 * these together: showImageViewer loads the picture through loadCoverImage and sends its delete
 * button through showDeleteConfirm before the viewer is dismissed. The object keeps no state of
 * its own. shareCardContent passes its screenshot to ShareActivity through that activity's static
 * cachedBitmap field before starting it.
 */
package sh.tyy.dalvotia.bookdetail

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.build.MenuData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer
import dalvotia.app.ImageOverlayView
import dalvotia.app.R
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.note.editor.NoteEditorActivity
import sh.tyy.dalvotia.notedetail.NoteDetailPagesActivity
import dalvotia.share.CardContent
import dalvotia.share.ShareActivity
import sh.tyy.tycore.captureViewBitmap
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

object BookDetailPopMenuHelper {

    const val TAG = "BookDetailPopMenuHelper"

    /**
     * The value strings go into MenuData.menuID and are what the filters in getPopMenuItems match
     * on, so changing a value changes the ID that callers receive.
     */
    enum class MenuAction(val value: String) {
        EDIT("edit"),
        COPY("copy"),
        DOWNLOAD("download"),
        DELETE("delete")
    }

    // ---------- Menu Items ----------

    fun getPopMenuItems(note: Note?, context: Context): List<MenuData> {
        val res = context.resources
        val items = mutableListOf(
            MenuData(
                menuID = MenuAction.EDIT.value,
                text = res.getString(R.string.notes_pop_menu_edit),
                leftImage = ContextCompat.getDrawable(context, R.drawable.edit)
            ),
            MenuData(
                menuID = MenuAction.COPY.value,
                text = res.getString(R.string.notes_pop_menu_copy),
                leftImage = ContextCompat.getDrawable(context, R.drawable.notes_pop_menu_copy)
            ),
            MenuData(
                menuID = MenuAction.DOWNLOAD.value,
                text = res.getString(R.string.notes_pop_menu_download),
                leftImage = ContextCompat.getDrawable(context, R.drawable.notes_pop_menu_download)
            ),
            MenuData(
                menuID = MenuAction.DELETE.value,
                text = res.getString(R.string.notes_pop_menu_delete),
                leftImage = ContextCompat.getDrawable(context, R.drawable.delete),
                textColor = ResourcesCompat.getColor(res, R.color.menu_delete_button_color, null)
            )
        )

        // With a null note both checks are true, so only EDIT and DELETE remain. COPY stays when
        // either content or experience has text, which matches showCopyMenu handling either one
        // alone.
        if (note?.content.isNullOrEmpty() && note?.experience.isNullOrEmpty()) {
            items.removeAll { it.menuID == MenuAction.COPY.value }
        }

        // DOWNLOAD is offered only when the note has an image, and it is removed for a null note.
        if (note?.image.isNullOrEmpty()) {
            items.removeAll { it.menuID == MenuAction.DOWNLOAD.value }
        }

        return items
    }

    // ---------- Navigation ----------

    private fun createNoteDetailIntent(context: Context, noteUUID: String): Intent {
        // Both open methods build on this intent and add exactly one scope extra, the book UUID or
        // the catalog UUID, next to the selected note.
        return Intent(context, NoteDetailPagesActivity::class.java).apply {
            putExtra("selectedNoteUUID", noteUUID)
        }
    }

    fun openNoteDetailInBook(context: Context, bookUUID: String, noteUUID: String) {
        val intent = createNoteDetailIntent(context, noteUUID)
        intent.putExtra("bookUUID", bookUUID)
        context.startActivity(intent)
    }

    fun openNoteDetailInCatalog(context: Context, catalogUUID: String, noteUUID: String) {
        val intent = createNoteDetailIntent(context, noteUUID)
        intent.putExtra("catalogUUID", catalogUUID)
        context.startActivity(intent)
    }

    // ---------- Copy ----------

    fun showCopyMenu(context: Context, note: Note, onCopyText: (String) -> Unit) {
        // The sheet appears only when both texts exist. Otherwise the non-empty text is copied at
        // once, with experience preferred. If both are empty, content is passed, which is an empty
        // string.
        if (note.content.isNotEmpty() && note.experience.isNotEmpty()) {
            val behavior = BottomSheetDialog(context)
            val inflater = LayoutInflater.from(context)
            val actionSheetView = inflater.inflate(R.layout.action_sheet_copy, null)

            actionSheetView.findViewById<View>(R.id.cell_note).setOnClickListener {
                onCopyText(note.content)
                behavior.dismiss()
            }
            actionSheetView.findViewById<View>(R.id.cell_experience).setOnClickListener {
                onCopyText(note.experience)
                behavior.dismiss()
            }
            actionSheetView.findViewById<View>(R.id.cell_all).setOnClickListener {
                // Under the guard above both parts are non-empty, so this always yields content,
                // separator, experience; content "A" and experience "B" give "A\n\n————\n\nB".
                var text = ""
                if (note.content.isNotEmpty()) {
                    text += note.content
                    if (note.experience.isNotEmpty()) {
                        text += "\n\n————\n\n" + note.experience
                    }
                } else if (note.experience.isNotEmpty()) {
                    text += note.experience
                }
                onCopyText(text)
                behavior.dismiss()
            }
            actionSheetView.findViewById<View>(R.id.cancel).setOnClickListener {
                behavior.dismiss()
            }

            // The content view has to be set first, because before setContentView the inflated
            // view has no parent. Clearing the container's background lets the sheet layout's own
            // background show through.
            behavior.setContentView(actionSheetView)
            try {
                val parent = actionSheetView.parent
                if (parent is ViewGroup) {
                    parent.setBackgroundResource(android.R.color.transparent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            behavior.show()
        } else {
            val text = note.experience.ifEmpty { note.content }
            onCopyText(text)
        }
    }

    // ---------- Delete ----------

    fun showDeleteConfirm(context: Context, onDelete: () -> Unit, onCancel: () -> Unit) {
        // Cancel sits on the positive button and Delete on the negative one. Buttons are recolored
        // in the show listener because getButton can return null before the dialog is shown, hence
        // the safe calls.
        val builder = DialogStyleFactory.createBuilder(context)
        builder.setMessage(context.getString(R.string.delete_note_alert))
        builder.setPositiveButton(context.getString(R.string.cancel)) { _, _ ->
            onCancel()
        }
        builder.setNegativeButton(context.getString(R.string.delete)) { _, _ ->
            onDelete()
        }
        val dialog = builder.create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(ContextCompat.getColor(context, R.color.dimo_dialog_negative_color))
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                ?.setTextColor(ContextCompat.getColor(context, R.color.dimo_static_salmon))
        }
        dialog.show()
    }

    // ---------- Edit ----------

    fun openNoteEditor(context: Context, uuid: String) {
        val intent = NoteEditorActivity.IntentHelper.NoteIntentBuilder(context, uuid).buildIntent()
        Log.d(TAG, "edit note uuid: " + uuid)
        context.startActivity(intent)
    }

    // ---------- Share ----------

    fun shareCardContent(activity: Activity, cardContent: CardContent) {
        // The card travels to ShareActivity as a JSON string under the "CardContent" extra.
        val jsonStr: String = Gson().toJson(cardContent)
        if (jsonStr.isNullOrEmpty()) return

        val intent = Intent(activity, ShareActivity::class.java)
        intent.putExtra("CardContent", jsonStr)

        // The window is captured before the share screen starts, while it still shows this
        // activity. The bitmap is handed over through ShareActivity.cachedBitmap rather than the
        // intent, and the fade replaces the default transition.
        val windowDecorView = activity.getWindow().getDecorView()
        val bitmap = windowDecorView.captureViewBitmap()

        ShareActivity.cachedBitmap = bitmap
        activity.startActivity(intent)
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    // ---------- Image Viewer ----------

    fun showImageViewer(
        context: Context,
        note: Note,
        uri: Uri,
        onClickDeleteNotes: () -> Unit,
        onClickSaveImage: () -> Unit,
        listener: ImageOverlayView.NoteActionListener
    ) {
        val overlayView = ImageOverlayView(context)
        // The overlay shows the note's uuid, page and creation time.
        overlayView.bindNote(note.uuid, note.page, note.createTime)

        // A one-image list whose loader is loadCoverImage. show() opens the viewer right away, so
        // the overlay callbacks below are wired afterwards and close over this viewer instance.
        val imageViewer: StfalconImageViewer<Uri> =
            StfalconImageViewer.Builder(context, listOf(uri), ::loadCoverImage)
                .withDialogStyle(R.style.TalribexImageViewerDialog)
                .withOverlayView(overlayView)
                .show()

        overlayView.onCloseClick = {
            imageViewer.dismiss()
        }
        // Delete asks for confirmation first. Only on confirm does it run the caller's callback
        // and close the viewer, and cancelling leaves the viewer open.
        overlayView.onClickDeleteNotes = {
            showDeleteConfirm(context, {
                onClickDeleteNotes()
                imageViewer.dismiss()
            }, {})
        }
        overlayView.onClickSaveImage = onClickSaveImage
        overlayView.setImageOverlayShareButtonListener(listener)
    }

    fun loadCoverImage(imageView: ImageView, uri: Uri?) {
        val context: Context = imageView.context
        // A loading HUD covers the Picasso fetch. Both callbacks dismiss it, so it closes whether
        // the image loads or fails.
        val hud: Dialog = DimoLogoView.createHudDialog(context)
        hud.showSafely()
        Picasso.get().load(uri).into(imageView, object : Callback {
            override fun onSuccess() { hud.dismissSafely() }
            override fun onError(e: Exception?) { hud.dismissSafely() }
        })
    }

}
