package p.haeg.adnetworks

import java.io.File

/** The SDK's files (LocalStore): written and read whole, as text. Written from its caller. */
object FileUtils {
    /** Writes the text to the file in the folder (made when missing); false when it could not. */
    fun write(dir: String, value: String, fileName: String): Boolean = try {
        File(dir).mkdirs()
        File(dir, fileName).writeText(value)
        true
    } catch (e: Exception) {
        ErrorLogger.log(e)
        false
    }

    /** The file's text; throws when it cannot be read. */
    fun read(dir: String, fileName: String): String = File(dir, fileName).readText()
}
