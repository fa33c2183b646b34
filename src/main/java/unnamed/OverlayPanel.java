package unnamed;

/**
 * Invisible layer over a screen while its command menu is open: it takes the
 * taps outside the menu.
 */
public class OverlayPanel extends EmptyWidget {
  private boolean selected;

  public OverlayPanel(Container parent) {
    super(parent);
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    setVisible(selected);
  }
}
