/*
 * Subclasses decode a CimgImage's pending byte data into an object; takeValue consumes that data
 * by clearing it, so a repeated call throws IllegalStateException.
 */
package unnamed;

public abstract class ByteDecoder
{
    private final CimgImage holder;
    
    public ByteDecoder(final CimgImage cimgImage) {
        this.holder = cimgImage;
    }
    
    protected abstract Object decode(final byte[] p0);
    
    protected final Object takeValue() {
        if (CimgImage.getData(this.holder) == null) {
            throw new IllegalStateException();
        }
        final Object decode = this.decode(CimgImage.getData(this.holder));
        CimgImage.setData(this.holder, null);
        return decode;
    }
    
    /**
     * Reads the holder's width, and getSecondShort reads its height.
     */
    public final short getFirstShort() {
        return CimgImage.getWidth(this.holder);
    }
    
    public final short getSecondShort() {
        return CimgImage.getHeight(this.holder);
    }
}
