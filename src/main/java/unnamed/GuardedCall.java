/*
 * A background task that calls runTask on the target with its stored key and mode, and returns
 * true when the call completes.
 */
package unnamed;

/**
 * Background task that calls the target and reports failures as ChainedException.
 *
 */
public class GuardedCall extends BackgroundTask2 {

    private final Connector2 target;
    private final String key;
    private final int mode;

    public GuardedCall(Connector2 target, String key, int mode) {
        this.target = target;
        this.key = key;
        this.mode = mode;
    }

    public boolean execute() throws ChainedException {
        try {
            target.runTask(key, mode);
            return true;
        }
        catch (Exception e) {
            // A SecurityException maps to message 574 and any other failure to message 455. If the
            // task was cancelled, nothing is thrown and false is returned.
            if (e instanceof SecurityException) {
                if (!cancelled) {
                    throw new ChainedException(LocaleStrings.getString(574));
                }
            }
            else {
                if (!cancelled) {
                    throw new ChainedException(LocaleStrings.getString(455));
                }
            }
            return false;
        }
    }

}
