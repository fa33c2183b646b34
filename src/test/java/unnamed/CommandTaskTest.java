package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;

import org.junit.Test;

/** A background task's result reaches its screen, unless the user cancelled it: a stale command lands on the next screen. */
public class CommandTaskTest {

    static String run(final boolean cancel) {
        final StringBuffer results = new StringBuffer();
        final BackgroundTask2 work = new BackgroundTask2() {
            public boolean execute() {
                if (cancel) {
                    cancel(); // the user's Cancel while the task runs
                }
                return true;
            }
        };
        new CommandTask(null, "title", "message", work, null, new Command("Cancel", Command.CANCEL, 0)) {
            protected void onResult(Command result) {
                results.append(result.getLabel());
            }

            public boolean execute() {
                return false;
            }
        }.performTask();
        return results.toString();
    }

    @Test
    public void aCancelledTaskDispatchesNoResult() {
        assertEquals("-", run(false));
        assertEquals("", run(true));
    }
}
