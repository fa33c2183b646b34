/*
 * A sync task whose work step does nothing and reports success.
 */
package unnamed;

final class AcceptingHandler extends SyncTask {

   protected boolean runSync() {
      return true;
   }
}
