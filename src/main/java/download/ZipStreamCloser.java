/*
 * Lets try-with-resources close only the current zip entry; the ZipInputStream itself stays open
 * for the next entry.
 */
package download;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipInputStream;

final class ZipStreamCloser implements Closeable {
	private ZipInputStream zipStream;

	ZipStreamCloser(ZipInputStream zipInputStream) {
		zipStream = zipInputStream;
	}

	public final void close() throws IOException {
		zipStream.closeEntry();
	}
}
