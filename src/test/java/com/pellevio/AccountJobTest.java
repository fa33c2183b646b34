package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AreaRect;
import unnamed.ArrayConsumer;
import unnamed.BaseWidget;
import unnamed.MainController;
import unnamed.Message;

/** Options > Account > Messages: the inbox of the messages the stand-in sent at login (its --messages file). */
public class AccountJobTest extends JobTestBase {

    /** The inbox as ItemStore hands it to its screens (copies). */
    static Message[] inbox() {
        final Message[][] shown = new Message[1][];
        ArrayConsumer reader = new ArrayConsumer() {
            public void accept(Message[] entries) {
                shown[0] = entries;
            }
        };
        MainController.getInstance().getClock().onItemAdded(reader);
        MainController.getInstance().getClock().onItemRemoved(reader);
        return shown[0];
    }

    /** The right edge of the commands' menu that is shown (ScreenFactory puts it on the east side). */
    static int menuRightEdge() throws Exception {
        Object menu = onScreen(Class.forName("unnamed.CommandMenu")).elementAt(0);
        AreaRect area = (AreaRect) SearchJobTest.field(BaseWidget.class, "bounds").get(menu);
        return area.left + area.getWidth();
    }

    @Test(timeout = 60000)
    public void messagesAreListedReadMarkedUnreadAndDeleted() throws Exception {
        openOptions(ACCOUNT);
        press(FIRE); // Messages
        Thread.sleep(1000);
        String list = textOnScreen();
        assertTrue(list, list.indexOf("Welcome to PelleVio.") >= 0 && list.indexOf("Roads are clear.") >= 0);
        int count = inbox().length;

        press(FIRE); // reads the first (newest) message
        Thread.sleep(1000);
        assertTrue(textOnScreen().indexOf("Welcome to PelleVio.") >= 0);
        press(RIGHT_SOFT_KEY);
        Thread.sleep(1000);
        assertTrue(inbox()[0].isActive());

        press(LEFT_SOFT_KEY); // commands: Mark as read, Mark as unread, Select, Delete (chosen)
        assertEquals(current().getWidth(), menuRightEdge());
        press(-1);
        press(-1);
        press(FIRE); // Mark as unread
        Thread.sleep(1000);
        assertFalse(inbox()[0].isActive());

        press(LEFT_SOFT_KEY);
        press(FIRE); // Delete
        Thread.sleep(1000);
        assertEquals(count - 1, inbox().length);
        assertTrue(textOnScreen().indexOf("Welcome to PelleVio.") < 0);
    }
}
