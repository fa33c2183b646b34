/*
 * Builds Polish diacritic spellings of a word. The recursion tries each plain letter that has an
 * accented counterpart both as-is and substituted, and collects each distinct result once. The
 * results come back in the order they were first found. A Hashtable maps each spelling to its
 * position, and expand turns it back into an ordered array. Once the recursion is past the first
 * two letters, a branch continues only if the dictionary matches the prefix before the current
 * position.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class DiacriticVariants
  implements ServiceProvider
{
  public String[] lookup(String word, LookupContext dict)
  {
    // A null word yields a one-element array holding null.
    return word != null ? expand(word, 0, dict) : new String[] { word };
  }

  private String[] expand(String word, int start, LookupContext dict)
  {
    int wordLen = word.length();
    // Pruning: at positions 0 and 1 expansion always proceeds, while later positions need
    // dict.hasMatch on word.substring(0, start). An empty word, or a start at the end, returns
    // just the word.
    if ((wordLen > 0) && (start < wordLen) && ((start < 2) || (dict.hasMatch(word.substring(0, start)))))
    {
      Hashtable variants = collect(word, start, dict, wordLen);
      String[] result = new String[variants.size()];
      Enumeration it = variants.keys();
      while (it.hasMoreElements())
      {
        String v = (String)it.nextElement();
        // Each value is a unique index from 0 to size - 1, so this fills every slot in first-found
        // order.
        result[((Integer)variants.get(v)).intValue()] = v;
      }
      return result;
    }
    return new String[] { word };
  }

  private Hashtable collect(String word, int start, LookupContext dict, int wordLen)
  {
    Hashtable variants = new Hashtable();
    // The input spelling is always index 0, so it comes first in the result.
    variants.put(word, new Integer(0));
    int i = start;
    while (i < wordLen)
    {
      switch (word.charAt(i))
      {
      case 'a':
        replaceAt(word, i, 'ą', variants, dict);
        break;
      case 'c':
        replaceAt(word, i, 'ć', variants, dict);
        break;
      case 'e':
        replaceAt(word, i, 'ę', variants, dict);
        break;
      case 'l':
        replaceAt(word, i, 'ł', variants, dict);
        break;
      case 'n':
        replaceAt(word, i, 'ń', variants, dict);
        break;
      case 'o':
        replaceAt(word, i, 'ó', variants, dict);
        break;
      case 's':
        replaceAt(word, i, 'ś', variants, dict);
        break;
      case 'z':
        replaceAt(word, i, 'ź', variants, dict);
        replaceAt(word, i, 'ż', variants, dict);
        break;
      default:
        // Letters without a diacritic form are skipped without recursion.
        i++;
        continue;
      }
      // After the substituted branches, the unchanged letter is expanded from the next position.
      // The method then returns, because these recursive calls cover the rest of the word.
      // Example: "za" gives za, źa, źą, ża, żą, zą.
      String[] expanded = expand(word, i + 1, dict);
      for (int j = 0; j < expanded.length; j++)
        if (!variants.containsKey(expanded[j]))
          variants.put(expanded[j], new Integer(variants.size()));
      return variants;
    }
    return variants;
  }

  private void replaceAt(String word, int idx, char ch, Hashtable variants, LookupContext dict)
  {
    StringBuffer buffer = new StringBuffer(word);
    buffer.setCharAt(idx, ch);
    // Recursion starts after the replaced letter, so each position is substituted at most once per
    // spelling.
    String[] expanded = expand(buffer.toString(), idx + 1, dict);
    for (int i = 0; i < expanded.length; i++)
      if (!variants.containsKey(expanded[i]))
        variants.put(expanded[i], new Integer(variants.size()));
  }

  public String getName()
  {
    return "pl";
  }
}
