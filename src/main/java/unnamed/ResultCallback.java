/*
 * Single-method callback that receives a ListenerSupport instance.
 */
package unnamed;

public interface ResultCallback {
   void accept(ListenerSupport support);
}
