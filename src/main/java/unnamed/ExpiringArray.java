/*
 * Holds an array of Command2 together with an expiry time in milliseconds. Equality and hashing
 * compare only the array contents, element by element, and ignore the expiry time. Two arrays with
 * the same commands are therefore equal even when they expire at different moments.
 */
package unnamed;

public class ExpiringArray {

    final Command2[] items;

    final long expiresAt;

    public ExpiringArray(final Command2[] items, final long expiresAt) {
        super();
        this.items = items;
        this.expiresAt = expiresAt;
    }

    public ExpiringArray(final Command2[] items) {
        // Expires 2000 ms after construction; an instance created at clock time 10000 gets
        // expiresAt 12000.
        this(items, System.currentTimeMillis() + 2000);
    }

    public ExpiringArray(final Command2 single) {
        // A single command is wrapped in a one-element array that effectively never expires.
        this(new Command2[]{single}, Long.MAX_VALUE);
    }

    public int hashCode() {
        int result = 17;
        if (null != items) {
            final int len = items.length;
            for (int i = 0; i < len; i++) {
                result = 31 * result + items[i].hashCode();
            }
        }
        return result;
    }

    public boolean equals(final Object other) {
        if (other instanceof ExpiringArray) {
            final ExpiringArray that = (ExpiringArray) other;
            final int len = items.length;
            if (that.items.length != len) {
                return false;
            }

            for (int i = 0; i < len; i++) {
                final Command2 this1 = items[i];
                final Command2 that1 = that.items[i];
                if (!(this1 == null ? that1 == null : this1.equals(that1))) {
                    return false;
                }
            }

            return true;
        }
        // Any object that is not an ExpiringArray falls back to Object identity comparison.
        return super.equals(other);
    }

    public String toString() {
        return super.toString();
    }
}
