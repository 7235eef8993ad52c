package app.consent.obvitia

import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * Downloads consent assets into the app's `public` files directory.
 *
 * A file name ending in a numeric suffix (`<base>.<N>`) is treated as a chunk of `<base>`:
 * chunk 1 creates the file, later chunks are appended when the base file already exists.
 */
class ConsentAssetDownloader(context: Context) : ContextWrapper(context.applicationContext) {

    private val TAG = "AssetTools"

    fun hasIndexFile(): Boolean {
        val idx = File("$filesDir/public/index.html")
        return idx.exists()
    }

    fun deleteAssets() {
        val dirCheck = File("$filesDir/public/")
        if (dirCheck.isDirectory) {
            // listFiles() returns null if the directory cannot be read; only direct children are
            // deleted, so a nested directory keeps the parent non-empty and its delete fails.
            for (child in dirCheck.listFiles()!!) {
                child.delete()
            }
        }
        dirCheck.delete()
    }

    /**
     * Downloads a single file and saves it under the `public` directory.
     * @param link URL of the asset
     * @param fileName File name on the device, optionally ending in a numeric chunk suffix
     **/
    fun downloadFile(link: String, fileName: String) {

        Log.e("DOWNLOADING W/ FILENAME ------", fileName)
        Log.e("DOWNLOADING W/ LINK ------", link)

        val assetFilePath = File(filesDir, "public")

        // With no dot, lastDot is -1 and the suffix is the whole name, which then usually fails
        // toInt and is saved unchanged.
        val lastDot = fileName.lastIndexOf(".")
        val suffix = fileName.substring(lastDot + 1)

        try {
            if (!assetFilePath.exists()) {
                assetFilePath.mkdir()
            }

            // Throws NumberFormatException for any non-numeric suffix (for example "html"), which
            // routes the name to the catch below and saves it whole.
            val chunkNumeric = suffix.toInt()
            Log.e("FOUND DIGIT ON FILENAME", fileName)
            // For "app.js.2", lastDot is 6, so the base name is "app.js" and the chunk number is
            // 2.
            val numberless = fileName.substring(0, lastDot)
            Log.e("MAIN FILE NAME", numberless)

            // Chunks after the first are appended when their base file already exists;
            // otherwise a fresh file is created.
            if (File(assetFilePath.toString(), numberless).exists() && chunkNumeric != 1) {
                Log.e("APPENDING TO FILE: ", numberless)
                saveFile(assetFilePath, numberless, link, true)
            } else {
                Log.e("CREATING NEW FILE: ", numberless)
                saveFile(assetFilePath, numberless, link)
            }
        } catch (e: NumberFormatException) {
            Log.e("CREATING NEW FILE: ", fileName)
            saveFile(assetFilePath, fileName, link)
        } catch (e: Exception) {
            e.printStackTrace(System.err)
        }
    }

    /**
     * Downloads [link] and writes it to [fileName] inside [myDir], appending when [append] is set.
     */
    fun saveFile(
        myDir: File,
        fileName: String,
        link: String,
        append: Boolean = false
    ) {

        Log.e("CONSENT SAVE ------", "$myDir/$fileName")

        val myFile = File(myDir.toString(), fileName)

        Log.e("CONSENT SAVE xxxxxx ", "${myFile}")

        try {
            if (!myDir.exists())
                myDir.mkdir()

            // Comparing canonical paths resolves ".." segments and symlinks, so a name such as
            // "../x" fails the prefix check and nothing is written outside the asset directory.
            val baseDir = myDir.canonicalFile
            // The trailing separator stops a sibling directory like "public2" from passing as a
            // prefix match of "public".
            if (!myFile.canonicalPath.startsWith(baseDir.path + File.separator))
                throw IllegalArgumentException("File name outside asset directory: $fileName")

            // Without append, an existing file is removed first so a shorter download leaves no
            // stale tail bytes.
            if (!append && myFile.exists())
                myFile.delete()

            val url = URL(link)
            val urlConnection = url.openConnection()
            urlConnection.connectTimeout = 120000
            urlConnection.readTimeout = 120000
            val inputStream = urlConnection.inputStream

            // Both streams close even when copyTo throws; a failed append can still leave a partly
            // written chunk in place.
            inputStream.use { input ->
                FileOutputStream(myFile, append).use { output ->
                    input.copyTo(output)
                }
            }

        } catch (ex: Exception) {
            Log.e(TAG, "error download ($link)($fileName): ${ex.message}")
            ex.printStackTrace(System.err)
        }
    }
}
