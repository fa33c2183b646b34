/*
 * Base for a rectangular area that owns an array of widgets, paints them and routes pointer events
 * to them. Inserting or removing a widget rebuilds the array, updates each widget's host and index
 * to match its position, and marks the container dirty. A press makes the first widget under the
 * point the focused one, and a drag marks the gesture as moved. The release delivers the pointer
 * to that widget and clears the focus. Subclasses decide which widgets are focusable, how focus is
 * set and how widgets are laid out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class WidgetContainer {
   /**
    * One shared empty array gives each new container zero widgets without allocating.
    */
   private static final Widget2[] EMPTY_WIDGETS = new Widget2[0];
   protected int x;
   protected int y;
   protected int width;
   protected int height;
   protected boolean visible = true;
   protected CustomForm layout;
   protected Widget2[] widgets = EMPTY_WIDGETS;
   protected int widgetIndex = 0;
   protected boolean dirty;
   protected Widget2 focusedWidget;
   protected boolean pressed = false;

   public void invalidate() {
      this.dirty = true;
   }

   protected final void addWidget(Widget2 widget) {
      this.insertWidget(widget, this.widgets.length);
   }

   protected final void insertWidget(Widget2 widget, int index) {
      // An index equal to the length appends; any other out-of-range index throws with the current
      // count.
      if(index >= 0 && index <= this.widgets.length) {
         widget.host = this;
         Widget2[] newWidgets = new Widget2[this.widgets.length + 1];
         System.arraycopy(this.widgets, 0, newWidgets, 0, index);
         System.arraycopy(this.widgets, index, newWidgets, index + 1, this.widgets.length - index);
         newWidgets[index] = widget;

         // Every widget from the insertion point on has shifted by one, so their indices are
         // renumbered.
         for(int n = index; n < newWidgets.length; ++n) {
            newWidgets[n].index = n;
         }

         this.widgets = newWidgets;
         this.invalidate();
      } else {
         throw new IndexOutOfBoundsException(new StringBuffer().append("Cannot insert widget at position ").append(index).append(" because there are only ").append(this.widgets.length).append(" widgets present.").toString());
      }
   }

   protected final void removeWidget(int index) {
      // There is no bounds check, so an invalid index fails on the array access.
      this.widgets[index].host = null;
      Widget2[] newWidgets = new Widget2[this.widgets.length - 1];
      System.arraycopy(this.widgets, 0, newWidgets, 0, index);
      System.arraycopy(this.widgets, index + 1, newWidgets, index, this.widgets.length - index - 1);

      for(int n = index; n < newWidgets.length; ++n) {
         newWidgets[n].index = n;
      }

      this.widgets = newWidgets;
      this.invalidate();
   }

   protected abstract boolean isFocusable(Widget2 widget);

   protected void paintWidgets(Graphics graphics, int clipX, int clipY, int clipW, int clipH) {
      for(int idx = 0; idx < this.widgets.length; ++idx) {
         Widget2 widget = this.widgets[idx];
         if (widget.intersects(clipX, clipY, clipW, clipH)) {
            // A background is drawn only when the container is visible and the widget is
            // focusable. The widget itself is always painted and is told whether it is focusable.
            if (this.visible && this.isFocusable(widget)) {
               widget.paintBackground(graphics);
            }
            widget.paint(graphics, this.isFocusable(widget));
         }
      }
   }

   protected final boolean intersects(int px, int py, int pw, int ph) {
      // The test is half-open, so rectangles that only touch do not intersect; x 0 with width 10
      // against px 10 gives false.
      return this.y < py + ph && this.y + this.height > py && this.x < px + pw && this.x + this.width > px;
   }

   protected final boolean contains(int px, int py) {
      return py >= this.y && py < this.y + this.height && px >= this.x && px < this.x + this.width;
   }

   protected abstract void setWidgetFocus(Widget2 widget, boolean focused);

   protected boolean handlePointerPressed(int px, int py) {
      for(int idx = 0; idx < this.widgets.length; ++idx) {
         Widget2 widget = this.widgets[idx];
         // Points are made relative to the container's origin, and only the first matching widget
         // in array order receives the press.
         if (widget.containsPoint(px - this.x, py - this.y)) {
            widget.loadTextFieldSetting(px - this.x, py - this.y);
            this.focusedWidget = widget;
            // pressed is reset so a new press counts as a tap until a drag arrives.
            this.pressed = false;
            return true;
         }
      }
      return false;
   }

   protected void handlePointerDragged(int px, int py) {
      if(this.focusedWidget != null) {
         this.pressed = true;
      }

   }

   protected void handlePointerReleased(int px, int py) {
      boolean command = false;
      if(this.focusedWidget != null) {
         this.focusedWidget.onPointer(px - this.x, py - this.y, this.pressed);
         // Focus is dropped only for a tap with no drag, when a layout is set, the widget accepts
         // the action and the release is still inside it.
         if(this.layout != null && !this.pressed && this.focusedWidget.handleAction(true, false) && this.focusedWidget.containsPoint(px - this.x, py - this.y)) {
            this.setWidgetFocus(this.focusedWidget, false);
         }

         this.focusedWidget = null;
      }

   }

   protected void handlePointerMoved(int px, int py) {
      // Moves are forwarded only until a drag has been seen.
      if(this.focusedWidget != null && !this.pressed) {
         this.focusedWidget.onPointerRelease(px - this.x, py - this.y);
      }

   }

   public final CustomForm getLayout() {
      return this.layout;
   }
   protected abstract void layoutWidgets(int width, int height, int dx, int dy);
   public abstract void placeWidget(Widget2 widget, int width);
}
