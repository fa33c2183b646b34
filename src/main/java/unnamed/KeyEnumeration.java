package unnamed;

class KeyEnumeration extends KeyedLookup
{
  KeyEnumeration(ReferenceHashtable map, AccessMarker marker)
  {
    super(map, marker);
  }

  protected Object lookup(Object key)
  {
    return key;
  }
}
