package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.Collector;
import unnamed.CustomForm;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.MainController;
import unnamed.SearchableList;
import unnamed.TextBuffer;
import unnamed.TextInput;
import unnamed.TextInputScreen;

/** Home menu > Search: the search form and the places the server finds around the position. */
public class SearchJobTest extends JobTestBase {

    static final int SEARCH = 2;

    /** Searches for the text from the home menu and waits for the places found. */
    static void search(String text) throws Exception {
        tap(HOME_CELLS[SEARCH]);
        TextInputScreen form = (TextInputScreen) waitFor(TextInputScreen.class);
        Thread.sleep(1000);
        ((TextInput) field(TextInputScreen.class, "inputField").get(form)).setText(text);
        Object search = field(TextInputScreen.class, "okButton").get(form);
        while (form.getFocused() != search) {
            press(DOWN); // the focus on from the text to the category button and Search
        }
        press(FIRE); // the stand-in receiver's position: no GPS wait
        while (current() == form) {
            Thread.sleep(200);
        }
        while (textOnScreen().indexOf(text) < 0) {
            Thread.sleep(200);
        }
    }

    static Field field(Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Types the name's first two letters, as with the phone's keyboard, and picks the name from the list that opens. */
    static void pickOffered(TextInputScreen form, String name) throws Exception {
        press(name.charAt(0));
        press(name.charAt(1));
        Thread.sleep(1500);
        Object list = field(CustomForm.class, "panel").get(form);
        TextBuffer[] offered = (TextBuffer[]) field(SearchableList.class, "items").get(list);
        for (int i = 0; i < offered.length && !offered[i].getText().equals(name); i++) {
            press(DOWN);
        }
        press(DOWN);
        press(FIRE);
    }

    @Test(timeout = 60000)
    public void aSearchListsThePlacesFound() throws Exception {
        search("London");
        Thread.sleep(1000);
        assertTrue(textOnScreen(), textOnScreen().indexOf("London") >= 0);
    }

    @Test(timeout = 90000)
    public void aPlacePickedFromTheAutoCompleteListShowsItsActions() throws Exception {
        search("York"); // York, stored among My points, is offered while typing
        press(FIRE); // the place found, then "Add to My points" among its actions
        Thread.sleep(1500);
        press(DOWN);
        press(RIGHT);
        press(FIRE);
        answerForm("York");
        backHome();

        tap(HOME_CELLS[SEARCH]);
        TextInputScreen form = (TextInputScreen) waitFor(TextInputScreen.class);
        Thread.sleep(1000);
        pickOffered(form, "York"); // its actions open
        while (current() == form) {
            Thread.sleep(200);
        }
        Thread.sleep(1000);
        assertTrue(textOnScreen(), textOnScreen().startsWith("Details\n") && textOnScreen().indexOf("York") >= 0);
    }

    /** My points > Add: a My point picked from the list is added as a new row; the stored one keeps its name. */
    @Test(timeout = 90000)
    public void aMyPointPickedInMyPointsAddIsAddedAsANewPoint() throws Exception {
        Collector points = MainController.getInstance().getUserStore().getOptions();
        GeoPoint leeds = new GeoPoint(new GeoPoint2(53.8, -1.55));
        leeds.setName("Leeds");
        points.add(leeds);
        openOptions(MY_POINTS);
        press(FIRE); // >>Add to My points<<
        pickOffered((TextInputScreen) waitFor(TextInputScreen.class), "Leeds");
        while (MyPointsJobTest.names(points).indexOf("Leeds_1;") < 0) {
            Thread.sleep(200);
        }
        assertEquals("Leeds", leeds.getName());
        assertTrue(MyPointsJobTest.names(points), MyPointsJobTest.names(points).indexOf("Leeds;Leeds_1;") >= 0);
        backHome();
    }
}
