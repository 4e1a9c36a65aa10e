// Stand-in for Umeng Push's UMessage (com.umeng.message), a push service's SDK: one pushed message.
package com.umeng.message.entity

class UMessage(@JvmField var custom: String? = null, @JvmField var extra: Map<String, String>? = null)
