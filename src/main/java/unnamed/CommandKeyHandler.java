/*
 * Input adapter for GridView items. Taps and key codes either move the selection or turn the
 * current cell into a Command. That Command goes to the subclass through onCommand, and afterwards
 * the grid is reset. Events on other items go to the superclass.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public abstract class CommandKeyHandler
  extends DelegatingWidget
{
  /**
   * Tapping the last cell advances the page. Tapping another cell that selectCellAt accepts
   * dispatches the command for pageStart() with selected set to true.
   */
  public void onItemReleased(UiComponent item, int x, int y)
  {
    if ((item instanceof GridView)) {
      GridView list = (GridView)item;
      if (list.isLastCellAt(x, y)) {
        list.advancePage();
      } else if (list.selectCellAt(x, y)) {
        int key = list.pageStart();
        Command cmd = commandForKey(key);
        dispatchCommand(list, cmd, true);
      }
    } else {
      super.onItemReleased(item, x, y);
    }
  }
  
  /**
   * Codes 17/12 move up, 18/13 move down, 14 moves to the previous cell, 15 to the next, and 19/16
   * dispatch with selected set to false. Any other code on a grid dispatches a null command, so
   * every key on a grid is consumed.
   */
  public boolean handleKey(UiComponent item, int i) {
    if ((item instanceof GridView)) {
      GridView list = (GridView)item;
      switch (i) {
      case 17: 
      case 12: 
        list.selectUp();
        return true;
      case 18: 
      case 13: 
        list.selectDown();
        return true;
      case 14: 
        list.selectPrevious();
        return true;
      case 15: 
        list.selectNext();
        return true;
      case 19: 
      case 16: 
        int key = list.pageStart();
        Command cmd = commandForKey(key);
        dispatchCommand(list, cmd, false);
        return true;
      }
      dispatchCommand(list, null, false);
      return true;
    }
    
    return super.handleKey(item, i);
  }
  
  /**
   * onCommand runs before the grid is reset, so the subclass still sees the grid's current page
   * and selection.
   */
  private void dispatchCommand(GridView list, Command cmd, boolean selected)
  {
    onCommand(cmd, selected);
    list.reset();
  }
  
  protected abstract void onCommand(Command command, boolean selected);
  
  protected abstract Command commandForKey(int key);
}
