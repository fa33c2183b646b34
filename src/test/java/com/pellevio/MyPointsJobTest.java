package com.pellevio;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.Collector;
import unnamed.GeoPoint;
import unnamed.MainController;

/** My points: "Add to My points" on a found place stores it; Options > My points > Rename keeps the others. */
public class MyPointsJobTest extends JobTestBase {

    /** Answers the name form that the program shows with the name, as OK does. */
    static void answerName(String name) throws Exception {
        Form form = (Form) waitFor(Form.class);
        ((TextField) form.get(0)).setString(name);
        display().commandAction(MainController.getInstance().getCanvas().okCommand, form);
    }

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
            answerName(found[i]);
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
        answerName("Renamed");
        while (names(points).indexOf("Renamed;") < 0) {
            Thread.sleep(200);
        }
        assertEquals("Oxford;Renamed;", names(points));
    }
}
