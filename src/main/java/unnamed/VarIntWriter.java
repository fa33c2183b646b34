package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class VarIntWriter
{
    /**
     * {@link BaseBlockCipher} used for stream encryption.
     */
    private final BaseBlockCipher codec;

    /**
     * Scratch buffer reused across {@link #writeBytes} calls, sized to the
     * cipher's encoded size of 64 bytes; large payloads are processed in
     * multiple chunks of this size.
     */
    private final byte[] buffer;

    /**
     * @param codec initialized cipher; its encoded size drives the buffer
     *              allocation
     */
    public VarIntWriter(final BaseBlockCipher codec)
    {
        this.codec = codec;
        buffer = new byte[codec.computeOutputSize(64)];
    }

    /**
     * Encrypts {@code count} bytes starting at {@code offset} in {@code
     * data} and writes the ciphertext to {@code out}, prefixed by its
     * encoded size as a varint.
     *
     * <p>If {@code count <= 0} the method writes nothing, not even the
     * varint header.
     *
     * @param data   plaintext source
     * @param offset first byte of the slice to encrypt
     * @param count  number of bytes to encrypt; must be {@code > 0} to
     *               write anything
     * @param out    ciphertext sink
     * @throws IOException if writing to {@code out} fails or if the cipher
     *                     signals an error via {@link
     *                     ApplicationException}
     */
    public void writeBytes(final byte[] data, int offset, int count, final OutputStream out) throws IOException
    {
        if (count > 0)
        {
        final int totalSize = codec.computeOutputSize(count);
        writeVarInt(totalSize, out);
        int length;
        // Stream the payload in `buffer`-sized chunks.
        while (count > 0)
        {
            length = Math.min(count, buffer.length);
            out.write(buffer, 0, codec.transform(data, offset, length, buffer, 0));
            offset += length;
            count -= length;
        }
        // Write the cipher's final output.
        try
        {
            out.write(buffer, 0, codec.doFinalBlock(buffer, 0));
        }
        catch (final ApplicationException e)
        {
            throw new IOException(e.getMessage());
        }
    }
    }

    /**
     * Encodes {@code value} as an unsigned VLQ: each output byte carries
     * seven payload bits in the low bits and the continuation bit
     * ({@code 0x80}) is set on every byte except the last. Leading zero
     * groups are skipped; once a group is non-zero, every following group
     * is written.
     *
     * @param value non-negative length encoded in five bytes or fewer
     * @param out   sink receiving the encoded bytes
     * @throws IOException on any {@code write} failure
     */
    private void writeVarInt(final int value, final OutputStream out) throws IOException
    {
        // Emit groups MSB-first, skipping leading zero groups.
        boolean written = false;
        int group = value >> 28 & 0xF;
        if (group != 0)
        {
            written = true;
            out.write(group | 0x80); // continuation bit + 4 bits
        }
        group = value >> 21 & 0x7F;
        written |= (group != 0);
        if (written)
        {
            out.write(group | 0x80);
        }
        group = value >> 14 & 0x7F;
        written |= (group != 0);
        if (written)
        {
            out.write(group | 0x80);
        }
        group = value >> 7 & 0x7F;
        written |= (group != 0);
        if (written)
        {
            out.write(group | 0x80);
        }
        group = value & 0x7F;
        out.write(group);
    }
}
