/*
 * Wraps a byte array in a single ByteArrayInputStream; every getStream call returns that same
 * stream, so reads share one position.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class ByteStreamSource extends Command2
{
    private ByteArrayInputStream stream;

    public ByteStreamSource(byte[] data)
    {
        super((byte) -1);
        stream = new ByteArrayInputStream(data);
    }

    public ByteArrayInputStream getStream()
    {
        return stream;
    }
}
