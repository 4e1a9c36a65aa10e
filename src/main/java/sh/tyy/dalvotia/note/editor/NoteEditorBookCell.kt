/*
 * Shows the book picked for a note in the editor, with its cover, chapter and page, and reports
 * taps back through a listener. The host pushes state in with setBookData, setCatalog and setPage.
 * Taps on the book or chapter rows and on the chapter delete button only call the listener. The
 * page row is handled here by opening a numeric input dialog. The page text view doubles as
 * storage: setPage writes it, the dialog prefills from it and getPage parses it back.
 */
package sh.tyy.dalvotia.note.editor

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import com.talribex.uikit.RoundImageView
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.InputDialog
import dalvotia.app.R
import sh.tyy.dalvotia.common.loadCover
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

/*
创建书籍 cell, [NoteEditorBookCell] 即在笔记编辑器中创建笔记书籍信息的 cell。
 */
class NoteEditorBookCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both fields may be null. What switches the cell to its "pick a book" look is a null BookData
     * itself, not null fields.
     */
    data class BookData(
        /**
         * 书籍标题
         */
        val title: String?,
        /**
         * 书籍封面图
         */
        val cover: String?,
    )

    /**
     * Stays null until set, and every tap handler uses a safe call, so taps before then do
     * nothing.
     */
    private var listener: NoteEditorBookCellListener? = null

    fun setNoteEditorBookCellListener(listener: NoteEditorBookCellListener?) {
        this.listener = listener
    }

    /**
     * Cell 监听器
     */
    interface NoteEditorBookCellListener {
        /**
         * 书籍点击
         */
        fun onBookClicked()

        /**
         * 章节点击
         */
        fun onCatalogClicked()

        /**
         * 清除章节
         */
        fun onCatalogCleared()
    }

    /**
     * The layout is inflated into this view, so the findViewById calls here and below search its
     * children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.cell_note_editor_book, this, true)

        findViewById<ConstraintLayout>(R.id.book_cell)
            .setOnClickListener(::onBookCellClick)
        findViewById<RelativeLayout>(R.id.catalog_cell)
            .setOnClickListener(::onCatalogClick)
        findViewById<ImageView>(R.id.catalog_delete_button)
            .setOnClickListener(::onCatalogDeleteClick)
        findViewById<ConstraintLayout>(R.id.page_cell)
            .setOnClickListener(::onPageClick)
    }

    private fun onBookCellClick(v: View) {
        listener?.onBookClicked()
    }

    private fun onCatalogClick(v: View) {
        listener?.onCatalogClicked()
    }

    private fun onCatalogDeleteClick(v: View) {
        listener?.onCatalogCleared()
    }

    /**
     * toast 做一个防抖
     */
    private var toast: Toast? = null

    private fun onPageClick(v: View) {
        showPageDialog()
    }

    private fun showPageDialog() {
        val context = context
        val contentView = InputDialog(context).apply {
            // Prefills with the page currently shown, or stays empty when no page is set.
            editText.setText(this@NoteEditorBookCell.findViewById<TextView>(R.id.page_text_view).text)
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.hint = context.getString(R.string.note_editor_page_placeholder)
            setTitle(context.getString(R.string.note_editor_page))
        }

        val dialog = DialogHelper.createTransparentDialog(context, contentView)
        contentView.confirmButton.setOnClickListener {
            onPageConfirm(contentView, dialog, it)
        }
        contentView.editText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Caps input at 8 characters: typing "123456789" resets the text to "12345678" and
            // puts the cursor at the end. That setText calls back here with length 8, which does
            // not pass the check, so it does not loop.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s ?: return
                val maxLength = 8
                if (s.length > maxLength) {
                    contentView.editText.setText(
                        s.toString().substring(0, maxLength)
                    )
                    contentView.editText.setSelection(maxLength)

                    toast?.cancel()
                    val context = context
                    toast = ToastBuilder(context)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(context.getString(R.string.note_editor_page_length_limit, maxLength))
                        .build()
                    toast?.show()
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        contentView.cancelButton.setOnClickListener {
            onPageCancel(contentView, dialog, it)
        }
        dialog.showSafely()
        contentView.showKeyboard()
    }

    private fun onPageConfirm(contentView: InputDialog, dialog: Dialog, view: View) {
        // Text that does not parse, such as an empty field, becomes null, which clears the page
        // and brings back the add button.
        setPage(contentView.editText.text?.toString()?.toIntOrNull())
        contentView.hideKeyboard()
        dialog.dismiss()
    }

    private fun onPageCancel(contentView: InputDialog, dialog: Dialog, view: View) {
        contentView.hideKeyboard()
        dialog.dismissSafely()
    }

    /**
     * 展示书籍信息
     */
    fun setBookData(bookData: BookData?) {
        // A non-null BookData shows the title inside 《》 marks, the cover and the bottom rows. Null
        // hides the cover and bottom rows and shows the pick-book prompt instead.
        if (bookData != null) {
            findViewById<TextView>(R.id.book_name_edit_text).text = "《${bookData.title}》"

            findViewById<RoundImageView>(R.id.cover_image_view).apply {
                visibility = VISIBLE
                loadCover(bookData.cover)
            }

            findViewById<ConstraintLayout>(R.id.bottom_container).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.book_name_edit_text).text = resources.getString(R.string.pick_book)

            findViewById<RoundImageView>(R.id.cover_image_view).visibility = GONE

            findViewById<ConstraintLayout>(R.id.bottom_container).visibility = GONE
        }
    }

    /**
     * 展示章节信息
     */
    fun setCatalog(catalog: String?) {
        findViewById<TextView>(R.id.catalog_name_text_view).text = catalog
        // The delete button and the right arrow swap places: with a catalog the delete button
        // shows, and without one the arrow shows. isInvisible keeps both of their sizes in the
        // layout.
        findViewById<ImageView>(R.id.catalog_delete_button).isInvisible = catalog == null
        findViewById<ImageView>(R.id.catalog_right_arrow).isInvisible = catalog != null
    }

    /**
     * 展示页码
     */
    fun setPage(page: Int?) {
        findViewById<TextView>(R.id.page_text_view).text = page?.toString() ?: ""
        // The add button appears only while no page is set.
        findViewById<ImageView>(R.id.page_add_button).isInvisible = page != null
    }

    /**
     * Reads back the text on screen, so an empty view gives null.
     */
    fun getPage(): Int? = findViewById<TextView>(R.id.page_text_view).text.toString().toIntOrNull()
}
