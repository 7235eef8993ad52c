/*
 * A function that hands its input file and the stored target to AppStorage.transfer and returns
 * the target, not the input.
 */
package download;

import com.google.common.base.Function;

import java.io.File;

final class FileTransform implements Function {
	private File file;

	FileTransform(File file) {
		this.file = file;
	}

	public final Object apply(Object o) {
		File input = (File)o;
		System.nanoTime();
		AppStorage.transfer(input, this.file);
		return this.file;
	}
}
