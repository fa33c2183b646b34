/*
 * Produces random bytes for java.util.Random callers by digesting a running state. Seeds and data
 * go in through absorb, fillBytes reads digest blocks out, and next and nextInt build integers
 * from those bytes, so each call advances the shared digest and blockCounter.
 */
package unnamed;

import java.util.Random;

public class CryptoRandom extends Random {
	private static CryptoRandom instance = new CryptoRandom();

	private long blockCounter = 1;
	private DigestSha1 cipher;
	private byte[] blockBuffer;
	private byte[] intBuffer;
	private byte[] longBuffer;

	public CryptoRandom() {
		// Random's constructor calls the overridden setSeed before cipher exists; seed 0 makes
		// setSeed skip absorb.
		super(0L);
		this.cipher = new DigestSha1();
		this.blockBuffer = new byte[cipher.getDigestLength()];
		this.intBuffer = new byte[4];
		this.longBuffer = new byte[8];

		setSeed(Runtime.getRuntime().freeMemory() ^ ((long) System.identityHashCode(this) << 32));
		setSeed(System.currentTimeMillis());
	}

	public CryptoRandom(final byte[] seed) {
		super(0L);

		this.cipher = new DigestSha1();
		this.blockBuffer = new byte[cipher.getDigestLength()];
		this.intBuffer = new byte[4];
		this.longBuffer = new byte[8];

		absorb(seed);
	}

	public byte[] randomBytes(final int num) {
		final byte[] buffer = new byte[num];
		fillBytes(buffer);
		return buffer;
	}

	public void absorb(final byte[] data) {
		cipher.update(data, 0, data.length);
	}

	public void fillBytes(final byte[] buffer) {
		int index = 0;
		cipher.digest(blockBuffer, 0);

		// When a block is used up, the counter and the old block are digested into a fresh block.
		for (int i = 0; i != buffer.length; i++) {
			if (index == blockBuffer.length) {
				final byte[] h = counterBlock(blockCounter++);
				cipher.update(h, 0, h.length);
				cipher.update(blockBuffer, 0, blockBuffer.length);
				cipher.digest(blockBuffer, 0);
				index = 0;
			}

			buffer[i] = blockBuffer[index++];
		}

		// Feeding back the last block keeps the next call's output from repeating this one.
		final byte[] h = counterBlock(blockCounter++);
		cipher.update(h, 0, h.length);
		cipher.update(blockBuffer, 0, blockBuffer.length);
	}

	public void setSeed(final long sh) {
		if (sh != 0) {
			absorb(counterBlock(sh));
		}
	}

	public int nextInt() {
		fillBytes(intBuffer);

		int x = 0;

		for (int n = 0; n < 4; n++) {
			x = (x << 8) + (intBuffer[n] & 0xFF);
		}

		return x;
	}

	protected final int next(final int bits) {
		final int bytes = (bits + 7) / 8;
		final byte[] buf = new byte[bytes];
		fillBytes(buf);

		int result = 0;
		for (int i = 0; i < bytes; i++) {
			result = (result << 8) + (buf[i] & 0xFF);
		}

		// For bits 32 the mask is -1 and keeps everything; for 31, four bytes are read and the top
		// bit dropped.
		return result & (int) ((1L << bits) - 1);
	}

	/**
	 * Writes counter little-endian into the shared longBuffer, overwritten on every call.
	 */
	private byte[] counterBlock(long counter) {
		for (int i = 0; i != 8; ++i) {
			longBuffer[i] = (byte) counter;
			counter >>>= 8;
		}
		return longBuffer;
	}
}
