package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWriter2 {
	/**
	 * Writes a subset of bytes from the given array to the output stream.
	 */
	public abstract int writeBytes(byte[] data, int offset, int length, OutputStream output)
			throws IOException;

	/**
	 * Writes a string to the output stream.
	 */
	public abstract int writeString(String value, OutputStream output) throws IOException;
}
