package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import unnamed.ChainedException;
import unnamed.MainController;
import unnamed.ProtocolErrors;

/** Help > Help topics from the shipped info file; a retryable server error finds its help topic. */
public class HelpJobTest extends JobTestBase {

    @Test(timeout = 60000)
    public void helpTopicsListTheShippedTopicsAndOpenOne() throws Exception {
        press(LEFT_SOFT_KEY); // Help: About, Language, Help topics
        Thread.sleep(1000);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        Thread.sleep(1000);
        String topics = textOnScreen();
        assertTrue(topics, topics.indexOf("GPS receiver") >= 0 && topics.indexOf("Internet connection") >= 0);
        press(FIRE);
        Thread.sleep(1000);
        assertTrue(textOnScreen(), textOnScreen().indexOf("The phone finds no GPS receiver.") >= 0);
    }

    @Test
    public void aRetryableServerErrorOffersItsHelpTopic() {
        ChainedException error = null;
        try {
            ProtocolErrors.readError(new ByteArrayInputStream(new byte[] {0, 35, 0, 0}), (byte) -2);
        } catch (ChainedException e) {
            error = e;
        }
        assertTrue(error.isRetryable());
        assertFalse(error.isFatal());
        assertEquals("Service unavailable", MainController.getInstance().findFlag(error.getCode()).getTitle());
    }
}
