package unnamed;

import java.util.Hashtable;

public class WaypointTypeTable implements Persistable {

  private byte[] codes;
  private int[]  limits;
  private final Hashtable  types;
  private String[] names;

  public WaypointTypeTable() {
    this(new byte[0], new int[0], new WaypointType[0], new String[0]);
  }

  public WaypointTypeTable(byte[] codes, int[] limits, WaypointType[] types, String[] names) {
    int count = codes.length;
    if (count != limits.length || count != types.length) {
      throw new IllegalArgumentException("GTI");
    }
    this.codes = codes;
    this.limits = limits;
    this.types = new Hashtable();
    this.names = names;
    for (int j = 0; j < count; j++) {
      put(codes[j], types[j]);
    }
  }

  public int size() {
    return this.codes.length;
  }

  public byte codeAt(int i) {
    return this.codes[i];
  }

  public String nameAt(int i) {
    return this.names == null ? null : this.names[i];
  }

  public int limitAt(int i) {
    return this.limits[i];
  }

  public void transfer(PropertySet properties, boolean load) {
    if (load) {
      this.codes = properties.getByteArray("gen.type.codes");
      this.limits = properties.getIntArray("gen.type.wpt.limits");
      this.names = properties.getStringArray("gen.type.name");
      if (this.limits == null) {
        int[] defaultLimits = new int[this.codes.length];
        for (int i = 0; i < defaultLimits.length; i++) {
          defaultLimits[i] = 20;
        }

        this.limits = defaultLimits;
      }
      this.types.clear();
      for (int j = 0; j < this.codes.length; j++) {
        byte code = this.codes[j];
        put(code, new WaypointType(properties.getProperties(iconKey(code))));
      }
    } else {
      properties.putByteArray("gen.type.codes", this.codes);
      properties.putIntArray("gen.type.wpt.limits", this.limits);
      properties.putStringArray("gen.type.name", this.names);
      for (int k = 0; k < this.codes.length; k++) {
        byte code = this.codes[k];
        PropertySet typeProperties = new PropertySet();
        get(code).transfer(typeProperties, load);
        properties.putObject(iconKey(code), typeProperties);
      }
    }
  }

  private void put(byte code, WaypointType type) {
    this.types.put(new Byte(code), type);
  }

  public WaypointType get(byte code) {
    return (WaypointType) this.types.get(new Byte(code));
  }

  private String iconKey(byte code) {
    return new StringBuffer().append("gen.type.icon.").append(Integer.toHexString(code))
        .toString();
  }
}
