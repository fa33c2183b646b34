package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The odometer's short average speed (used to time the voice prompts) is a RateMeter over the last fixes. */
public class RateMeterTest {

    @Test
    public void fixesOfTheSameIntervalEachCount() {
        RateMeter meter = new RateMeter(5);
        meter.addSample(1000, 10.0);
        meter.addSample(1000, 30.0);
        assertEquals(20.0f, meter.getRate(), 0.001f);
    }
}
