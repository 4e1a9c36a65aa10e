/*
 * Implements a scrolling rich-text body editor as a RecyclerView of paragraphs, where text
 * paragraphs are EditTexts and image paragraphs show a local image with its upload state. Adapter
 * rows 0 and 1 are fixed header rows for the title view and the content tag button, and data items
 * start at row 2, so every lookup converts with toDataIndex and toAdapterPosition. ItemList holds
 * the paragraph models, and the shared selection field records which data item is focused and
 * where its cursor is. Key presses, image taps, popup menu choices and upload callbacks all follow
 * the same order: change ItemList, update selection, then notify the adapter.
 */
package com.talribex.community.richtext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.PostCreateContentTagButton
import com.talribex.community.createPost.PostTitleEditTextView
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.SimpleSubdomoTag
import sh.tyy.tycore.KeyboardUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import app.image.upload.LocalImage
import app.ui.binding2.RichTextImageItemBinding
import app.ui.binding2.RichTextItemEditTextBinding
import app.ui.binding2.RichTextViewBinding
import kotlin.math.max

/**
 * A FrameLayout whose inflated binding root is the list. It also acts as the popup menu's
 * listener, so the image menu's dismiss and item callbacks come back to onDismiss and
 * onMenuItemSelected below.
 */
class RichTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), RichTextMenuPopup.MenuItemListener {

    /**
     * The only caller shown is the content tag button's click handler.
     */
    interface EditorListener {
        fun onClick()
    }

    private var listener: EditorListener? = null

    fun setListener(listener: EditorListener?) {
        this.listener = listener
    }

    /**
     * The raw values double as RecyclerView view types. EDIT_TEXT and CONTENT_TAG are used only
     * for the header rows at positions 0 and 1, and TEXT and IMAGE for data items.
     */
    enum class ItemType(val raw: Int) {
        TEXT(0), IMAGE(1), EDIT_TEXT(2), CONTENT_TAG(3);

        companion object {
            /**
             * Returns null for an unknown raw value, and callers fall back to TEXT.
             */
            fun fromRaw(raw: Int?) = entries.find { it.raw == raw }
        }
    }

    interface ListItem {
        val paragraphType: ItemType
        val isEmpty: Boolean
    }

    /**
     * The watcher in TextViewHolder replaces data with the EditText's own Editable after each
     * edit, so data can be the live buffer of an attached editor.
     */
    data class EditTextItem(
        override val paragraphType: ItemType,
        var data: Editable,
    ) : ListItem {
        override val isEmpty get() = data.isEmpty()
    }

    /**
     * Upload states of an image paragraph, written by setImageError, setImageProgress and
     * setImageResult and read by ImageViewHolder.bind.
     */
    sealed interface UploadStatus
    data class ImageSuccessStatus(val result: DomoImage) : UploadStatus
    data class ImageUploadingStatus(val progress: Float) : UploadStatus
    data class ImageErrorStatus(val error: Throwable) : UploadStatus

    /**
     * The status is a var and is changed in place. Every ImageItem that shares this id is updated
     * by the setImage* methods.
     */
    data class Image(val id: String, val uri: Uri, var status: UploadStatus)

    data class ImageItem(
        override val paragraphType: ItemType,
        var data: Image,
    ) : ListItem {
        /**
         * An image paragraph always counts as content, so one image makes isContentEmpty return
         * false.
         */
        override val isEmpty get() = false
    }

    /**
     * Starts with one empty text paragraph. Mutations go through add, insert and removeAt so that
     * size changes reach changeListener.
     */
    class ItemList {
        private val items = mutableListOf<ListItem>(EditTextItem(ItemType.TEXT, data = SpannableStringBuilder("")))

        var changeListener: ListChangeListener? = null

        interface ListChangeListener {
            fun onSizeChanged(old: Int, new: Int)
        }

        fun add(element: ListItem) = withSizeCheck {
            items.add(element)
        }

        fun insert(element: ListItem, index: Int) = withSizeCheck {
            items.add(index, element)
        }

        fun removeAt(index: Int) = withSizeCheck {
            items.removeAt(index)
        }

