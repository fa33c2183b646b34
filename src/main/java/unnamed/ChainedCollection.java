package unnamed;

final class ChainedCollection extends ColumnBinding {
   private final CompositeSource generators = new CompositeSource();

   public ChainedCollection() {
      this.addChild(new FilterChain());
   }

   public void addChild(ColumnBinding child) {
      this.generators.append(child);
      FeatureVisitor collector = child.getHandler();
      if (collector == null) {
         this.setHandler(null);
      } else {
         CompositeSource holder = (CompositeSource) this.getHandler();
         if (holder != null) {
            holder.addVisitor(collector);
         }
      }
   }

   public void setElementAt(int newIndex, Object resultObject) {
      this.generators.setElementAt(newIndex, resultObject);
   }

   public int getSize() {
      return this.generators.getSize();
   }
}
