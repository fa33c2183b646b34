/*
 * Reads a big-endian binary stream laid out as a six-byte header followed by chunks, each chunk
 * being an int id, an int byte length and that many payload bytes. Every read goes through one
 * refill buffer and adds to position, the count of bytes consumed so far. nextChunk compares
 * position against chunkEnd to skip any unread payload or to reject an overrun. peekChunk caches
 * the next header, so the following nextChunk at the same position returns that header without
 * reading again. The DataInput methods and the length-prefixed array readers share the same buffer
 * and position, so payload reads and chunk calls interleave.
 */
package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class ChunkedDataInput implements DataInput {

	private final InputStream input;
	private final byte[] scratch;
	/**
	 * Refill buffer of at least one byte. bufferPos..bufferLen is the unread part, and bufferPos
	 * >= bufferLen means it must be refilled before the next byte.
	 */
	private final byte[] buffer;
	/**
	 * Stream position at which the current chunk's payload ends; nextChunk skips forward to it.
	 */
	private int chunkEnd;
	private int chunkLength;
	private boolean finished;
	/**
	 * Position at which peekedValue was read, or -1 when nothing is peeked.
	 */
	private long peekPosition;
	private int peekedValue;
	/**
	 * Total bytes consumed from input since construction, counting the header, the chunk headers
	 * and any skipped payload.
	 */
	private int position;
	private int bufferPos;
	private int bufferLen;

	public ChunkedDataInput(InputStream input, int bufferSize) throws IOException {
		this.peekPosition = -1L;
		// chunk id that marks the end of the stream
		this.peekedValue = 1162823201;
		this.input = input;
		this.scratch = new byte[8];
		this.buffer = new byte[Math.max(bufferSize, 1)];
		// The stream opens with an int and a short that are read and dropped. Setting chunkEnd to
		// the resulting position (6) lets the first nextChunk read a chunk header straight away.
		this.readInt();
		this.readShort();
		this.chunkEnd = this.position;
	}

	public int nextChunk() throws IOException, CodecException {
		// A peeked id is handed back only if nothing was read since the peek; its header was
		// already consumed then.
		if (this.peekPosition == (long) this.position) {
			this.peekPosition = -1L;
			return this.peekedValue;
		} else if (this.finished) {
			return 1162823201;
		} else if (this.position > this.chunkEnd) {
			throw new CodecException();
		} else {
			if (this.position < this.chunkEnd) {
				// Skips whatever payload the caller left unread. skipBytes stops short at end of
				// stream, and the check below turns that into an IOException.
				this.skipBytes(this.chunkEnd - this.position);
				if (this.chunkEnd != this.position) {
					throw new IOException("Could not advance to the next chunk.");
				}
			}

			int chunkId = this.readInt();
			if (chunkId == 1162823201) {
				this.finished = true;
				this.chunkLength = 0;
				return chunkId;
			} else {
				// Example: the id is read at bytes 6..9 and a length of 20 at bytes 10..13, so
				// position is 14 and chunkEnd becomes 34.
				this.chunkLength = this.readInt();
				this.chunkEnd = this.position + this.chunkLength;
				return chunkId;
			}
		}
	}

	/**
	 * Advances chunk by chunk, skipping payloads, until an id equal to wanted is read. Reaching
	 * the end-of-stream id first throws IOException, and finished stays set.
	 */
	public void skipToChunk(int wanted) throws IOException, CodecException {
		while (true) {
			int chunkId = this.nextChunk();
			if (chunkId == 1162823201) {
				throw new IOException();
			}

			if (chunkId == wanted) {
				return;
			}
		}
	}

	public int peekChunk() throws IOException, CodecException {
		if (this.peekPosition != (long) this.position) {
			// Reading the header moves position past it. Recording that new position lets
			// nextChunk tell that no bytes were consumed since the peek, and a second peekChunk in
			// a row returns the cached id without reading.
			this.peekedValue = this.nextChunk();
			this.peekPosition = (long) this.position;
		}

		return this.peekedValue;
	}

	private void fillBuffer() throws IOException {
		this.bufferPos = 0;
		this.bufferLen = 0;

		// A read that returns 0 bytes is retried. A return of -1 leaves bufferLen at 0, which
		// every caller treats as end of stream.
		while (this.bufferLen == 0) {
			int read = this.input.read(this.buffer, 0, this.buffer.length);
			if (read == -1) {
				return;
			}

			this.bufferLen = read;
		}

	}

	public boolean readBoolean() throws IOException {
		return this.readUnsignedByte() != 0;
	}

	public byte readByte() throws IOException {
		return (byte) this.readUnsignedByte();
	}

	public int readUnsignedByte() throws IOException {
		if (this.bufferLen <= this.bufferPos) {
			this.fillBuffer();
		}

		// The buffer is still empty after a refill, which means the input has ended.
		if (this.bufferLen <= this.bufferPos) {
			throw new EOFException();
		} else {
			++this.position;
			return this.buffer[this.bufferPos++] & 255;
		}
	}

	public short readShort() throws IOException {
		int high = this.readUnsignedByte();
		int low = this.readUnsignedByte();
		return (short) (high << 8 | low << 0);
	}

	public int readUnsignedShort() throws IOException {
		int high = this.readUnsignedByte();
		int low = this.readUnsignedByte();
		return high << 8 | low << 0;
	}

	public char readChar() throws IOException {
		int high = this.readUnsignedByte();
		int low = this.readUnsignedByte();
		return (char) (high << 8 | low << 0);
	}

	public int readInt() throws IOException {
		int b1 = this.readUnsignedByte();
		int b2 = this.readUnsignedByte();
		int b3 = this.readUnsignedByte();
		int b4 = this.readUnsignedByte();
		return b1 << 24 | b2 << 16 | b3 << 8 | b4 << 0;
	}

	public long readLong() throws IOException {
		this.readFully(this.scratch, 0, 8);
		long high = (long) ((this.scratch[0] & 255) << 24 |
				(this.scratch[1] & 255) << 16 | (this.scratch[2] & 255) << 8 |
				(this.scratch[3] & 255) << 0);
		long low = (long) ((this.scratch[4] & 255) << 24 |
				(this.scratch[5] & 255) << 16 | (this.scratch[6] & 255) << 8 |
				(this.scratch[7] & 255) << 0);
		// The eight bytes are combined as two big-endian ints. The low half is masked so its sign
		// does not spill into the high 32 bits: a low int of -1 must contribute only 0xFFFFFFFF.
		return high << 32 | low & 4294967295L;
	}

	public float readFloat() throws IOException {
		return Float.intBitsToFloat(this.readInt());
	}

	public double readDouble() throws IOException {
		return Double.longBitsToDouble(this.readLong());
	}

	public String readUTF() throws IOException {
		// The length is an unsigned two-byte prefix, so at most 65535 bytes are read before
		// decoding.
		int length = this.readUnsignedShort();
		byte[] bytes = new byte[length];
		this.readFully(bytes, 0, length);
		return Utf8Decoder.decode(bytes, 0, length);
	}

	/**
	 * Reads bytes as characters up to the end of the line.
	 * @return the line without its terminator, or null at the end of the stream
	 */
	public String readLine() throws IOException {
		StringBuffer line = new StringBuffer();
		while (true) {
			// Checking the buffer here, instead of letting readUnsignedByte throw, turns end of
			// stream into a return: the partial line, or null when nothing was read. Each byte
			// becomes one char from 0 to 255, and '\r' is dropped wherever it occurs.
			if (this.bufferLen <= this.bufferPos) {
				this.fillBuffer();
			}
			if (this.bufferLen <= this.bufferPos) {
				return line.length() == 0 ? null : line.toString();
			}
			int c = this.readUnsignedByte();
			if (c == '\n') {
				return line.toString();
			}
			if (c != '\r') {
				line.append((char) c);
			}
		}
	}

	public void readFully(byte[] dest, int offset, int length) throws IOException {
		if (length < 0) {
			throw new IndexOutOfBoundsException();
		} else {
			int count;
			for (int done = 0; done < length; done += count) {
				if (this.bufferLen <= this.bufferPos) {
					this.fillBuffer();
				}

				// count stays -1 only when the refill found no data, so a stream that ends before
				// length bytes throws EOFException. Bytes already copied stay in dest and are
				// already counted in position.
				count = -1;
				if (this.bufferLen > this.bufferPos) {
					count = Math.min(this.bufferLen - this.bufferPos, length - done);
					System.arraycopy(this.buffer, this.bufferPos, dest, offset + done, count);
					this.bufferPos += count;
					this.position += count;
				}

				if (count < 0) {
					throw new EOFException();
				}
			}

		}
	}

	public void readFully(byte[] dest) throws IOException {
		this.readFully(dest, 0, dest.length);
	}

	/**
	 * Returns the number of bytes actually skipped, which is less than n only at end of stream; n
	 * <= 0 skips nothing.
	 */
	public int skipBytes(int n) throws IOException {
		int skipped;
		int count;
		for (skipped = 0; skipped < n;
				skipped += count) {
			if (this.bufferLen <= this.bufferPos) {
				this.fillBuffer();
			}

			count = 0;
			if (this.bufferLen > this.bufferPos) {
				count = Math.min(this.bufferLen - this.bufferPos, n - skipped);
				this.bufferPos += count;
				this.position += count;
			}

			if (count <= 0) {
				break;
			}
		}

		return skipped;
	}

	/**
	 * Rejects negative length prefixes before they reach an array allocation.
	 */
	private static int checkLength(int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid array length: " + length);
		}

		return length;
	}

	public byte[] readByteArray() throws IOException {
		int length = checkLength(this.readInt());
		byte[] bytes = new byte[length];
		// A zero-length array needs no read.
		if (length > 0) {
			this.readFully(bytes, 0, length);
		}

		return bytes;
	}

	public short[] readShortArray() throws IOException {
		int length = checkLength(this.readInt());
		short[] values = new short[length];

		for (int index = 0; index < length; ++index) {
			values[index] = this.readShort();
		}

		return values;
	}

	public int[] readIntArray() throws IOException {
		int length = checkLength(this.readInt());
		int[] values = new int[length];

		for (int index = 0; index < length; ++index) {
			values[index] = this.readInt();
		}

		return values;
	}

	public String[] readStringArray() throws IOException {
		// The count is read as a signed short, so a prefix above 32767 reads as negative and is
		// rejected by checkLength.
		int length = checkLength(this.readShort());
		String[] values = new String[length];

		for (int index = 0; index < values.length; ++index) {
			values[index] = this.readUTF();
		}

		return values;
	}
}
