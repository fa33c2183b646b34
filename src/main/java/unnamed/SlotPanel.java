package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Panel showing either the label of a selected {@link GeoPoint} or a free-text
 * input ({@link TextInput}) when nothing is selected.
 */
final class SlotPanel implements ResultCallback3 {

   private final WaypointEditorScreen owner;

   /** Label shown while an element is selected. */
   LabelItem listItem;

   /** Free-text input shown while nothing is selected. */
   TextInput textItem;

   /** Icon button shown beside the slot. */
   final LabelItem actionButton;

   /** Currently selected node, or {@code null}. */
   GeoPoint selectedNode;

   SlotPanel(WaypointEditorScreen owner) {
      this.owner = owner;
      this.listItem = new LabelItem(owner.context, null);
      this.listItem.setActionable(true);

      this.actionButton = new LabelItem(owner.context, null, WaypointEditorScreen.hintStyleOf(owner));
      if (((ScaledCanvas) owner).hasPointerEvents()) {
         this.actionButton.setHint("xxx");
      }
      this.actionButton.setActionable(true);
      this.actionButton.setSelectable(false);

      this.textItem = new TextInput(owner.context, "", "...",
            TouchController.STATE_SLIDE, WaypointEditorScreen.inputConstraintsOf(owner), this);

      this.listItem.withLayout(15).setBounds(1, 1, 1, 1);
      this.textItem.withLayout(15).setBounds(1, 1, 1, 1);
   }

   /** Returns the element currently visible in the form host. */
   final Widget2 currentItem() {
      return this.selectedNode != null ? this.listItem : this.textItem;
   }

   /**
    * Assigns a selected node, swapping the visible widget in the form host when
    * the picked/empty state toggles.
    */
   final void setSelected(GeoPoint node) {
      CustomForm screen = (CustomForm) this.owner;
      int idx = currentItem().getIndex();
      final boolean wasEmpty = this.selectedNode == null;
      final boolean nowEmpty = node == null;
      final boolean changed = wasEmpty ^ nowEmpty;
      if (changed) {
         screen.removeItems(idx, 1);
      }

      this.selectedNode = node;

      if (changed) {
         screen.insert(this.currentItem(), idx, true);
      }

      if (this.selectedNode != null) {
         this.listItem.setCaption(WaypointEditorScreen.formatNode(this.selectedNode,
               this.owner.getScaledWidth() > this.owner.getScaledHeight() ? 35 : 20));
      }

      ((Canvas) this.owner).repaint();
   }

   /** Swaps text values and selected nodes between the two panels. */
   final void swapWith(SlotPanel other) {
      final String textA = this.textItem.getText();
      this.textItem.setText(other.textItem.getText());
      other.textItem.setText(textA);

      final String labelA = this.listItem.getCaption();
      this.listItem.setCaption(other.listItem.getCaption());
      other.listItem.setCaption(labelA);

      final GeoPoint nodeA = other.selectedNode;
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
