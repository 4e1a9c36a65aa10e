// Stand-in for Evernote's Note (com.evernote.edam), a cloud service's SDK: a note to create.
package com.evernote.edam.type

class Note {
    var title: String? = null
    var content: String? = null
}
