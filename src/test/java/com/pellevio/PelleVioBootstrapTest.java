package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.KeyInputCanvas;
import unnamed.MainController;
import unnamed.NavigationController;

/** The first run, and the jobs of the home menu's Options, Help and Map. */
public class PelleVioBootstrapTest extends JobTestBase {

    @Test(timeout = 90000)
    public void theFirstRunRegistersAndReachesTheHomeMenu() throws Exception {
        assertTrue(MainController.getInstance().getUserStore().getStore().isLoggedIn());
        assertEquals(HOME_MENU, ((KeyInputCanvas) current()).getFlags());
    }

    @Test(timeout = 60000)
    public void optionsSettingsSaveTheSoundForm() throws Exception {
        long handsFree = preferences().getLong("user.hands-free", 0L);
        openOptions(SETTINGS);
        press(FIRE); // Settings: Sound
        Form sound = (Form) waitFor(Form.class);
        ChoiceGroup handsFreeBox = (ChoiceGroup) sound.get(0);
        handsFreeBox.setSelectedIndex(0, !handsFreeBox.isSelected(0));
        display().commandAction(MainController.getInstance().getCanvas().okCommand, sound);
        while (preferences().getLong("user.hands-free", handsFree) == handsFree) {
            Thread.sleep(200);
        }
        assertEquals(1L - handsFree, preferences().getLong("user.hands-free", handsFree));
    }

    @Test(timeout = 60000)
    public void helpAboutShowsTheVersion() throws Exception {
        press(LEFT_SOFT_KEY); // Help
        Thread.sleep(1000);
        press(FIRE); // About
        Thread.sleep(1000);
        press(FIRE); // Version
        Thread.sleep(1000);
        assertTrue(textOnScreen(), textOnScreen().indexOf("Version: 1.0.0") >= 0);
    }

    @Test(timeout = 60000)
    public void theMapScreenFollowsTheNavigationAndLeavesWithBack() throws Exception {
        NavigationController navigation = MainController.getInstance().getRouteController();
        tap(HOME_CELLS[MAP]);
        while (navigation.getView() == null) {
            Thread.sleep(200);
        }
        backHome();
        assertTrue(onHomeMenu());
        assertNull(navigation.getView());
    }
}
