package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The engine's timer drives the screens' repeating work and its one time requests. */
public class TimerThreadTest {

    @Test
    public void aOneTimeRequestIsNotifiedOnce() throws Exception {
        final int[] notified = new int[1];
        Timed listener = new Timed() {
            public void onTimeout() {
                notified[0]++;
            }

            public long getTimeout() {
                return 0L;
            }
        };
        TimerThread timer = new TimerThread(10L);
        timer.start();
        timer.scheduleOnce(listener);
        Thread.sleep(300);
        timer.stopTimer();
        assertEquals(1, notified[0]);
        assertFalse(timer.isScheduled(listener));
    }
}
