/*
 * Widget that paints nothing, ignores listeners, reports a 1x1 size, and accepts every hit test.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class EmptyWidget extends BaseWidget {
  public EmptyWidget(Container parent) {
    super(parent);
  }
  
  public void accept(ListenerSupport lst) {}
  
  protected boolean canHit(int x, int y) {
    return true;
  }
  
  public void onEvent(LayoutSize helper) {
    helper.setSize(1, 1);
  }
  
  public void paint(Graphics g) {}
}
