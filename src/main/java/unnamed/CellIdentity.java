/*
 * Mobile cell identity holding mcc, mnc, lac and cid, identified by a packed four-character tag.
 * The ResourceHandler methods write and read the four values as ints. Equality and hashing use the
 * short cid, which is the cid modulo maxShortCid. So two cids that differ by a multiple of 65536
 * compare equal when the other fields match.
 */
package unnamed;

import java.io.IOException;

public class CellIdentity
  implements ResourceHandler
{
  /**
   * Divisor for getShortCid. It is public and not final, so changing it changes the equality and
   * hash of every instance.
   */
  public static int maxShortCid = 65536;
  
  private int mcc;
  private int mnc;
  
  public CellIdentity() {
    mcc = 0;
    mnc = 0;
    lac = 0;
    cid = 0;
  }
  
  private int lac;
  private int cid;
  /**
   * Type tag packed from four characters and returned by getId.
   */
  public static final int MAGIC = TypeRegistry.packFourCC('G', 'C', 'I', 'D');
  


  public int getId()
  {
    return MAGIC;
  }
  
  /**
   * Reads the fields in the same order handleSecond writes them: mcc, mnc, lac, cid.
   */
  public void handleFirst(PackedReader reader) throws IOException {
    mcc = reader.readInt();
    mnc = reader.readInt();
    lac = reader.readInt();
    cid = reader.readInt();
  }
  

  public void handleSecond(DataWriter values)
    throws IOException
  {
    values.writeInt(mcc);
    values.writeInt(mnc);
    values.writeInt(lac);
    values.writeInt(cid);
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[mcc=").append(mcc);
    sb.append(", mnc=").append(mnc);
    sb.append(", lac=").append(lac);
    sb.append(", cid=").append(cid);
    sb.append(", short_cid=").append(getShortCid());
    sb.append(']');
    return sb.toString();
  }
  

  public void setMcc(int mcc)
  {
    this.mcc = mcc;
  }
  
  public void setMnc(int mnc) {
    this.mnc = mnc;
  }
  
  public void setLac(int lac) {
    this.lac = lac;
  }
  
  public void setCid(int cid) {
    this.cid = cid;
  }
  
  public int getMcc() {
    return mcc;
  }
  
  public int getMnc() {
    return mnc;
  }
  
  public int getLac() {
    return lac;
  }
  
  public int getCid() {
    return cid;
  }
  
  /**
   * Example: cid 70000 gives 70000 % 65536 = 4464. A negative cid gives a zero or negative result,
   * because Java % keeps the sign of the dividend.
   */
  public int getShortCid()
  {
    return cid % maxShortCid;
  }
  



  /**
   * Hashes the same fields that equals compares, using the short cid rather than the full cid, so
   * equal objects get equal hashes.
   */
  public int hashCode()
  {
    int prime = 31;
    int result = 1;
    result = 31 * result + getShortCid();
    result = 31 * result + lac;
    result = 31 * result + mcc;
    result = 31 * result + mnc;
    return result;
  }
  


  /**
   * Requires the exact same runtime class, so a subclass instance never equals a plain
   * CellIdentity.
   */
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    CellIdentity other = (CellIdentity)obj;
    if (getShortCid() != other.getShortCid())
      return false;
    if (lac != other.lac)
      return false;
    if (mcc != other.mcc)
      return false;
    if (mnc != other.mnc)
      return false;
    return true;
  }
}
