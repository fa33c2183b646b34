/*
 * Holds icon, selection and highlight images read from a PropertySet. Each property name is built
 * from the key, a fixed word and the suffix, so "m." with suffix "_s" reads "m.icons_s".
 */
package unnamed;

class IconSet
{
  LimgImage[] icons;
  LimgImage selection;
  LimgImage highlight;
  private final ImageSource owner;

  IconSet(ImageSource owner)
  {
    this.owner = owner;
  }

  public void load(PropertySet s, String key, String suffix)
  {
    ResourceHandler[] icons = s.getObjectArray(new StringBuffer().append(key).append("icons").append(suffix).toString());
    if (icons != null)
    {
      LimgImage[] out = new LimgImage[icons.length];
      // Copying into a LimgImage array throws ArrayStoreException if any loaded element is not a
      // LimgImage.
      System.arraycopy(icons, 0, out, 0, out.length);
      this.icons = out;
    }
    else
    {
      // A missing icon array clears any icons loaded earlier; selection and highlight are simply
      // overwritten by lookup results.
      this.icons = null;
    }
    selection = ((LimgImage)s.getObject(new StringBuffer().append(key).append("selection").append(suffix).toString()));
    highlight = ((LimgImage)s.getObject(new StringBuffer().append(key).append("highlight").append(suffix).toString()));
  }

  public void clear()
  {
    icons = null;
    selection = null;
    highlight = null;
  }
}
