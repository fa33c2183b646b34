/*
 * Collects child dispatchers into one CompositeSource and chains each child's handler into this
 * dispatcher's handler, which starts as a FilterChain.
 */
package unnamed;

final class ChainedCollection extends ItemDispatcher {
   private final CompositeSource generators = new CompositeSource();

   public ChainedCollection() {
      this.setHandler(new FilterChain());
   }

   public void addChild(ItemDispatcher child) {
      this.generators.append(child);
      FeatureVisitor collector = child.getHandler();
      // One child without a handler clears this handler for good, since later children then find a
      // null holder and are not chained.
      if (collector == null) {
         this.setHandler(null);
      } else {
         CompositeSource holder = (CompositeSource) this.getHandler();
         if (holder != null) {
            holder.append(collector);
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
