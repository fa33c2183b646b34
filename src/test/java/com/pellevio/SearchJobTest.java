package com.pellevio;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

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
            press(RIGHT); // the cursor to the start, then the focus on to the category button and Search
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

    @Test(timeout = 60000)
    public void aSearchListsThePlacesFound() throws Exception {
        search("London");
        Thread.sleep(1000);
        assertTrue(textOnScreen(), textOnScreen().indexOf("London") >= 0);
    }
}
