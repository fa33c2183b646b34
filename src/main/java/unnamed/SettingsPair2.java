/*
 * Holds two property sets fixed at construction and returns them unchanged; neither reference is
 * checked for null.
 */
package unnamed;

public class SettingsPair2
{
    private final PropertySet first;
    private final PropertySet second;

    public SettingsPair2(PropertySet first, PropertySet second)
    {
        this.first = first;
        this.second = second;
    }

    public PropertySet getFirst()
    {
        return this.first;
    }

    public PropertySet getSecond()
    {
        return this.second;
    }
}
