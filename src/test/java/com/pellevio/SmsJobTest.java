package com.pellevio;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import unnamed.ContactRecord;
import unnamed.MainController;
import unnamed.MessageShareForm;

/** Share a point of interest by SMS (Options > Share location by SMS) to this phone's own number: it comes back, the inbox lists it, its details keep its kind, and OK returns there. */
public class SmsJobTest extends JobTestBase {

    @Test(timeout = 60000)
    public void aPlaceSharedToThisPhoneArrivesInItsInbox() throws Exception {
        MessageShareForm sms = MainController.getInstance().getLazyHolder();
        ContactRecord restaurant = new ContactRecord();
        restaurant.setFromDoubles(-1.51, 52.408);
        restaurant.setName("Restaurant B");
        restaurant.setTitle("Restaurant");
        // what Options > Share location by SMS > Send runs once the recipient and place are confirmed
        assertTrue(sms.buildSms(OWN_NUMBER, "see you", restaurant).execute());

        Alert alert = (Alert) waitFor(Alert.class);
        assertTrue(alert.getString(), alert.getString().indexOf("see you from " + OWN_NUMBER) >= 0);
        display().commandAction(MainController.getInstance().getCanvas().backCommand, alert);
        reachHomeMenu();

        openOptions(SHARE_BY_SMS); // Send, Inbox
        press(DOWN);
        press(FIRE);
        Thread.sleep(1000);
        assertTrue(textOnScreen(), textOnScreen().indexOf(OWN_NUMBER + "; see you") >= 0);
        press(FIRE); // its details, whose OK returns to the inbox
        Thread.sleep(1000);
        assertTrue(textOnScreen(), textOnScreen().indexOf("Kind: Restaurant") >= 0);
        press(RIGHT_SOFT_KEY);
        Thread.sleep(1000);
        assertTrue(textOnScreen(), textOnScreen().indexOf(OWN_NUMBER + "; see you") >= 0);
    }
}
