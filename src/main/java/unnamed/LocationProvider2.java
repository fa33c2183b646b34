/*
 * Declares a readiness check and a call that writes a position into a caller-supplied double
 * array.
 */
package unnamed;

public interface LocationProvider2 {
    public boolean isReady();

    public void fillPosition(double[] dest);
}
