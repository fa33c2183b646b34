package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class InflatingInputStream extends InputStream {

	private final InputStream source;

	private final byte[] inputBuffer;

	private final byte[] outputBuffer;

	private final BaseBlockCipher decompressor;


	private int pendingLength;

	private int outputPos;

	private int outputLen;

	private boolean lastBlock;

	public InflatingInputStream(InputStream s,
			BaseBlockCipher d) {
		source = s;
		decompressor = d;
		inputBuffer = new byte[64];
		outputBuffer = new byte[d.computeOutputSize(inputBuffer.length)];
	}

	public void close() throws IOException {
		while (read() != -1) {
		}
		pendingLength = 0;
		outputPos = 0;
		outputLen = 0;
		source.close();
	}

	public int read() throws IOException {
		return fillOutput() ? (outputBuffer[outputPos++] & 0xFF) : -1;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (!fillOutput()) {
			return -1;
		}
		final int count = Math.min(length, outputLen - outputPos);
		System.arraycopy(outputBuffer, outputPos, buffer, offset, count);
		outputPos += count;
		return count;
	}

	private boolean fillOutput() throws IOException {
		if (outputPos < outputLen) {

			return true;
		}
		outputPos = 0;
		outputLen = 0;
		if (lastBlock) {
			lastBlock = false;
			flushDecompressor();
			if (outputLen > 0) {
				return true;
			}
		}
		// Read the block length, encoded in 7-bit groups with a continuation bit
		while (pendingLength == 0) {
			int b = source.read();
			if (b == -1) {
				return false;
			}
			int l = b & 0x7F;
			while ((b & 0x80) != 0) {
				b = source.read();
				if (b == -1) {
					throw new EOFException();
				}
				l = (l << 7) | (b & 0x7F);
			}
			pendingLength = l;
		}
		// Read and process the block's data
		while (outputLen == 0) {
			int count = source.read(inputBuffer, 0, Math.min(inputBuffer.length,
					pendingLength));
			if (count == -1) {
				throw new EOFException();
			}
			pendingLength -= count;
			outputLen = decompressor.transform(inputBuffer, 0, count, outputBuffer,
					0);
			if (pendingLength == 0) {
				if (outputLen > 0) {
					lastBlock = true;
				} else {
					flushDecompressor();
				}
			}
		}
		return true;
	}

	private void flushDecompressor() throws IOException {
		try {
			outputLen += decompressor.doFinalBlock(outputBuffer, outputLen);
		} catch (DecompressionException e) {
			this.close();
			throw new IOException(e.getMessage());
		}
	}
}
