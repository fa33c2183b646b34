/*
 * Finds word completions in a finite-state automaton read through FsaReader. Each root arc leads
 * to a separate word set, tagged by the digit value of that arc's label. The constructor records
 * the root arcs once. findMatches walks a typed prefix down each root arc and gathers completions
 * depth first until maxResults is reached. findEntries merges the results for several lookup keys
 * and sorts them with this class's compare.
 */
package unnamed;

import java.util.Vector;

public final class DictionarySearch implements LookupContext, OrderComparator {
  private final FsaReader reader;
  private final TextBuffer[] buffers;
  private int[] rootArcs;
  private int maxResults;
  
  public DictionarySearch(FsaReader reader, HandlerEntry[] lists, int maxResults) {
    this.reader = reader;
    this.maxResults = maxResults;
    

    if (reader != null)
    {
      // Root arcs are copied into a 256-slot scratch array and trimmed to the number found, so
      // rootArcs.length equals the number of root siblings.
      int[] arcsTmp = new int[256];
      int arcsTmpIdx = 0;
      for (int arc = reader.resolveOffset(reader.getRootNode()); arc != 0; arc = reader.nextSibling(arc))
        arcsTmp[(arcsTmpIdx++)] = arc;
      rootArcs = new int[arcsTmpIdx];
      System.arraycopy(arcsTmp, 0, rootArcs, 0, arcsTmpIdx);
    }
    

    TextBuffer[] buf = new TextBuffer[lists.length];
    for (int i = 0; i < buf.length; i++) {
      buf[i] = new TextBuffer(lists[i].getHandler().getDisplayName(), i, lists[i].getHandler(), lists[i].getWeight());
    }
    buffers = buf;
  }
  
  public TextBuffer[] findEntries(String lang, boolean expandRows, ServiceProvider sp) {
    TextBuffer[] result = new TextBuffer[0];
    // Each key is searched separately and the results are concatenated in key order. Sorting runs
    // only when a second non-empty array is appended, so a single key keeps findMatches' ordering.
    String[] keys = sp.lookup(lang, this);
    boolean sorted = false;
    for (int i = 0; i < keys.length; i++) {
      TextBuffer[] array = findMatches(keys[i], expandRows);
      if ((array != null) && (array.length > 0)) {
        if (result.length > 0) {
          TextBuffer[] temp = result;
          result = new TextBuffer[result.length + array.length];
          System.arraycopy(temp, 0, result, 0, temp.length);
          System.arraycopy(array, 0, result, temp.length, array.length);
          sorted = true;
        } else {
          result = array;
        }
      }
    }
    if (sorted)
      Utils.mergeSort(result, this);
    return result;
  }
  

  public boolean hasMatch(String lang)
  {
    if ((lang == null) || (lang.length() == 0) || (reader == null)) {
      return false;
    }
    byte[] lang_bytes = Utf8Codec.toUtf8Bytes(lang);
    
    // Returns true as soon as any root arc can be walked through every byte of the key; a path
    // that only passes through the key also counts.
    for (int i = rootArcs.length; --i >= 0;) {
      if (followKey(rootArcs[i], lang_bytes) != 0) {
        return true;
      }
    }
    return false;
  }
  
  public TextBuffer[] findMatches(String lang, boolean valueStore) {
    if ((lang == null) || (lang.length() == 0) || (reader == null)) {
      if (valueStore)
        return buffers;
      return new TextBuffer[0];
    }
    

    // Input starting with an ASCII digit '0' to '9' gives no results.
    if ((lang.charAt(0) >= 48) && (lang.charAt(0) <= 57)) {
      return new TextBuffer[0];
    }
    
    TextBuffer[] array = new TextBuffer[maxResults];
    int arraySize = 0;
    byte[] prefix = Utf8Codec.toUtf8Bytes(lang);
    

    byte[] workbuf = new byte[prefix.length + 20];
    
    int arcIdx = rootArcs.length;
    // Root arcs are scanned from last to first, and arraySize carries over, so all arcs share one
    // array of maxResults slots. Once the array is full and the typed word was not collected,
    // earlier arcs are checked for one where it is a whole word. It then replaces the last slot.
    // Example: maxResults 3 and prefix "ca" give "cab", "cad", "cam"; "ca" replaces "cam".
    search: while (--arcIdx >= 0) {
      arraySize = collectFromArc(array, arraySize, rootArcs[arcIdx], prefix, workbuf);
      if (arraySize != array.length) {
        continue;
      }
      // results are full: if the typed word itself is missing, put it in the last slot
      if (findExactMatch(array, arraySize, prefix) < 0) {
        do {
          if (--arcIdx < 0) {
            break search;
          }
        } while (!isTerminalWord(rootArcs[arcIdx], prefix));
        array[(arraySize - 1)] = new TextBuffer(lang, labelDigit(rootArcs[arcIdx]));
      }
      break;
    }
    Vector vector = new Vector();
    for (int j = 0; j < array.length; j++) {
      if (array[j] != null)
        vector.addElement(array[j]);
    }
    // Slots fill contiguously from zero, so the array index is also the vector index.
    int exactMatchIdx = findExactMatch(array, arraySize, prefix);
    if (exactMatchIdx >= 0) {
      Object o = vector.elementAt(exactMatchIdx);
      vector.removeElementAt(exactMatchIdx);
      vector.insertElementAt(o, 0);
    }
    if (valueStore) {
      // Each matching entry is inserted at position 0, so these entries precede all words and
      // appear in reverse list order.
      for (int i = 0; i < buffers.length; i++) {
        TextBuffer buf = buffers[i];
        if ((buf.getHandler() != null) && (buf.getHandler().matchesSearch(lang))) {
          vector.insertElementAt(buf, 0);
        } else if (buf.getText().toLowerCase().startsWith(lang))
          vector.insertElementAt(buf, 0);
      }
    }
    TextBuffer[] result = new TextBuffer[vector.size()];
    vector.copyInto(result);
    return result;
  }
  
