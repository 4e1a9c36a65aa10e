package book

import java.io.File

class BookFileLoader {

    companion object Loader {

        fun parseContent(content: String): Book? {
            var book1=BookParser.parseBook(content)
            var book2=WeReadParser.parse(content)
            // A null result counts as 0 notes; ties go to the WeRead result, which may itself be
            // null.
            return if ((book1?.countNotes()?:0)> (book2?.countNotes()?:0)){
                book1
            } else {
                book2
            }
        }

        fun loadBook(filePath:String):Book?{
            var content="";
            try {
                // use closes the reader even when reading throws; any read failure yields null.
                content = File(filePath).bufferedReader(Charsets.UTF_8).use { it.readText() }
            }catch (e:Exception){
                return null
            }

            // Parser exceptions become null as well.
            return try{
                parseContent(content)
            }catch (e:Exception){
                null
            }

        }

    }
}
