/*
 * Final class holding a single constant flag, fixed at false.
 */
package unnamed;

public final class Debug extends ComponentFactory2 {
    public static final boolean DEBUG = false;
}
