/*
 * A byte-block transform set up by begin with a direction and parameters, applied block by block
 * with transform, and closed by end.
 */
package unnamed;

public interface BufferProcessor {
	void begin(boolean encode, Tagged parameters);

	int getOutputSize();

	int transform(byte[] input, int offset, byte[] output, int outputOffset);

	void end();
}
