/*
 * A FlagSetting that paints nothing, reports kind -128 and always says it is active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BlankPanel extends FlagSetting
{
    protected void paintContent(final Graphics g)
    {
    }

    public byte getKind()
    {
        return -128;
    }

    public boolean isActive()
    {
        return true;
    }
}
