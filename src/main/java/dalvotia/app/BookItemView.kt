/*
 * Shows one book as a row: it inflates item_base_book into itself and looks up its child views
 * once through a per-instance id cache. It exposes title, author, publisher, cover, checked mark
 * and separator as getter/setter pairs. Author and publisher are formatted through string
 * resources, so their getters return the displayed text, not the raw value given to the setter.
 * The cover URL is stored and passed to ImageLoader.loadCover.
 */
package dalvotia.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talribex.uikit.RoundImageView
import sh.tyy.dalvotia.common.ImageLoader

open class BookItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Maps view ids to views already found. Only non-null lookups are stored, so an id that is
     * missing from the layout is searched for again on each call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private val titleView: TextView
    private val publisherView: TextView
    private val authorView: TextView
    private val coverImage: RoundImageView
    private val separator: View

    private var coverURLString: String = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.item_base_book, this, true)

        titleView = findViewCached(R.id.title_book) as TextView
        authorView = findViewCached(R.id.text_author) as TextView
        publisherView = findViewCached(R.id.text_publisher) as TextView
        coverImage = findViewCached(R.id.book_image) as RoundImageView
        separator = findViewCached(R.id.separator)!!
    }

    /**
     * Empties only the id cache. The fields assigned in init keep their views.
     */
    fun clear() {
        viewCache.clear()
    }

    fun findViewCached(id: Int): View? =
        viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }

    /**
     * Counts both GONE and INVISIBLE as hidden, although setHiddenSeparator only ever sets GONE or
     * VISIBLE.
     */
    fun isHiddenSeparator(): Boolean = separator.visibility != View.VISIBLE

    fun getCoverURLString(): String = coverURLString

    fun isChecked(): Boolean = (findViewCached(R.id.selected_view) as ImageView).visibility == View.VISIBLE

    fun setChecked(value: Boolean) {
        (findViewCached(R.id.selected_view) as ImageView).visibility =
            if (value) View.VISIBLE else View.INVISIBLE
    }

    fun getTitle(): String = titleView.text.toString()

    fun setTitle(value: String) {
        titleView.text = value
    }

    /**
     * Returns the text built from the author_description resource, not the value passed to
     * setAuthor.
     */
    fun getAuthor(): String = authorView.text.toString()

    fun setAuthor(value: String) {
        authorView.text = context.getString(R.string.author_description, value)
    }

    fun getPublisher(): String = publisherView.text.toString()

    fun setPublisher(value: String) {
        publisherView.text = context.getString(R.string.publisher_description, value)
    }

    fun setCoverURLString(value: String) {
        coverURLString = value
        ImageLoader.loadCover(coverImage, value)
    }

    fun setHiddenSeparator(value: Boolean) {
        separator.visibility = if (value) View.GONE else View.VISIBLE
    }
}
