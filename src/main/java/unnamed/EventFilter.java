/*
 * Callback that receives an event code and payload together with its source listener, and returns
 * a boolean.
 */
package unnamed;

public interface EventFilter {
    boolean onEvent(SelectionListener source, int event, Object payload);
}
