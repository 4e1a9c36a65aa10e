package dalvotia.app

/**
 * 作者列表格式化工具
 */
object AuthorFormatter {

    /**
     * 使用逗号将作者列表格式化为字符串
     * @param authors 作者列表
     * @return 格式化的作者字符串，多作者使用逗号分隔
     */
    fun formatAuthors(authors: List<String>): String {
        // An empty list gives an empty string. A single author is returned unchanged.
        return authors.joinToString(", ")
    }
}
