/*
 * Decodes a run of delta-encoded samples from a byte array. Each fillPosition call reads two
 * varints, adds them to running totals, and writes scaled coordinates. The read position and
 * totals carry over between calls.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class DeltaSampleIterator extends TimeScale implements LocationProvider2 {
  private final byte[] data;
  private final int sampleCount;
  private int position;
  private int sampleIndex;
  private long accumulatedTime;
  private long accumulatedValue;
  
  DeltaSampleIterator(float scale, byte[] data, int offset, int sampleCount) {
    super(scale);
    this.data = data;
    this.position = offset;
    this.sampleCount = sampleCount;
  }
  
  public boolean isReady()
  {
    return sampleIndex < sampleCount;
  }
  
  /**
   * Throws NoSuchElementException once sampleCount samples have been read. coords[0] is the
   * accumulated time times scaleTime of the accumulated value; coords[1] is the accumulated value
   * times the scale.
   */
  public void fillPosition(double[] coords)
  {
    if (!isReady())
      throw new NoSuchElementException();
    sampleIndex += 1;
    
    accumulatedTime += readVarint();
    accumulatedValue += readVarint();
    
    coords[0] = (accumulatedTime * this.scaleTime(accumulatedValue));
    coords[1] = (accumulatedValue * getScale());
  }
  
  /**
   * Each byte contributes its low seven bits, least significant first, and a set high bit means
   * more bytes follow. Example: the single byte 0x05 gives 5 with shift 7, and 5 - 64 yields -59.
   */
  private long readVarint() {
    long value = 0L;
    int shift = 0;
    boolean msb;
    do
    {
      int b = data[(this.position++)];
      
      msb = (b & 0x80) != 0;
      value |= (long) (b & 0x7F) << shift;
      shift += 7;
    } while (msb);
    
    // remove the bias of half the encoded value range
    return value - (1L << shift - 1);
  }
}
