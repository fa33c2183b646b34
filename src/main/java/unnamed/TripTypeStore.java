/*
 * Persists the trip type list as a record under "nx.triptypes", starting from two defaults with
 * ids 0 and 1. Version 2 data is a PropertySet, moved into and out of the current RouteList
 * through transfer. Version 1 data is an older binary list converted on read, after which two user
 * preference keys are removed. matchesVersion accepts both versions.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TripTypeStore extends PersistentRecord {
  private RouteList tripTypes;
  private static final TripRequest[] defaultTripTypes = { new TripRequest(0, (byte)1, LocaleStrings.getString(812), null), new TripRequest(1, (byte)1, LocaleStrings.getString(813), null) };
  
  protected TripTypeStore(AbstractStore store)
  {
    super("nx.triptypes", store);
    setTripTypeArray(defaultTripTypes);
  }
  
  protected short getVersion()
  {
    return 2;
  }
  

  public synchronized void reset()
  {
    store.delete("nx.triptypes");
    setTripTypeArray(defaultTripTypes);
  }
  
  private void setTripTypeArray(TripRequest[] tripTypeArray) {
    setTripTypeList(new RouteList(tripTypeArray, new WaypointTypeTable(), 0));
  }
  

  public void readVersionedFields(DataInputStream in, short version)
    throws IOException
  {
    // Version 1 replaces the whole list; any other version is read by readFields into the existing
    // list.
    if (version == 1) {
      setTripTypeArray(readTripTypeArray(in));
      PrefStore store = MainController.getInstance().getUserStore().getPreferences();
      store.remove("user.trip_type");
      store.remove("user.trip_type_dialog_enabled");
    }
    else {
      readFields(in);
    }
  }
  
  public void readFields(DataInputStream in) throws IOException {
    try {
      PropertySet props = PropertySet.readFrom((InputStream) in);
      tripTypes.transfer(props, true);
    } catch (InstantiationException e) {
      // An InstantiationException from reading is rethrown as an IOException carrying its text.
      throw new IOException(e.toString());
    }
  }
  
  public void writeFields(DataOutputStream out) throws IOException {
    PropertySet props = new PropertySet();
    tripTypes.transfer(props, false);
    props.writeTo(out);
  }
  
  public void setTripTypeList(RouteList list)
  {
    tripTypes = list;
  }
  
  public RouteList getTripTypeList()
  {
    return tripTypes;
  }
  
  protected boolean matchesVersion(short version)
  {
    return (version == 1) || (version == 2);
  }
  
  /**
   * The version 1 layout is an int count, then an int id and a UTF name for each entry, then one
   * trailing int that is read and discarded.
   */
  private TripRequest[] readTripTypeArray(DataInputStream in) throws IOException {
    int size = in.readInt();
    
    TripRequest[] tripTypes = new TripRequest[size];
    for (int i = 0; i < size; i++)
    {
      int id = in.readInt();
      String name = in.readUTF();
      tripTypes[i] = new TripRequest(id, (byte)1, name, null);
    }
    in.readInt();
    return tripTypes;
  }
}
