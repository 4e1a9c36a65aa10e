// Stand-in for Umeng Share's UMWeb (com.umeng.socialize), a share and sign-in SDK: a link to share.
package com.umeng.socialize.media

class UMWeb(val url: String) : BaseMediaObject() {
    private var title: String? = null
    private var description: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setDescription(description: String?) {
        this.description = description
    }
}