        /**
         * The listener fires only when the size really changes. For example, inserting into a
         * one-item list reports onSizeChanged(1, 2).
         */
        private inline fun withSizeCheck(block: () -> Unit) {
            val oldSize = items.size
            block()
            val newSize = items.size
            if (oldSize != newSize) {
                changeListener?.onSizeChanged(oldSize, newSize)
            }
        }

        /**
         * Returns the backing list itself, so reads always see later mutations.
         */
        val allItems get() = items
    }

    /**
     * Binds one text paragraph. Listeners and registration in editTexts exist only between
     * onAttached and onDetached.
     */
    inner class TextViewHolder(private val binding: RichTextItemEditTextBinding) : ViewHolder(binding.root) {
        private val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The item is looked up by the holder's current position on every change, so the
                // edit goes to whatever paragraph now sits in this row. Header rows and non-text
                // items resolve to null and are ignored.
                val item = itemList.allItems.getOrNull(toDataIndex(absoluteAdapterPosition)) as? EditTextItem ?: return
                item.data = s ?: SpannableStringBuilder("")
            }
        }

        /**
         * Restores focus and the cursor when this row is the recorded selection, for example after
         * the row scrolls back in or after an insert or merge.
         */
        fun onAttached() {
            binding.root.addTextChangedListener(watcher)
            editTexts.add(binding.root)

            selection?.let {
                if (it.itemIndex == toDataIndex(absoluteAdapterPosition)) {
                    binding.root.requestFocus()
                    // EditText.setSelection throws when an offset is past the text length, and
                    // runCatching swallows that, leaving focus without a cursor move.
                    runCatching {
                        binding.root.setSelection(it.start, it.stop)
                    }
                }
            }
        }

        /**
         * Clearing focus here keeps a detached editor from holding focus off screen.
         */
        fun onDetached() {
            binding.root.removeTextChangedListener(watcher)
            editTexts.remove(binding.root)
            binding.root.clearFocus()
        }

        fun bind(item: EditTextItem) {
            // If the watcher is already attached, as on a payload rebind, setting the text fires
            // afterTextChanged, and item.data becomes this EditText's Editable.
            this.binding.root.setTextKeepState(SpannableString(item.data))

            // The hint shows only on the first data row while the list has a single item. The size
            // listener in init rebinds that row whenever the size crosses 1, so the hint appears
            // and disappears.
            this.binding.root.hint =
                if (absoluteAdapterPosition == 2 && itemList.allItems.size < 2) itemView.context.getString(R.string.create_post_article_text_hint)
                else null
            // Cursor moves are recorded only while this editor has focus, so selection changes in
            // unfocused editors don't overwrite the current selection.
            this.binding.root.setOnSelectionChangeListener(object : RichTextEditText.SelectionChangeListener {
                override fun onSelectionChanged(start: Int, stop: Int) {
                    if (binding.root.hasFocus()) {
                        selection = Selection(toDataIndex(absoluteAdapterPosition), start, stop)
                    }
                }
            })
            this.binding.root.setOnFocusChangeListener { v, hasFocus ->
                handleFocus(hasFocus)
            }
            this.binding.root.setOnKeyListener { v, keyCode, event ->
                handleKey(v, keyCode, event)
            }
        }

        /**
         * Gaining focus makes this paragraph the selection. Losing focus leaves selection
         * unchanged; only hideKeyboard and menu actions clear it.
         */
        private fun handleFocus(hasFocus: Boolean) {
            if (hasFocus) {
                selection = Selection(
                    toDataIndex(absoluteAdapterPosition),
                    binding.root.selectionStart,
                    binding.root.selectionEnd
                )
            }
        }

        /**
         * Only ACTION_DOWN of backspace with a collapsed cursor at offset 0 is handled. Returning
         * true consumes the key so the EditText doesn't process it too.
         */
        private fun handleKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
            if (event == null || event.action != KeyEvent.ACTION_DOWN) {
                return false
            }
            when (keyCode) {
                KeyEvent.KEYCODE_DEL -> {
                    // Skips the header rows and RecyclerView.NO_POSITION (-1), where no data item
                    // exists.
                    if (absoluteAdapterPosition < 2) return false
                    val item = itemList.allItems.getOrNull(toDataIndex(absoluteAdapterPosition)) as? EditTextItem ?: return false
                    val editText = v as? EditText ?: return false
                    if (editText.selectionStart == 0 && editText.selectionStart == editText.selectionEnd) {
                        // Backspace at the beginning: remove an empty editor after an image, or merge two editors
                        val preDataIndex = toDataIndex(absoluteAdapterPosition - 1)
                        // For the first data paragraph, preDataIndex is -1 and getOrNull yields
                        // null, so backspace at its start falls through to the default.
                        val preItem = itemList.allItems.getOrNull(preDataIndex) ?: return false
                        when (preItem) {
                            is ImageItem -> {
                                // A non-empty paragraph after an image is left alone, and the key
                                // falls through to the EditText.
                                if (editText.text.isNullOrEmpty()) {
                                    // Delete current, focus pre-item
                                    itemList.removeAt(toDataIndex(absoluteAdapterPosition))
                                    // The image becomes the selection, so its rebind shows the
                                    // selected shade if it has finished uploading.
                                    selection = Selection(preDataIndex, 0)
                                    // preDataIndex was captured before notifying, because after
                                    // notifyItemRemoved this holder's position is no longer valid.
                                    adapter.notifyItemRemoved(absoluteAdapterPosition)
                                    adapter.notifyItemChanged(toAdapterPosition(preDataIndex), Unit)
                                    return true
                                }
                            }

                            is EditTextItem -> {
                                // Merge and focus pre-item
                                val joinAt = preItem.data.length
                                // For example, previous "abc" plus current "de" gives "abcde", and
                                // joinAt is 3, which puts the cursor between the joined parts when
                                // the row is next attached.
                                preItem.data.append(item.data)
                                itemList.removeAt(toDataIndex(absoluteAdapterPosition))
                                selection = Selection(preDataIndex, joinAt)
                                adapter.notifyItemRemoved(absoluteAdapterPosition)
                                adapter.notifyItemChanged(toAdapterPosition(preDataIndex), Unit)
                                return true
                            }
                        }
                    }
                }
            }
            // Other keys, and backspace not at offset 0, go to the default handling.
            return false
        }


    }

    /**
     * The touch listener only records where the finger went down and returns false, so the normal
     * click still fires.
     */
    @SuppressLint("ClickableViewAccessibility")
    inner class ImageViewHolder(private val binding: RichTextImageItemBinding) : ViewHolder(binding.root) {
        private var lastTouchPoint: Point? = null

        fun bind(image: ImageItem) {
            // Clearing the keyboard first also clears selection and rebinds the row that was
            // selected before.
            itemView.setDebouncedClickListener { v ->
                hideKeyboard()
                // The retry entry is offered only for images whose upload failed.
                menu.showRefresh = image.data.status is ImageErrorStatus
                // The window location of the item plus the touch point inside it gives window
                // coordinates. For example, an item at (0, 400) touched at (120, 50) anchors the
                // menu at (120, 450).
                val intArray = intArrayOf(0, 0)
                v.getLocationInWindow(intArray)

                // A tap while the menu is open closes it instead of reopening it.
                menu.itemIndex = toDataIndex(absoluteAdapterPosition)
                if (menu.isShowing()) {
                    menu.dismiss()
                    return@setDebouncedClickListener
                }

                // With no recorded touch point, no menu is shown, but the image is still selected
                // below.
                lastTouchPoint?.run {
                    menu.showAt(v, intArray[0] + x, intArray[1] + y)
                }
                // Selects the image at offset 0, and the payload rebind shows its selected shade.
                selection = Selection(toDataIndex(absoluteAdapterPosition), 0)
                adapter.notifyItemChanged(absoluteAdapterPosition, Unit)
            }

            // The selected shade only appears on successfully uploaded images. Images that are
            // uploading or failed show the status view instead.
            if (image.data.status is ImageSuccessStatus) {
                binding.statusView.visibility = View.GONE
                binding.richTextImageView.visibility = View.VISIBLE

                val selection = this@RichTextView.selection
                if (selection != null && selection.itemIndex == toDataIndex(absoluteAdapterPosition)) {
                    binding.selectedShadeView.visibility = View.VISIBLE
                } else {
                    binding.selectedShadeView.visibility = View.INVISIBLE
                }
            } else {
                binding.statusView.visibility = View.VISIBLE
                binding.richTextImageView.visibility = View.GONE

                if (image.data.status is ImageUploadingStatus) {
                    // The fraction is scaled by 100 with a floor of 10. For example, 0.05 shows 10
                    // and 0.42 shows 42.
                    binding.progressBar.progress = max(
                        10, ((image.data.status as ImageUploadingStatus).progress * 100).toInt()
                    )
                    binding.statusTextView.text = itemView.context.getText(R.string.domo_text_post_uploading_image)
                }

                if (image.data.status is ImageErrorStatus) {
                    binding.statusTextView.text =
                        itemView.context.getText(R.string.domo_text_post_retry_upload_image)
                }

                binding.selectedShadeView.visibility = View.INVISIBLE
            }

            // The local uri is always shown. After a successful upload, the decode size is set to
            // the result's width and height.
            var builder = Glide.with(itemView.context)
                .load(image.data.uri)

            (image.data.status as? ImageSuccessStatus)?.run {
                builder = builder.override(result.width, result.height)
            }

            builder.into(binding.richTextImageView)
        }

        /**
         * Records the last ACTION_DOWN point in view coordinates for the click handler's menu
         * anchor.
         */
        init {
            itemView.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    lastTouchPoint = Point(event.x.toInt(), event.y.toInt())
                }
                false
            }
        }
    }

    /**
     * Exposes the two header rows followed by every ItemList entry.
     */
    inner class ItemAdapter : Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return itemList.allItems.size + 2
        }

        /**
         * Rows 0 and 1 always report the header types. Data rows take their paragraph's type, and
         * TEXT is the fallback.
         */
        override fun getItemViewType(position: Int): Int = when (position) {
            0 -> ItemType.EDIT_TEXT.raw
            1 -> ItemType.CONTENT_TAG.raw
            else -> (itemList.allItems.getOrNull(toDataIndex(position)))?.paragraphType?.raw ?: ItemType.TEXT.raw
        }

        /**
         * Header rows map to negative data indices, so getOrNull returns null and they are never
         * bound.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = itemList.allItems.getOrNull(toDataIndex(position)) ?: return
            if (holder is TextViewHolder) {
                // The cast holds because the view type was taken from the same item's
                // paragraphType.
                holder.bind(item as EditTextItem)
            }
            if (holder is ImageViewHolder) {
                holder.bind(item as ImageItem)
            }
        }

        /**
         * Each header row wraps the single view instance created by RichTextView, not a newly
         * inflated layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val type = ItemType.fromRaw(viewType) ?: ItemType.TEXT
            return when (type) {
                ItemType.TEXT ->
                    TextViewHolder(
                        RichTextItemEditTextBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )

                ItemType.IMAGE ->
                    ImageViewHolder(
                        RichTextImageItemBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )

                ItemType.EDIT_TEXT -> object : ViewHolder(postTitleEditTextView) {}
                ItemType.CONTENT_TAG -> object : ViewHolder(contentTagButton) {}
            }
        }

        /**
         * Attach and detach hooks install and remove the text watcher, and restore selection
         * focus.
         */
        override fun onViewAttachedToWindow(holder: ViewHolder) {
            super.onViewAttachedToWindow(holder)
            (holder as? TextViewHolder)?.onAttached()
        }

        override fun onViewDetachedFromWindow(holder: ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            (holder as? TextViewHolder)?.onDetached()
        }
    }

    /**
     * itemIndex is a data index, not an adapter position. start and stop are character offsets,
     * which stay 0 for images. The two-argument constructor gives a collapsed cursor.
     */
    data class Selection(var itemIndex: Int, var start: Int, var stop: Int) {
        constructor(itemIndex: Int, position: Int) : this(itemIndex, position, position)
    }

    /**
     * Null means no paragraph is focused or selected. Each action that moves focus writes it
     * first, and rows read it during bind and attach.
     */
    private var selection: Selection? = null
    /**
     * Offsets by the two header rows. For example, adapter position 2 is data index 0, and
     * NO_POSITION (-1) becomes -3.
     */
    private fun toDataIndex(position: Int): Int = position - 2
    private fun toAdapterPosition(index: Int): Int = index + 2
    private fun scrollToPosition(index: Int) {
        binding.root.smoothScrollToPosition(toAdapterPosition(index))
    }

    private val itemList = ItemList()
    private val binding: RichTextViewBinding
    private val adapter: ItemAdapter
    private val menu: RichTextMenuPopup

    /**
     * Used when a tap lands on no child. It only acts when nothing is selected, and opens the
     * keyboard on the last visible text paragraph.
     */
    private fun focusLastEditText(view: View) {
        // Focus last EditText when no item is selected
        if (selection == null) {
            val editText = binding.root.visibleViewHolders.findLast {
                it is TextViewHolder
            }?.let {
                (it as? TextViewHolder)?.itemView as? EditText
            }
            if (editText != null) {
                KeyboardUtils.showKeyboard(editText)
            }
        }
    }

    /**
     * The title header row's view, shown at adapter position 0.
     */
    val postTitleEditTextView = PostTitleEditTextView(context)
    /**
     * Compose state, so setting subdomoTag or showTagView recomposes contentTagButton.
     */
    var subdomoTag: SimpleSubdomoTag? by mutableStateOf(null)
    var showTagView: Boolean by mutableStateOf(false)

    /**
     * Draws the tag button only while showTagView is true. A tap is forwarded to the
     * EditorListener.
     */
    val contentTagButton = ComposeView(context).apply {
        setContent {
            if (showTagView) {
                val modifier = Modifier.domoSingleClickable(
                    onClick = {
                        listener?.onClick()
                    }
                )
                PostCreateContentTagButton(tag = subdomoTag, modifier = modifier)
            }
        }
    }

    /**
     * The adapter and menu fields must be assigned before any listener below can run, because the
     * listeners use them.
     */
    init {
        binding = RichTextViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        adapter = ItemAdapter()
        binding.root.adapter = adapter
        menu = RichTextMenuPopup(context)
        menu.setMenuListener(this)
        // A pool limit of zero for TEXT means a text row is never reused from the pool, so each
        // newly created text row inflates a fresh EditText.
        binding.root.recycledViewPool.setMaxRecycledViews(ItemType.TEXT.raw, 0)
        // A size change to or from one item rebinds the first data row so its hint is recomputed.
        itemList.changeListener = object : ItemList.ListChangeListener {
            override fun onSizeChanged(old: Int, new: Int) {
                if (old == 1 || new == 1) {
                    adapter.notifyItemChanged(toAdapterPosition(0), Unit)
                }
            }
        }

        binding.root.setOnNoChildClickListener { view ->
            focusLastEditText(view)
        }
    }

    /**
     * Filled in onAttached and emptied in onDetached, so it holds the EditTexts of text rows
     * currently attached.
     */
    private val editTexts = mutableListOf<EditText>()

    /**
     * Exposed as a read-only List type, but it is the same live list ItemList mutates.
     */
    val items: List<ListItem>
        get() = itemList.allItems

    /**
     * Collects every data index whose image has this id, since the same image can appear more than
     * once. The result is empty when the id is unknown.
     */
    private fun imageItemIndices(imageId: String) =
        itemList.allItems.mapIndexedNotNull { index, item ->
            index.takeIf { item.paragraphType == ItemType.IMAGE && (item as ImageItem).data.id == imageId }
        }

    /**
     * Invoked by the REFRESH menu action with a LocalImage rebuilt from the item's id and uri.
     */
    var onClickImageRetryUpload: ((LocalImage) -> Unit)? = null
    /**
     * Each listed data index gets a payload rebind so its image row redraws its status.
     */
    private fun notifyErrorItemsChanged(indies: List<Int>) {
        indies.forEach { index ->
            adapter.notifyItemChanged(toAdapterPosition(index), Unit)
        }
    }

    private fun notifyProgressItemsChanged(indies: List<Int>) {
        indies.forEach { index ->
            adapter.notifyItemChanged(toAdapterPosition(index), Unit)
        }
    }

    private fun notifyResultItemsChanged(indies: List<Int>) {
        indies.forEach { index ->
            adapter.notifyItemChanged(toAdapterPosition(index), Unit)
        }
    }

    /**
     * The status is changed on the calling thread. The adapter notification is posted to the
     * view's UI thread queue.
     */
    fun setImageError(imageId: String, throwable: Throwable) {
        val indies = imageItemIndices(imageId)
        if (indies.isEmpty()) {
            return
        }
        indies.forEach { index ->
            (itemList.allItems[index] as ImageItem).data.status = ImageErrorStatus(throwable)
        }
        post { notifyErrorItemsChanged(indies) }
    }

    fun setImageProgress(imageId: String, progress: Float) {
        val indies = imageItemIndices(imageId)
        if (indies.isEmpty()) {
            return
        }
        indies.forEach { index ->
            (itemList.allItems[index] as ImageItem).data.status = ImageUploadingStatus(max(0.1f, progress))
        }
        post { notifyProgressItemsChanged(indies) }
    }

    /**
     * After this, bind shows the image row and sizes the load from the result.
     */
    fun setImageResult(imageId: String, result: DomoImage) {
        val indies = imageItemIndices(imageId)
        if (indies.isEmpty()) {
            return
        }
        indies.forEach { index ->
            (itemList.allItems[index] as ImageItem).data.status = ImageSuccessStatus(result)
        }
        post { notifyResultItemsChanged(indies) }
    }

    /**
     * Inserts image paragraphs at the selected paragraph, or at the last paragraph when nothing is
     * selected.
     */
    fun setImages(images: List<Pair<LocalImage, DomoImage?>>) {

        // When the selection is an image, current is not text, so the new images and an empty text
        // paragraph go after that image.
        var insertAt = selection?.itemIndex ?: (itemList.allItems.size - 1)
        val toInsertItems = buildList {
            images.forEach {
                // Without a remote result, an image that already exists with the same id keeps its
                // status. Otherwise it starts uploading at 0.
                val newStatus = if (it.second != null) {
                    ImageSuccessStatus(it.second!!)
                } else {
                    (this@RichTextView.items.find { item ->
                        item.paragraphType == ItemType.IMAGE && (item as ImageItem).data.id == it.first.identifier
                    } as? ImageItem)?.data?.status
                        ?: ImageUploadingStatus(0f)
                }
                add(
                    ImageItem(
                        paragraphType = ItemType.IMAGE,
                        data = Image(
                            id = it.first.identifier,
                            uri = it.first.sourceUri,
                            status = newStatus,
                        )
                    )
                )
            }
        }

        // Trace with an empty single paragraph and no selection: insertAt is 0, and two images go
        // before it, giving [I1, I2, T""]. The count is 2, so selection lands on data index 1,
        // which is the last image.
        val current = itemList.allItems[insertAt]
        val insertItemCount = if (current is EditTextItem && current.isEmpty) {
            // If the current item is empty, insert the images before it
            toInsertItems.reversed().forEach {
                itemList.insert(it, insertAt)
            }
            toInsertItems.size
        } else {
            val textItem = current as? EditTextItem
            val sel = selection
            // Trace with a single paragraph "hello world" and selection (0, 5, 5): startText is
            // "hello" and endText is " world".
            val endText = if (textItem != null && sel != null) {
                val text = textItem.data.toString()
                val startText = text.substring(0 until sel.start)
                val endText = text.substring(sel.start until text.length)
                startText to endText
            } else {
                null
            }

            // If the current item is not empty, split it at the cursor: keep [startText] in the current item,
            // then insert all images and a text item with [endText] after it
            if (endText != null) {
                (itemList.allItems[insertAt] as? EditTextItem)?.let {
                    // The current paragraph keeps only the text before the cursor. In the trace it
                    // becomes "hello".
                    it.data.clear()
                    it.data.append(endText.first)
                }
                adapter.notifyItemChanged(toAdapterPosition(insertAt))
            }
            // In the trace, insertAt is now 1: two images go at 1 and 2, and the " world"
            // paragraph at 3.
            insertAt += 1

            toInsertItems.reversed().forEach { item ->
                itemList.insert(element = item, index = insertAt)
            }
            itemList.insert(
                element = EditTextItem(
                    paragraphType = ItemType.TEXT,
                    data = SpannableStringBuilder(endText?.second ?: "")
                ),
                index = insertAt + images.size
            )
            // The trace counts 3 new items, so selection moves to data index 1 + 3 - 1 = 3, the
            // start of the " world" paragraph.
            toInsertItems.size + 1
        }

        // This value is a data index; toAdapterPosition converts it when it is used as a row.
        val adapterIndex = insertAt + insertItemCount - 1
        selection = Selection(itemIndex = adapterIndex, position = 0)
        // The inserted rows begin at adapter position insertAt + 2. In the split trace, 3 rows are
        // inserted at position 3.
        adapter.notifyItemRangeInserted(toAdapterPosition(insertAt), adapterIndex - insertAt + 1)
        // Posted so the scroll runs after the list has processed the insertion.
        binding.root.post { scrollToPosition(adapterIndex) }
    }

    /**
     * Does nothing when nothing is selected. Otherwise it clears focus, hides the soft keyboard,
     * drops the selection and rebinds the previously selected row so its highlight goes away.
     */
    fun hideKeyboard() {
        if (selection == null) {
            return
        }
        focusedChild?.clearFocus()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        selection?.let {
            selection = null
            adapter.notifyItemChanged(toAdapterPosition(it.itemIndex), Unit)
        }
    }

    /**
     * The keyboard and selection are cleared only when the dismissed menu belonged to the
     * currently selected item.
     */
    override fun onDismiss(itemIndex: Int?) {
        if (selection == null) {
            return
        }
        if (itemIndex != null && selection!!.itemIndex == itemIndex) {
            hideKeyboard()
        }
    }

    /**
     * position is used as a data index, converted with toAdapterPosition before each adapter
     * notification.
     */
    override fun onMenuItemSelected(menuItemType: MenuItemType, position: Int) {
        when (menuItemType) {
            MenuItemType.REFRESH -> {
                // A non-image position gives null and skips the callback, but the row is still
                // rebound.
                val view = itemList.allItems.getOrNull(position) as? ImageItem
                view?.run {
                    onClickImageRetryUpload?.invoke(LocalImage(data.id, data.uri))
                }
                adapter.notifyItemChanged(toAdapterPosition(position))
            }

            // The new empty paragraph takes position, pushing the image down one row, and becomes
            // the selection at offset 0.
            MenuItemType.ADD_ABOVE -> {
                // Insert empty item at [position]
                itemList.insert(
                    element = EditTextItem(ItemType.TEXT, SpannableStringBuilder("")),
                    index = position
                )
                val oldSelection = selection
                selection = Selection(position, 0)
                oldSelection?.let {
                    adapter.notifyItemChanged(toAdapterPosition(it.itemIndex), Unit)
                }
                adapter.notifyItemInserted(toAdapterPosition(position))
            }

            // The new empty paragraph goes right after the item and becomes the selection.
            MenuItemType.ADD_BELOW -> {
                // Insert empty item at [position] + 1
                val adapterIndex = position + 1
                itemList.insert(
                    element = EditTextItem(ItemType.TEXT, SpannableStringBuilder("")),
                    index = adapterIndex
                )
                val oldSelection = selection
                selection = Selection(adapterIndex, 0)
                oldSelection?.let {
                    adapter.notifyItemChanged(toAdapterPosition(it.itemIndex), Unit)
                }
                adapter.notifyItemInserted(toAdapterPosition(adapterIndex))
            }

            // Deleting the last remaining item adds an empty text paragraph back, so the list is
            // never empty. The row count stays the same, so that row is changed rather than
            // removed.
            MenuItemType.DELETE -> {
                itemList.removeAt(position)
                if (itemList.allItems.isEmpty()) {
                    itemList.add(EditTextItem(ItemType.TEXT, SpannableStringBuilder("")))
                    adapter.notifyItemChanged(toAdapterPosition(position), Unit)
                } else {
                    // The selection is dropped only if it pointed at the deleted item.
                    selection?.let {
                        if (it.itemIndex == position) {
                            selection = null
                        }
                    }
                    adapter.notifyItemRemoved(toAdapterPosition(position))
                }
            }

            else -> {}
        }
    }

    /**
     * True only when every paragraph is an empty text. Any image makes it false. The title view is
     * not checked here.
     */
    fun isContentEmpty(): Boolean {
        return itemList.allItems.all { it.isEmpty }
    }
}
