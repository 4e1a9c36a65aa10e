/*
 * Reads a UTF-8 text file and turns it into a Book by running both parsers on the content and
 * keeping whichever result holds more notes.
 */
package book

import java.io.File

class BookFileLoader {

    companion object Loader {

        fun parseContent(content: String): Book? {
            var parsedBook=BookParser.parseBook(content)
            var weReadBook=WeReadParser.parse(content)
            // A null result counts as zero notes, and a tie (including both null) returns the
            // WeRead result.
            return if ((parsedBook?.countNotes()?:0)> (weReadBook?.countNotes()?:0)){
                parsedBook
            } else {
                weReadBook
            }
        }

        fun loadBook(filePath:String):Book?{
            var content="";
            try {
                content = File(filePath).bufferedReader(Charsets.UTF_8).use { it.readText() }
            }catch (e:Exception){
                return null
            }

            return try{
                parseContent(content)
            }catch (e:Exception){
                null
            }

        }

    }
}
