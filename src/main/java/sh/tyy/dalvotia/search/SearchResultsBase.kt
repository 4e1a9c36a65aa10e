/*
 * Holds the text of the latest search for subclasses: search stores it, clear resets it to null,
 * and @CallSuper requires overriding subclasses to call through.
 */
package sh.tyy.dalvotia.search

import androidx.annotation.CallSuper
import io.realm.Realm

/**
 * 搜索结果的抽象基类。
 *
 * 负责记录查询关键词，子类在绑定 Realm 查询后由调用方 `clear()` 释放资源。
 */
abstract class SearchResultsBase {

    private var queryText: String? = null

    @CallSuper
    open fun clear() {
        queryText = null
    }

    @CallSuper
    open fun search(text: String, realm: Realm?) {
        queryText = text
    }

    protected fun getQueryText(): String? = queryText

    protected fun setQueryText(text: String?) {
        this.queryText = text
    }
}
