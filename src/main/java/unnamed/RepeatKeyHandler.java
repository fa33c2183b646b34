/*
 * Adapts key and pointer events from a ScrollableList into abstract press, release, hold, drag and
 * repeat hooks; other sources go to the superclass. A press records whether it landed inside the
 * list. Drags act only on every getDelay-th event, and a release can fire one last repeat step.
 * repeatCounter, tickCount and pressedInside are shared between the three pointer handlers, so
 * press, drag, release order matters.
 */
package unnamed;

public abstract class RepeatKeyHandler extends DelegatingWidget {
  private int repeatCounter;
  protected int tickCount;
  private boolean pressedInside;

  public boolean handleKey(UiComponent source, int keyCode) {
    if (source instanceof ScrollableList) {
      ScrollableList view = (ScrollableList) source;
      // Any key on the list first cancels pending work; codes 13 and 18 then release, 12 and 17
      // press, and the rest go to onKeyCode.
      onCancel();
      switch (keyCode) {
        default:
          return onKeyCode(view, keyCode);
        case 13:
        case 18:
          onRelease(view);
          return true;
        case 12:
        case 17:
          onPress(view);
          return true;
      }
    }
    return super.handleKey(source, keyCode);
  }

  public void onItemDragged(UiComponent component, int x, int y) {
    if (component instanceof ScrollableList) {
      ScrollableList list = (ScrollableList) component;
      // The counter cycles modulo the delay. With a view height of 300 the delay is 4, so only
      // every fourth drag event acts.
      this.repeatCounter = (this.repeatCounter + 1) % this.getDelay(list);
      if (this.repeatCounter == 0) {
        if (this.pressedInside) {
          list.onDragStart(x, y);
        } else if (!list.isPointInside(x, y) && y < list.getSelectedIndex()) {
          this.onHold(list, x, y);
        }
      }
    } else {
      super.onItemDragged(component, x, y);
    }
  }

  public void onItemPressed(UiComponent component, int x, int y) {
    if (component instanceof ScrollableList) {
      ScrollableList list = (ScrollableList) component;
      // Resetting state here starts a fresh gesture, so earlier drags do not shift the next
      // repeat.
      this.repeatCounter = 0;
      this.onCancel();
      this.tickCount = 0;
      this.pressedInside = list.isPointInside(x, y);
      if (this.pressedInside) {
        list.onDragMove(x, y);
      } else {
        this.onDragStart(list, x, y);
      }
    } else {
      super.onItemPressed(component, x, y);
    }

  }

  public void onItemReleased(UiComponent component, int x, int y) {
    if (component instanceof ScrollableList) {
      ScrollableList list = (ScrollableList) component;
      if (this.repeatCounter != 0) {
        // Setting the counter to delay minus 1 makes the forwarded drag wrap to 0, firing the step
        // that was still pending.
        this.repeatCounter = this.getDelay(list) - 1;
        this.onItemDragged(component, x, y);
      }

      // tickCount is only reset in this class. Example: view 240 by 320 gives delay 4 and 240/25 =
      // 9, so a tap outside with fewer than 9 ticks fires a step.
      if (!this.pressedInside && !list.isPointInside(x, y) && this.tickCount < Math.max(this.getDelay(list), Math.min(list.getViewX(), list.getViewY()) / 25)) {
        this.onRepeatStep(list, x, y);
      }

      this.tickCount = 0;
    } else {
      super.onItemReleased(component, x, y);
    }

  }

  // Number of drag events between two repeats, scaled by the view height.
  private int getDelay(ScrollableList list) {
    return Math.max(list.getViewY() / 75, 1);
  }

  protected abstract void onPress(ScrollableList view);

  protected abstract void onRelease(ScrollableList view);

  protected abstract void onHold(ScrollableList view, int x, int y);

  protected abstract void onDragStart(ScrollableList view, int x, int y);

  protected abstract void onRepeatStep(ScrollableList view, int x, int y);

  protected abstract boolean onKeyCode(ScrollableList view, int keyCode);

  protected abstract void onCancel();
}
