package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Panel showing either the label of a selected {@link Element} or a free-text
 * input ({@link TextInput}) when nothing is selected.
 */
final class SlotPanel implements ResultCallback3 {

   private final WaypointEditorScreen owner;

   /** Label shown while an element is selected. */
   LabelItem listItem;

   /** Free-text input shown while nothing is selected. */
   TextInput textItem;

   /** Secondary hint label. */
   final LabelItem hintItem;

   /** Currently selected node, or {@code null}. */
   Element selectedNode;

   SlotPanel(WaypointEditorScreen owner) {
      this.owner = owner;
      this.listItem = new LabelItem(WaypointEditorScreen.listLabelOf(owner), null);
      this.listItem.setWrapped(true);

      this.hintItem = new LabelItem(WaypointEditorScreen.hintLabelOf(owner), null, WaypointEditorScreen.hintStyleOf(owner));
      if (((ScaledCanvas) owner).hasPointerEvents()) {
         this.hintItem.setSampleText("xxx");
      }
      this.hintItem.setWrapped(true);
      this.hintItem.setSelectable(false);

      this.textItem = new TextInput(WaypointEditorScreen.inputLabelOf(owner), "", "...",
            TouchController.STATE_SLIDE, WaypointEditorScreen.inputConstraintsOf(owner), this);

      this.listItem.setLayout(15).setMargin(1);
      this.textItem.setLayout(15).setMargin(1);
   }

   /** Returns the element currently visible in the form host. */
   final Widget2 currentItem() {
      return this.selectedNode != null ? this.listItem : this.textItem;
   }

   /**
    * Assigns a selected node, swapping the visible widget in the form host when
    * the picked/empty state toggles.
    */
   final void setSelected(Element node) {
      FormCanvas screen = (FormCanvas) this.owner;
      int idx = currentItem().getPosition();
      final boolean wasEmpty = this.selectedNode == null;
      final boolean nowEmpty = node == null;
      final boolean changed = wasEmpty ^ nowEmpty;
      if (changed) {
         screen.removeItems(idx, 1);
      }

      this.selectedNode = node;

      if (changed) {
         screen.insertItem(this.currentItem(), idx, 1);
      }

      if (this.selectedNode != null) {
         this.listItem.setText(WaypointEditorScreen.formatNode(this.selectedNode,
               WaypointEditorScreen.widthOf(this.owner) > WaypointEditorScreen.heightOf(this.owner) ? 35 : 20));
      }

      ((Canvas) this.owner).repaint();
   }

   /** Swaps text values and selected nodes between the two panels. */
   final void swapWith(SlotPanel other) {
      final String textA = this.textItem.getText();
      this.textItem.setText(other.textItem.getText());
      other.textItem.setText(textA);

      final String labelA = this.listItem.getText();
      this.listItem.setText(other.listItem.getText());
      other.listItem.setText(labelA);

      final Element nodeA = other.selectedNode;
      other.setSelected(this.selectedNode);
      this.setSelected(nodeA);
   }

   public String toString() {
      return this.selectedNode != null
            ? WaypointEditorScreen.formatNode(this.selectedNode, -1)
            : this.textItem.getText();
   }

   public void onResult(TextBuffer res) {
      this.setSelected(res.getHandler());
   }
}
