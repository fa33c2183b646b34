package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A panel of widgets with a title and two soft key labels, shown by a form
 * over its content.
 */
public abstract class ScreenPanel extends WidgetContainer {
   protected final Container context;
   protected final String title;
   protected MenuHost host;
   protected Widget2 focused;
   protected String leftLabel;
   protected String rightLabel;
   protected int itemWidth;
   protected int contentHeight;
   protected int topInset;
   protected int bottomInset;
   protected boolean scrollable = true;

   public ScreenPanel(Container context, String title) {
      this.context = context;
      this.title = title;
   }

   public final void setLeftLabel(String label) {
      this.leftLabel = label;
      this.invalidate();
   }

   public final void setRightLabel(String label) {
      this.rightLabel = label;
      this.invalidate();
   }

   protected final int getTitleHeight() {
      return this.title == null ? 0 : Theme.titleInsets.height + (Theme.labelGap << 1);
   }

   /** Closes the panel. */
   protected final void redraw() {
      if (this.visible) {
         this.visible = false;
         this.onHide();
         this.invalidate();
      }
   }

   protected void onHide() {
   }

   /** Tells the panel that its item changed: the panel is painted again. */
   protected void notifyItem(boolean changed) {
      if (changed) {
         this.invalidate();
      }
   }

   /** Acts on the choosing key, labelled by the right label (OK). */
   protected abstract boolean allowLeftAction();

   /** Acts on the closing key, labelled by the left label (Cancel). */
   protected abstract boolean allowRightAction();

   /** Lays the panel out for the given size. */
   protected abstract void onSizeChanged(int width, int height);

   protected final void onKeyPressed(int state) {
      if (this.layout != null) {
         this.layout.softKeys.setMode(state);
      }
   }

   /** Moves the focus to the next (or previous) widget that can take it. */
   protected final void focusNext(boolean backwards) {
      int count = this.widgets.length;
      if (count == 0) {
         return;
      }
      int step = backwards ? count - 1 : 1;
      int start = this.focused != null ? this.focused.getIndex() : (backwards ? 0 : count - 1);
      for (int n = 1; n <= count; ++n) {
         Widget2 widget = this.widgets[(start + n * step) % count];
         if (widget.canFocus()) {
            this.setWidgetFocus(widget, false);
            return;
         }
      }
   }

   /** Acts on the UP key: the previous widget takes the focus. */
   protected void moveUp(boolean repeat) {
      this.focusNext(true);
   }

   /** Acts on the DOWN key: the next widget takes the focus. */
   protected void moveDown(boolean repeat) {
      this.focusNext(false);
   }

   /** Acts on FIRE: the focused widget is acted on. */
   protected void onItemCancel() {
      if (this.focused != null) {
         this.placeWidget(this.focused, this.focused.getIndex());
      }
   }

   protected boolean isFocusable(Widget2 widget) {
      return widget == this.focused;
   }

   protected void setWidgetFocus(Widget2 widget, boolean byPointer) {
      if (this.focused != widget) {
         this.focused = widget;
         widget.updateSoftKeys();
         this.invalidate();
      }
   }

   protected void layoutWidgets(int x, int y, int width, int height) {
      this.invalidate();
   }

   public void placeWidget(Widget2 widget, int event) {
      this.onEvent(widget, event);
   }

   protected void onEvent(Widget2 source, int event) {
   }

   protected void paintContent(Graphics g, int clipX, int clipY, int clipWidth, int clipHeight) {
      this.paintWidgets(g, clipX, clipY, clipWidth, clipHeight);
   }
}