  private int labelDigit(int arc)
  {
    return TextBuffer.digitValue(reader.getLabel(arc));
  }
  
  private int findExactMatch(TextBuffer[] results, int resultsCount, byte[] prefix) {
    for (int i = 0; i < resultsCount; i++) {
      if (ByteArrays.regionEquals(results[i].data, results[i].length, prefix, prefix.length))
        return i;
    }
    return -1;
  }
  
  private boolean isTerminalWord(int arc, byte[] prefix) {
    int target = followKey(arc, prefix);
    

    return (target != 0) && (reader.isAcceptingArc(target));
  }
  

  /**
   * Returns the arc labelled with the key's last byte. It returns 0 for an empty key, a missing
   * byte, or a leaf reached before the end.
   */
  private int followKey(int arc, byte[] key)
  {
    int prefixSize = key.length;
    int curArc = reader.followArc(arc);
    

    for (int p = 0; p < prefixSize; p++) {
      int nextArc = reader.findArc(curArc, key[p]);
      if (nextArc == 0)
        return 0;
      if (p + 1 == prefixSize) {
        return nextArc;
      }
      
      if (reader.isLeaf(nextArc)) {
        return 0;
      }
      curArc = reader.followArc(nextArc);
    }
    return 0;
  }
  
  private int collectFromArc(TextBuffer[] results, int resultsCount, int arc, byte[] prefix, byte[] workbuf) {
    int digit = labelDigit(arc);
    int arc2 = followKey(arc, prefix);
    
    if (arc2 == 0) {
      return resultsCount;
    }
    if (reader.isAcceptingArc(arc2)) {
      results[(resultsCount++)] = new TextBuffer(prefix, prefix.length, digit);
    }
    
    if (resultsCount < results.length) {
      if (reader.isLeaf(arc2)) {
        return resultsCount;
      }
      System.arraycopy(prefix, 0, workbuf, 0, prefix.length);
      return collectRecursive(results, resultsCount, digit, arc2, workbuf, prefix.length);
    }
    return resultsCount;
  }
  

  /**
   * Depth-first walk where i is the write position in workbuf. An accepting child yields a copy of
   * bytes 0..i, and non-leaf children are descended with i+1. The walk stops once results is full.
   */
  private int collectRecursive(TextBuffer[] results, int resultsCount, int digit, int arc, byte[] workbuf, int i)
  {
    if (workbuf.length == i) {
      workbuf = ByteArrays.copyOf(workbuf, workbuf.length + 20);
    }
    int childArc = reader.followArc(arc);
    childArc = reader.resolveOffset(childArc);
    
    while ((childArc != 0) && (resultsCount < results.length)) {
      workbuf[i] = reader.getLabel(childArc);
      
      if (reader.isAcceptingArc(childArc)) {
        results[(resultsCount++)] = new TextBuffer(ByteArrays.copyOf(workbuf, i + 1), i + 1, digit);
      }
      
      if (resultsCount < results.length)
      {
        if (!reader.isLeaf(childArc))
        {
          resultsCount = collectRecursive(results, resultsCount, digit, childArc, workbuf, i + 1);
        }
      }
      childArc = reader.nextSibling(childArc);
    }
    return resultsCount;
  }
  
  /**
   * Returns true when one goes first. Handler-backed entries precede plain words; otherwise
   * shorter text wins, and equal lengths also give true.
   */
  public boolean compare(Object one, Object two) {
    TextBuffer score1 = (TextBuffer)one;
    TextBuffer score2 = (TextBuffer)two;
    if ((score1.getHandler() != null) && (score2.getHandler() == null)) {
      return true;
    }
    if ((score1.getHandler() == null) && (score2.getHandler() != null)) {
      return false;
    }
    int l1 = score1.getText().length();
    int l2 = score2.getText().length();
    
    return l1 <= l2;
  }
}
