package unnamed;

/**
 * Processes byte ranges and reports status messages, flagging fatal ones.
 */
public interface Transformer {
	public void notifyStatus(final boolean fatal, final Tagged message);

	public int getLength();

	public int getOffset();

	/**
	 * Transforms len bytes of data starting at offset.
	 */
	public byte[] process(byte[] data, int offset, int len)
			throws ApplicationException;
}
