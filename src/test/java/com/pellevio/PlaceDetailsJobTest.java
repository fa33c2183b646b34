package com.pellevio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A place found in a POI category opens its details (-65); its coupon (-12) and report (-21). */
public class PlaceDetailsJobTest extends JobTestBase {

    @Test(timeout = 90000)
    public void aPoiOfACategorySearchOpensItsDetailsWithCouponAndReport() throws Exception {
        SearchJobTest.search("Restaurant");
        waitForText("Search\n"); // the places found
        press(FIRE);
        waitForText("Details\n"); // name, category, phone number, coupon, actions
        assertTrue(!serverLog("request -65").isEmpty());
        assertTrue(textOnScreen().contains("+44"));

        press(FIRE); // the coupon, highlighted first: its image, without the place's actions
        waitForText("Coupon\n");
        assertTrue(!serverLog("request -12").isEmpty());
        press(RIGHT_SOFT_KEY);
        waitForText("Details\n");

        press(DOWN);    // the actions: Navigate, Add as waypoint, Show on map / Show on map, Add to My points, More
        press(DOWN);
        press(RIGHT);
        press(RIGHT);
        press(FIRE);    // More: Send, Report a place, Dial
        press(RIGHT);
        press(FIRE);
        answerForm("Closed");
        waitForText("Information\n");
        assertTrue(textOnScreen().contains("took the report of Restaurant A"));
        assertTrue(!serverLog("request -21").isEmpty());
    }

    /** Waits for the text at the top of the engine's screen. */
    private static void waitForText(String text) throws Exception {
        while (!textOnScreen().startsWith(text)) {
            Thread.sleep(200);
        }
    }
}
