/*
 * Loads card templates and per-category style definitions from the app's assets into a
 * TextCardRegistry. It then maps a ShareItem (category index, style index) to a style name, a lock
 * state and a renderable card. Construction does all the asset reading, so every later lookup is
 * answered from stylesByCategory and the registry. Each style list puts free ids first, and
 * isLocked treats any style outside freeIds as locked unless the user is logged in. While the
 * selected item is locked, pickContent swaps the user's content for a random built-in sample
 * quote.
 */
package dalvotia.share

import android.content.Context
import java.io.IOException
import java.io.InputStream
import sh.dimo.textcard.CardLayoutImpl
import sh.dimo.textcard.TextCardRegistry
import sh.tyy.dalvotia.usercenter.UserCenterManager

class ShareCardManager(
    private val content: CardContent,
    val context: Context
) {
    /**
     * Both fields are positions, not ids: category indexes TextCardStyle.styles and style indexes
     * that category's sorted style list.
     */
    data class ShareItem(var category: Int, var style: Int)

    companion object {

        // 免费版的风格名称
        private val freeIds = listOf(
            "001",
            "002",
            "003",
            "004","014","015","022","025","032","044","051","058"
        )

        /**
         * The sample quotes are built once, on first access, and shared by every instance through
         * the companion object.
         */
        private val quotesLazy: Lazy<List<CardContent>> = lazy {
            listOf(
                CardContent(
                    experience = "一个人只有用心去看，才能看到真实。事情的真相只用眼睛是看不见的。",
                    bookName = "小王子",
                    authorName = "安东尼·德·圣-埃克苏佩里"
                ), CardContent(
                    experience = "所有的大人都曾经是小孩，虽然，只有少数的人记得。",
                    bookName = "小王子",
                    authorName = "安东尼·德·圣·埃克苏佩里"
                ),
                CardContent(
                    experience = "无论走到哪里，都应该记住，过去都是假的，回忆是一条没有尽头的路，一切以往的春天都不复存在，就连那最坚韧而又狂乱的爱情归根结底也不过是一种转瞬即逝的现实。",
                    bookName = "百年孤独",
                    authorName = "加西亚·马尔克斯"
                ),
                CardContent(
                    experience = "许多年之后，面对行刑队，奥雷里亚诺·布恩迪亚上校将会回想起，他父亲带他去见识冰块的那个遥远的下午。",
                    bookName = "百年孤独",
                    authorName = "加西亚·马尔克斯"
                ),
                CardContent(
                    experience = "面对呼啸而至的时代车轮，我们必须加速奔跑。有时会力不从心，有时会浮躁焦虑，但必须适应。它可以轻易地将每一个落伍的个体远远抛下，碾作尘土，且不偿命。",
                    bookName = "在轮下",
                    authorName = "赫尔曼·黑塞"
                ),
                CardContent(
                    experience = "我们的世界是由极端、未知和非常不可能发生的（以我们现有的知识而言非常不可能发生的）事物主导的，而我们却只把时间花在讨论琐碎的事情上，只关注已知和重复发生的事物。",
                    bookName = "黑天鹅",
                    authorName = "纳西姆·尼古拉斯·塔勒布"
                ),
                CardContent(
                    experience = "当你长大成人，所有扶着你的手都会慢慢离开，你得自己走过无数的坎坷，你觉得自己的命运悬在刀尖上，每时每刻都不能松懈一一但你可知道，这已经是世上最大的幸运了。",
                    bookName = "有匪",
                    authorName = "Priest"
                ),
                CardContent(
                    experience = "Stay Hungry. Stay Foolish.",
                    bookName = "史蒂夫·乔布斯传",
                    authorName = "沃尔特·艾特克森"
                ),
                CardContent(
                    experience = "无论什么都要付出代价。一个人，只能在彼时彼地，做出对他最好的选择，或对或错，毋须对任何人剖白解释。",
                    bookName = "流金岁月",
                    authorName = "亦舒"
                ),
                CardContent(
                    experience = "士兵穿着鞋子只是个士兵，但穿着军靴就是个战士。",
                    bookName = "鞋狗",
                    authorName = "菲尔·奈特"
                ),
                CardContent(
                    experience = "在师傅的教导中，浅田对一句话印象尤为深刻：“那么多顾客中，了解屋瓦优劣的可谓少数，可这仅有的数人就已经很可怕了。”那是因为，制作上稍有懈怠，哪怕骗过了大部分人，只要有一人没有被蒙骗，也渐渐不会再有生意找上门来。短短的一句话里，凝聚着始终力求完美的师傅对工作的自豪。",
                    bookName = "京都手艺人",
                    authorName = "樱花编辑事务所"
                )
            )
        }

        private val quotes: List<CardContent>
            get() = quotesLazy.value
    }

    var currentItem = ShareItem(0, 0)
    /**
     * Only selectedItem feeds pickContent, so it decides whether the card shows the user's content
     * or a sample quote.
     */
    var selectedItem = ShareItem(0, 0)

    private val cardTemplates = TextCardRegistry()
    /**
     * Filled only in init, with one entry per TextCardStyle.styles category. A category whose
     * folder is missing or empty maps to an empty list.
     */
    private val stylesByCategory = mutableMapOf<TextCardStyle, List<String>>()

    /**
     * Returns null when style is outside the category's style list.
     */
    private fun nameOf(item: ShareItem): String? {
        // A style index past the end of the list, e.g. 5 in a three-style category, yields null
        // instead of throwing.
        val styles = stylesOf(item.category)
        return styles.getOrNull(item.style)
    }

    private fun categoryAt(index: Int): TextCardStyle {
        // A negative or too-large category index falls back to TEXTURE rather than failing.
        return TextCardStyle.styles.getOrNull(index) ?: TextCardStyle.TEXTURE
    }

    private fun stylesOf(categoryIndex: Int): List<String> {
        val category = categoryAt(categoryIndex)
        return stylesByCategory[category] ?: emptyList()
    }

    /**
     * Returns the file's bytes as a String. Returns null when opening or reading throws
     * IOException, and callers skip the file in that case.
     */
    private fun readAsset(context: Context, filename: String): String? {
        var data: String? = null
        try {
            val inputStream: InputStream = context.assets.open(filename)
            val buffSize = inputStream.available()
            val buff = ByteArray(buffSize)
            inputStream.read(buff)
            inputStream.close()
            data = String(buff)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return data
    }

    init {
        // A null result from assets.list skips registration entirely, and files that fail to read
        // are skipped one by one.
        val templateFiles = context.assets.list("templates")
        templateFiles?.forEach {
            val data = readAsset(context, "templates/$it")
            if (data != null) {
                cardTemplates.registerTemplate(data)
            }
        }

        TextCardStyle.styles.forEachIndexed { _, category ->
            val styleNames = mutableListOf<String>()
            val styleFiles = context.assets.list("styles/${category.label}")
            styleFiles?.forEach {
                val data = readAsset(context, "styles/${category.label}/$it")
                if (data != null) {
                    cardTemplates.registerStyle(data)
                    // The recorded name drops ".json", so "014.json" becomes "014", the same form
                    // freeIds and the registry ids use.
                    styleNames.add(it.replace(".json", ""))
                } else {
                    AssertionError("category ${category.label} not found")
                }
            }
            // Free styles come first, then ordered by id
            stylesByCategory[category] = cardTemplates.enabledIds.filter {
                styleNames.contains(it)
            }.sortedWith { o1, o2 ->
                val o1IsFree = freeIds.contains(o1)
                val o2IsFree = freeIds.contains(o2)
                // For example, "003" (free) sorts before "005" (not free), while two non-free ids
                // "030" and "005" fall back to string order: "005", then "030".
                if (o1IsFree == o2IsFree) {
                    o1.compareTo(o2)
                } else {
                    o2IsFree.compareTo(o1IsFree)
                }
            }
        }
    }

    fun pickContent(): CardContent {
        return if (isLocked(selectedItem)) {
            // The quote list always has eleven entries, so random() cannot fail on an empty list.
            quotes.random()
        } else {
            content
        }
    }

    fun getCategoryCount(): Int {
        return TextCardStyle.styles.size
    }

    fun getStyleCount(categoryIndex: Int): Int {
        return stylesOf(categoryIndex).size
    }

    fun isContentEmpty(): Boolean {
        return !pickContent().experience.isNullOrEmpty() && !pickContent().note
            .isNullOrEmpty()
    }

    fun isLocked(item: ShareItem): Boolean {
        // A logged-in user sees every item unlocked, even one whose index has no style.
        if (UserCenterManager.isLoggedIn()) {
            return false
        }
        val name = nameOf(item)
        return if (name != null) {
            // A resolved name is locked unless it is in freeIds, while an unresolvable item is
            // always treated as locked.
            return !freeIds.contains(name)
        } else {
            true
        }
    }

    fun findCard(item: ShareItem): CardLayoutImpl? {
        // Null when the item resolves to no style name; otherwise the result is whatever the
        // registry returns for that name.
        return nameOf(item)?.let { cardTemplates.getCard(it) }
    }
}
