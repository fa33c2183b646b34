package unnamed;

/** 
 * Holds a copy of a range of a byte array. Later changes to the
 * parent array are not reflected here.
 */
public class ByteSlice implements Tagged
{
    private byte[] bytes;
    
    /**
     * Constructor 
     * @param parent array to copy completely
     */
    public ByteSlice(byte[] parent)
    {
        this(parent, 0, parent.length);
    }

    /**
     * Constructor 
     * @param parent array to copy from
     * @param offset start of the range in <code>parent</code>
     * @param len length of the range
     */
    public ByteSlice(byte[] parent, int offset, int len)
    {
        bytes = new byte[len];
        System.arraycopy(parent, offset, bytes, 0, len);
    }
    
    public byte[] getBytes()
    {
        return bytes;
    }

}
