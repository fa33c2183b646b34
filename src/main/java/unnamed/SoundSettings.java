/*
 * Keeps the set of muted sound ids as a persistent record under "nx.sound.mgr", starting with ids
 * 24, 25 and 28 muted. The Hashtable serves as a set, with each id mapped to itself. getSoundNames
 * and getSoundStates return arrays in allSoundIds order, and setSoundStates takes states in that
 * order and saves at once. readFields and writeFields move the muted ids as one int array.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class SoundSettings extends PersistentRecord {
  private final String prefix;
  private final String suffix;
  private final Hashtable mutedSounds;
  private static final int[] allSoundIds = { 24, 8, 9, 25, 10, 11, 27, 28, 29 };
  private static final int[] noSoundIds = new int[0];
  private static final int[] defaultMutedIds = { 24, 25, 28 };
  
  private static final int[] mutableSoundIds = { 8, 9, 25, 27, 28, 29 };
  
  public SoundSettings(String prefix, String suffix, AbstractStore store) {
    super("nx.sound.mgr", store);
    this.prefix = prefix;
    this.suffix = suffix;
    this.mutedSounds = new Hashtable();
    applyDefaults();
  }
  
  protected short getVersion()
  {
    return 0;
  }
  
  public String[] getSoundNames() {
    String[] names = new String[allSoundIds.length];
    for (int i = 0; i < names.length; i++)
      names[i] = soundName(allSoundIds[i]);
    return names;
  }
  
  public boolean[] getSoundStates()
  {
    boolean[] states = new boolean[allSoundIds.length];
    for (int i = 0; i < states.length; i++)
      states[i] = isSoundEnabled(allSoundIds[i]);
    return states;
  }
  
  private String soundName(int soundId) {
    // Each name joins a fixed number to the constructor's prefix or suffix; an unlisted id gives
    // an empty string.
    switch (soundId) {
    case 8: 
      return "100" + prefix;
    case 9: 
      return "200" + prefix;
    case 10: 
      return "500" + prefix;
    case 11: 
      return "1000" + prefix;
    case 27: 
      return "2" + suffix;
    case 28: 
      return "3" + suffix;
    case 29: 
      return "5" + suffix;
    case 24: 
      return "50" + prefix;
    case 25: 
      return "300" + prefix;
    }
    return "";
  }
  
  public boolean isSoundEnabled(int soundId)
  {
    return !mutedSounds.containsKey(new Integer(soundId));
  }
  
  private void setMutedIds(int[] ids) {
    mutedSounds.clear();
    for (int i = 0; i < ids.length; i++) {
      Integer hashKey = new Integer(ids[i]);
      mutedSounds.put(hashKey, hashKey);
    }
  }
  
  /**
   * states[i] refers to allSoundIds[i], and false mutes that id. Ids beyond the end of a shorter
   * array stay enabled, and a longer array throws. The muted set changes before save, so on
   * SessionException the method returns false but memory keeps the new states.
   */
  public boolean setSoundStates(boolean[] states) {
    mutedSounds.clear();
    for (int i = 0; i < states.length; i++)
      if (!states[i]) {
        Integer hashKey = new Integer(allSoundIds[i]);
        mutedSounds.put(hashKey, hashKey);
      }
    try {
      save();
      return true;
    } catch (SessionException ex) {}
    return false;
  }
  

  public void readFields(DataInputStream in)
    throws IOException
  {
    mutedSounds.clear();
    int[] mutedIds = Codec.readInts(in);
    for (int i = 0; i < mutedIds.length; i++) {
      Integer hashKey = new Integer(mutedIds[i]);
      mutedSounds.put(hashKey, hashKey);
    }
  }
  
  public void writeFields(DataOutputStream out) throws IOException {
    int i = 0;
    int[] mutedIds = new int[mutedSounds.size()];
    // Ids are written in Hashtable enumeration order, so their order in the record is not fixed.
    for (Enumeration keys = mutedSounds.keys(); keys.hasMoreElements();) {
      mutedIds[(i++)] = ((Integer)keys.nextElement()).intValue();
    }
    
    Codec.writeInts(mutedIds, out);
  }
  
  public void reset() {
    // Removes the stored record, then restores the default muted set in memory.
    store.delete("nx.sound.mgr");
    applyDefaults();
  }
  
  private void applyDefaults() {
    setMutedIds(defaultMutedIds);
  }
}
