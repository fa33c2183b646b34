/*
 * Supplies a timeout value and the callback to run when it elapses.
 */
package unnamed;

public interface Timed {

    long getTimeout();

    void onTimeout();

}
