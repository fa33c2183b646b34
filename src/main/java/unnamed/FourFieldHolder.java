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

    public TimeSource getFirst2() {
        return first;
    }

    public TimeSource getSecond2() {
        return second;
    }

    public TimeSource getThird() {
        return third;
    }

    public TimeSource getFourth() {
        return fourth;
    }

}
