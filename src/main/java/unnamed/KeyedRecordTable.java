/*
 * Sms list that reads a message, a name and a short count of ResourceTable2 entries from a stream.
 * It clears its properties and stores each loaded table under the table's name.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class KeyedRecordTable extends AbstractSmsList {
  private Class recordClass;
  
  public void readRecords(DataInputStream in) throws IOException {
    message = in.readUTF();
    name = in.readUTF();
    short count = in.readShort();
    
    properties.clear();
    // A negative or zero count loads nothing. Each table is built from recordClass when that is
    // set, and with the default constructor otherwise.
    for (int i = 0; i < count; i++) {
      ResourceTable2 table;
      if (recordClass == null) {
        table = new ResourceTable2();
      } else
        table = new ResourceTable2(recordClass);
      table.load(in);
      properties.put(table.getName(), table);
    }
  }
  
  /**
   * Only another KeyedRecordTable can be equal; for those, the superclass comparison decides.
   */
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof KeyedRecordTable)) {
      return false;
    }
    return super.equals(o);
  }
}
