/*
 * Single-method callback that receives a NotifyingComponent result.
 */
package unnamed;

interface ResultHandler {

    void handleResult(NotifyingComponent result);
}
