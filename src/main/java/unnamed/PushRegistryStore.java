package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

class PushRegistryStore extends PersistentRecord {
	
	private static String fileName = "registry.push.file";

	private String[] names;
	private String[] values;
	private GeoPoint[] entries;
	private long[] timestamps;
	private boolean[] enabled;
	
	protected PushRegistryStore() {
		super(fileName, MainController.getInstance().getProfile());
		try	{
			load();
		} catch (IOException ex) {
		    ex.printStackTrace();
		} catch (RecordFormatException e1) {
			e1.printStackTrace();
		}
		if (entries == null) {
	        entries = new GeoPoint[0];
	    }
	    if (names == null) {
	    	names = new String[0];
	    }
	    if (values == null) {
	    	values = new String[0];
	    }
	    if (timestamps == null) {
	    	timestamps = new long[0];
	    }
	    if (enabled == null) {
	    	enabled = new boolean[0];
	    }
	}
	
	protected short getVersion() {
		return 1;
	}

	protected boolean matchesVersion(short v) {
		return v <= getVersion();
	}
	
	public void readVersionedFields(DataInputStream in, short version) throws IOException {		
		names = Codec.readStrings(in);
		values = Codec.readStrings(in);
	    
		int l = in.readInt();
	    short entryVersion = in.readShort();
		entries = new GeoPoint[l];
	    for (int i = 0; i < l; i++) {
	        if (in.readBoolean()) {
	        	entries[i] = GeoPoint.readTyped(in, entryVersion);
	        } else {
	        	entries[i] = null;
	        }
	    }
	    
	    if (version == 1) {
	    	timestamps = Codec.readLongs(in);
	    	enabled = Codec.readBooleans(in);
	    } else {
	    	timestamps = new long[names.length];
	    	enabled = new boolean[names.length];
	    	for (int i = 0; i < names.length; i++) {
	    		enabled[i] = true;
	    		timestamps[i] = Long.MIN_VALUE;
	    	}
	    }
	    
	}
	
	public void readFields(DataInputStream in) {
	}
	
	public void reset() {
		entries = new GeoPoint[0];
		names = new String[0];
		values = new String[0];
		timestamps = new long[0];
		enabled = new boolean[0];
		try {
			save();
		} catch (SessionException jo1) {
			jo1.printStackTrace();
		}
	}

	public void writeFields(DataOutputStream out) throws IOException	{
		Codec.writeStrings(names, out);
		Codec.writeStrings(values, out);
		
		out.writeInt(entries.length);
		out.writeShort(3);
		for (int i = 0; i < entries.length; i++) {
			GeoPoint entry = entries[i];	
			if (entry == null) {
			    out.writeBoolean(false);
			} else {
			    out.writeBoolean(true);
				entry.saveVersioned(out, (short) 3);
			}
		}
		
		Codec.writeLongs(timestamps, out);
		Codec.writeBooleans(enabled, out);
	}
	
	public String getName(int i) {
		return names[i];
	}
	
	public String getValue(int idx) {
		return values[idx];
	}
	
	public GeoPoint getEntry(int idx) {
		if(entries.length < idx)
			return null;
		return entries[idx];
	}
	
	public void removeAt(int toBeRemoved) {
		String[] newNames = new String[names.length - 1];
		String[] newValues = new String[values.length - 1];
		GeoPoint[] newEntries = new GeoPoint[values.length - 1];
		long[] newTimestamps = new long[values.length - 1];
		boolean[] newEnabled = new boolean[values.length - 1];
		System.arraycopy(names, 0, newNames, 0, toBeRemoved);
		System.arraycopy(values, 0, newValues, 0, toBeRemoved);
		System.arraycopy(entries, 0, newEntries, 0, toBeRemoved);
		System.arraycopy(timestamps, 0, newTimestamps, 0, toBeRemoved);
		System.arraycopy(enabled, 0, newEnabled, 0, toBeRemoved);
		int len = names.length - toBeRemoved - 1;
		System.arraycopy(names, toBeRemoved + 1, newNames, toBeRemoved, len);
		System.arraycopy(values, toBeRemoved + 1, newValues, toBeRemoved, len);
		System.arraycopy(entries, toBeRemoved + 1, newEntries, toBeRemoved, len);
		System.arraycopy(timestamps, toBeRemoved + 1, newTimestamps, toBeRemoved, len);
		System.arraycopy(enabled, toBeRemoved + 1, newEnabled, toBeRemoved, len);
		names = newNames;
		values = newValues;
		entries = newEntries;
		timestamps = newTimestamps;
		enabled = newEnabled;
		try {
			save();
		} catch (SessionException jo1) {
			jo1.printStackTrace();
		}
	}
	
	public void add(String message, String imsi, GeoPoint entry) {
		 String[] newNames = new String[names.length + 1];
		 String[] newValues = new String[values.length + 1];
		 GeoPoint[] newEntries = new GeoPoint[entries.length + 1];
		 long[] newTimestamps = new long[entries.length + 1];
		 boolean[] newEnabled = new boolean[entries.length + 1];
		 System.arraycopy(names, 0, newNames, 0, names.length);
		 System.arraycopy(values, 0, newValues, 0, values.length);
		 System.arraycopy(entries, 0, newEntries, 0, entries.length);
		 System.arraycopy(timestamps, 0, newTimestamps, 0, entries.length);
		 System.arraycopy(enabled, 0, newEnabled, 0, entries.length);
		 newNames[names.length] = message;
		 newValues[values.length] = imsi;
		 newEntries[entries.length] = entry;
		 newTimestamps[entries.length] = System.currentTimeMillis();
		 newEnabled[entries.length] = false;
		 names = newNames;
		 values = newValues;
		 entries = newEntries;
		 timestamps = newTimestamps;
		 enabled = newEnabled;
		try {
			save();
		} catch (SessionException jo1) {
			jo1.printStackTrace();
		}
	}
	
	public int size() {
		return values.length;
	}

	public void reset3() {
	    reset();
	    try {
	        save();
	    } catch (SessionException jo) {
	        jo.printStackTrace();
	    }
	}

	public String getTimestamp(int index) {
		long date = timestamps[index];
		if (date == Long.MIN_VALUE)
			return "";
		return DateFormatter.formatDate(new Date(date));
	}

	public boolean isEnabled(int index) {
		return enabled[index];
	}

	public void setEnabled(boolean v, int index) {
		enabled[index] = v;
		try {
			save();
		} catch (SessionException jo1) {
			jo1.printStackTrace();
		}
	}
	
}
