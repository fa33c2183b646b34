/*
 * Synchronizes the icon cache over a server session. writeIconSync sends the preferred icon sizes
 * and the current cache hash. readIconSync then exchanges a request byte and, on reply -103,
 * applyIconSync loads the received properties. If those properties carry a hash, they are saved to
 * the "nx.poi.icons" record in the profile and loaded. Otherwise the cache is refilled from that
 * stored record through fetchIcons.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IconCacheSync extends SyncTask2 {
  protected boolean runSync() throws IOException, ProtocolException, ChainedException {
    return readIconSync(this.transport);
  }
  
  /**
   * Returns false when loading the record or the cache throws any Exception, so an absent or
   * unreadable record shows up only as false.
   */
  public static boolean fetchIcons(TileLayerSet cache, AbstractStore store) {
    NamedRecord rec = new NamedRecord(new PropertySet(), "nx.poi.icons", store);
    
    try {
      rec.load();
      
      return cache.load((PropertySet)rec.getContent());
    } catch (Exception e) {}
    return false;
  }
  

  /**
   * Any reply byte other than -103 goes to ProtocolErrors.readError. The method returns true
   * whenever that call returns normally.
   */
  public static boolean readIconSync(SyncSession session) throws IOException, ProtocolException, ChainedException {
    writeIconSync(session.getOutput());
    
    byte ch = session.exchange((byte)-104);
    DataInputStream in = session.getInput();
    
    switch (ch) {
    case -103: 
      applyIconSync(in);
      return true;
    }
    
    ProtocolErrors.readError(in, ch);
    
    return true;
  }
  
  protected static void applyIconSync(DataInputStream in) throws IOException, ChainedException {
    MainController controller = MainController.getInstance();
    TileLayerSet icons = controller.getCanvas().getIconCache();
    // The cache is reset before the payload is read, so a failed read leaves the cache reset.
    icons.reset();
    
    try {
      PropertySet props = PropertySet.readFrom((InputStream) in);
      AbstractStore profile = controller.getProfile();
      
      if (props.containsKey("hash")) {
        NamedRecord icnt = new NamedRecord(props, "nx.poi.icons", profile);
        
        icnt.save();
        icons.load(props);
      } else {
        fetchIcons(icons, profile);
      }
    } catch (InstantiationException e) {
      throw new ChainedException(LocaleStrings.getString(779));
    } catch (SessionException ex) {
      throw new ChainedException(LocaleStrings.getString(779));
    }
  }
  

  protected static void writeIconSync(DataOutputStream out)
    throws IOException
  {
    PropertySet props = new PropertySet();
    props.putInt("icn.prf.size", 36);
    props.putInt("mrk.icn.prf.size", 45);
    props.putInt("grp.icn.prf.size", 27);
    props.putInt("spd.lim.icon.size", 40);
    props.putInt("coupon.icon.size", 36);
    props.putInt("services.icon.size", 36);
    // The hash key is left out when the cache returns null.
    Integer hash = MainController.getInstance().getCanvas().getIconCache().getHash();
    if (hash != null)
      props.putInt("hash", hash.intValue());
    props.writeTo(out);
  }
}
