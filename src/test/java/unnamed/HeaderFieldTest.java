package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** A Set-Cookie header splits into a name=value pair and its attributes. */
public class HeaderFieldTest {

    @Test
    public void parsesValueAndAttributes() {
        HeaderParam[] params = new HeaderField("Set-Cookie",
                "sid=\"a;b\"; Path=/app ; Secure").parseParams();
        assertEquals(1, params.length);
        assertEquals("sid", params[0].getName());
        assertEquals("a;b", params[0].getValue());
        HeaderField[] attributes = params[0].getParameters();
        assertEquals(2, attributes.length);
        assertEquals("Path", attributes[0].getName());
        assertEquals("/app", attributes[0].getValue());
        assertEquals("Secure", attributes[1].getName());
        assertNull(attributes[1].getValue());
    }

    @Test
    public void commaInAValueDoesNotSplitIt() {
        HeaderParam[] params = new HeaderField("Set-Cookie",
                "id=1; Expires=Thu, 01 Jan 2037 00:00:00 GMT").parseParams();
        assertEquals(1, params.length);
        assertEquals("1", params[0].getValue());
        assertEquals("Thu, 01 Jan 2037 00:00:00 GMT", params[0].getParameters()[0].getValue());
    }
}
