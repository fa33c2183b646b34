/*
 * Keeps a grid's layout items in step with a numbered mode, rebuilding them only when the mode
 * changes.
 */
package unnamed;

public class ModeController extends PagedGrid2
{
    /**
     * -1 matches no valid mode, so the first call with 0, 1 or 2 always builds items.
     */
    private int mode = -1;
    
    /**
     * Construct an empty controller for the passed view
     * @param view
     */
    public ModeController(MapView4 view)
    {
        super(view);
    }
    
    /**
     * Creates the items for the passed <code>newMode</code> (0, 1 or 2)
     * and sets them, unless that mode is already active.
     * @param newMode
     */
    public void rowOf(int newMode)
    {
        if(this.mode != newMode) {
            int i = 0;
            LayoutItem[] items = null;
        	switch(newMode) {
	        	case 0:
	        		items = new LayoutItem[3];
	        		items[i++] = new LayoutItem(getDisplayContext(), 114, 320, 1);
	        		items[i++] = new LayoutItem(getDisplayContext(), 113, 317, 2);
	        		items[i++] = new LayoutItem(getDisplayContext(), 25, 307, 4);
	        		break;
	        	case 1:
	        		items = new LayoutItem[3];
	        		items[i++] = new LayoutItem(getDisplayContext(), 114, 320, 0, 28);
	        		items[i++] = new LayoutItem(getDisplayContext(), 113, 317, 3, 28);
	        		items[i++] = new LayoutItem(getDisplayContext(), 25, 307, 5, 28);
	        		break;
	        	case 2:
	        		// Mode 2 holds the items of modes 0 and 1 interleaved in pairs, and each pair
	        		// shares the same first two values.
	        		items = new LayoutItem[6];
	        		items[i++] = new LayoutItem(getDisplayContext(), 114, 320, 1);
	        		items[i++] = new LayoutItem(getDisplayContext(), 114, 320, 0, 28);
	        		items[i++] = new LayoutItem(getDisplayContext(), 113, 317, 2);
	        		items[i++] = new LayoutItem(getDisplayContext(), 113, 317, 3, 28);
	        		items[i++] = new LayoutItem(getDisplayContext(), 25, 307, 4);
	        		items[i++] = new LayoutItem(getDisplayContext(), 25, 307, 5, 28);
	        		break;
        	}
        	// Any other mode leaves both the stored mode and the current items untouched, so a
        	// later valid call still rebuilds.
        	if(items != null) {
        		this.mode = newMode;
        		setItems(items);
        	}
        }
    }
}
