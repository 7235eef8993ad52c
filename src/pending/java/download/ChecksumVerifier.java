/*
 * Rejects a file with a ZipException when the checksum computed over it, taken as an int, differs
 * from the low 32 bits of the expected value given at construction.
 */
package download;

import checksum.Checksums;
import hashing.Crc32Source;
import integrity.Verification;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

final class ChecksumVerifier implements Verification.Verifier {
	private long expectedCrc;

	ChecksumVerifier(long expectedCrc) {
		this.expectedCrc = expectedCrc;
	}

	@Override
	public final void verify(File input) throws IOException {
		if (Checksums.compute(input, Crc32Source.instance()).asInt() != (int) expectedCrc) {
			throw new ZipException("CRC mismatch. The disk is bad.");
		}
	}
}
