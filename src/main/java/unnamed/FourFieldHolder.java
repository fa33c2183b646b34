package unnamed;

/**
 * List entry holding four time sources.
 */
public class FourFieldHolder extends KeyValuePair implements Named {

    private final TimeSource first, second, third, fourth;

    public FourFieldHolder(ItemDispatcher r, LabelSource d, TimeSource first, TimeSource second, TimeSource third, TimeSource fourth) {
        super(r, d);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public TimeSource getRouteState() {
        return first;
    }

    public TimeSource getGuidanceState() {
        return second;
    }

    public TimeSource getAlertState() {
        return third;
    }

    public TimeSource getTrafficState() {
        return fourth;
    }

}
