package unnamed;

import javax.microedition.lcdui.Font;

abstract class FontListView extends ScrollableList {

  private final Font defaultFont;

  protected Font font;

  FontListView(Container container) {
    super(container);
    this.defaultFont = MainController.getInstance().getNavigation().getFont(16);
    this.font = this.defaultFont;
  }

  public int getItemWidth(int width) {
    return width;
  }

  int lineHeight() {
    return this.font.getHeight();
  }

  void scrollToLine(int line) {
    if (getCount() > getSelectedIndex()) {
      scrollTo(line * lineHeight(), true);
    }
  }

  protected boolean canHit(int x, int y) {
    return true;
  }

}
