package unnamed;

/**
 * Input handler that handles input on {@link SelectableItem} sources itself
 * and passes all other input on to {@link DelegatingWidget}.
 */
abstract class InputHandler extends DelegatingWidget 
{
    /**
     * {@inheritDoc}
     * if the source is a {@link SelectableItem}, the key code is handled
     * on that item
     */
    public boolean handleKey(UiComponent source, int code) 
    {
        if(source instanceof SelectableItem) {
            SelectableItem i = (SelectableItem)source;
            beginEdit();
            switch(code) {
            case 17:
                i.moveBack();
                return true;
            case 18:
                i.moveForward();
                return true;
            case 12:
                if(i.isMarked()) {
                    return true;
                }
                // falls through
            case 13:
                i.moveVertical();
                return true;
            case 14:
                if(i.isScrollable()) {
                    return true;
                }
                // falls through
            case 15:
                i.moveDiagonal();
                return true;
            case 1:
                i.selectItem(0);
                endEdit();
                return true;
            case 3:
                i.selectItem(1);
                endEdit();
                return true;
            case 7:
                i.selectItem(2);
                endEdit();
                return true;
            case 9:
                i.selectItem(3);
                endEdit();
                return true;
            case 16:
            case 19:
                endEdit();
                return true;
            }
        }
        return super.handleKey(source, code);
    }

    /**
     * {@inheritDoc}
     * if the source is a {@link SelectableItem}, selects the cell under the
     * pointer and calls {@link #onSelect()} if the selection was made
     */
    public void onItemDragged(UiComponent source, int x, int y) 
    {
        if(source instanceof SelectableItem) {
            SelectableItem i = (SelectableItem)source;
            int itemIndex = i.cellAt(x, y);
            if(itemIndex != -1 && i.selectItem(itemIndex)) {
                onSelect();
            }
        }
        else super.onItemDragged(source, x, y);
    }

    /**
     * {@inheritDoc}
     * if the source is a {@link SelectableItem}, begins editing and handles
     * the press like a drag
     */
    public void onItemPressed(UiComponent source, int x, int y) {
        if(source instanceof SelectableItem) {
            beginEdit();
            onItemDragged(source, x, y);
        }
        else super.onItemPressed(source, x, y);
    }

    /**
     * {@inheritDoc}
     * if the source is a {@link SelectableItem}, selects the cell under the
     * pointer and ends editing
     */
    public void onItemReleased(UiComponent source, int x, int y) 
    {
        if(source instanceof SelectableItem) {
            SelectableItem i = (SelectableItem)source;
            int itemIndex = i.cellAt(x, y);
            if(itemIndex != -1) {
                i.selectItem(itemIndex);
                onSelect();
                endEdit();
            }
        }
        else super.onItemReleased(source, x, y);
    }

    /** Called when an item has been selected by pointer */
    protected abstract void onSelect();
    /** Called before input on a {@link SelectableItem} is handled */
    protected abstract void beginEdit();
    /** Called when editing of a {@link SelectableItem} is finished */
    protected abstract void endEdit();
}
