package com.pellevio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.Collector;
import unnamed.GeoPoint;
import unnamed.MainController;

/** My points: "Add to My points" on a found place stores it; Options > My points > Rename keeps the others. */
public class MyPointsJobTest extends JobTestBase {

    static String names(Collector points) {
        GeoPoint[] stored = points.getPoints(false);
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < stored.length; i++) {
            names.append(stored[i].getName()).append(';');
        }
        return names.toString();
    }

    @Test(timeout = 120000)
    public void placesAddedFromTheSearchAreStoredAndRenameKeepsTheOthers() throws Exception {
        Collector points = MainController.getInstance().getUserStore().getOptions();
        String[] found = {"Cambridge", "Oxford"};
        for (int i = 0; i < found.length; i++) {
            int before = points.size();
            SearchJobTest.search(found[i]);
            press(FIRE); // the place found, then "Add to My points" among its actions
            Thread.sleep(1500);
            press(DOWN);
            press(RIGHT);
            press(FIRE);
            answerForm(found[i]);
            while (points.size() == before) {
                Thread.sleep(200);
            }
            backHome();
        }
        openOptions(MY_POINTS);
        press(DOWN); // Cambridge: Show, Rename, Delete
        press(FIRE);
        Thread.sleep(1000);
        press(DOWN);
        press(FIRE);
        answerForm("Renamed");
        while (names(points).indexOf("Renamed;") < 0) {
            Thread.sleep(200);
        }
        assertEquals("Oxford;Renamed;", names(points));
    }
}
