package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Cookies kept for the server are taken and sent back by these rules. */
public class CookieManagerTest {

    private final CookieManager manager = new CookieManager();

    @Test
    public void cookieWithoutAttributesTakesTheHostAndTheDirectoryOfTheRequest() throws DataException {
        Cookie[] cookies = manager.parseSetCookie(new HeaderField("Set-Cookie", "sid=42"),
                new CookieOrigin("nav.example.com", 80, "/app/login", false));
        assertEquals(1, cookies.length);
        assertEquals("sid", cookies[0].getName());
        assertEquals("42", cookies[0].getValue());
        assertEquals("nav.example.com", cookies[0].getDomain());
        assertEquals("/app", cookies[0].getPath());
    }

    @Test
    public void cookieIsSentOnlyBelowItsPathAndWithinItsDomain() throws DataException {
        Cookie cookie = manager.parseSetCookie(new HeaderField("Set-Cookie", "sid=42; path=/app; domain=.example.com"),
                new CookieOrigin("nav.example.com", 80, "/app/login", false))[0];
        assertTrue(manager.matchCookie(cookie, new CookieOrigin("maps.example.com", 80, "/app/tiles", false)));
        assertFalse(manager.matchCookie(cookie, new CookieOrigin("maps.example.com", 80, "/application", false)));
        assertFalse(manager.matchCookie(cookie, new CookieOrigin("example.org", 80, "/app", false)));
    }

    @Test
    public void cookieHeaderJoinsNameValuePairs() {
        HeaderField header = manager.formatCookies(new Cookie[] { new Cookie("a", "1"), new Cookie("b", null) });
        assertEquals("Cookie", header.getName());
        assertEquals("a=1; b=", header.getValue());
    }
}
