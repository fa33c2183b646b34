package unnamed;

class SpriteSet
{
  private final IconSet[] sets;

  SpriteSet(ImageSource owner)
  {
    this.sets = new IconSet[4];
    for (int i = 0; i < this.sets.length; i++)
    {
      this.sets[i] = new IconSet(owner);
    }
  }

  void reset()
  {
    for (int i = 0; i < this.sets.length; i++)
    {
      this.sets[i].clear();
    }
  }

  void load(PropertySet reader, String key)
  {
    this.sets[0].load(reader, key, "");
    for (int i = 1; i < this.sets.length; i++)
    {
      this.sets[i].load(reader, key, String.valueOf(i));
    }
  }

  // the two lowest flag bits pick the variant; a variant without icons falls back to the plain set
  IconSet iconSetFor(int flags)
  {
    IconSet set = this.sets[flags & 3];
    return set.icons != null ? set : this.sets[0];
  }
}
