/*
 * Wraps an error code and a tp value, and writes both into a PropertySet under the keys code and
 * tp.
 */
package unnamed;

public class ErrorResponse extends ValueHolder {
    private String tp;

    public ErrorResponse(String errorCode, String tp) {
        super(errorCode);
        this.tp = tp;
    }

    public PropertySet toPropertySet() {
        PropertySet result = new PropertySet();
        result.putString("code", getValue());
        result.putString("tp", this.tp);
        return result;
    }
}
