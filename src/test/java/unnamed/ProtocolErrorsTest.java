package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/** Error replies of the server (-1, -2, others) become these exceptions. */
public class ProtocolErrorsTest {

    @BeforeClass
    public static void strings() {
        String[] table = new String[1000];
        for (int i = 0; i < table.length; i++) {
            table[i] = "s" + i + ";";
        }
        LocaleStrings.init(table);
    }

    private static ChainedException errorOf(byte type, byte[] body) {
        try {
            ProtocolErrors.readError(new ByteArrayInputStream(body), type);
        } catch (ChainedException e) {
            return e;
        }
        fail("no exception");
        return null;
    }

    @Test
    public void messageReplyIsFatalWithTheServersText() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF("no such user");
        ChainedException e = errorOf((byte) -1, bytes.toByteArray());
        assertTrue(e.isFatal());
        assertEquals("s602;no such user", e.getMessage());
    }

    @Test
    public void codedReplyNamesTheCodeAndAddsTheServersText() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(35);
        out.writeBoolean(false);
        out.writeBoolean(false);
        ChainedException busy = errorOf((byte) -2, bytes.toByteArray());
        assertEquals("s42;", busy.getMessage());

        bytes.reset();
        out.writeShort(6);
        out.writeBoolean(true);
        out.writeUTF(" extra");
        out.writeBoolean(false);
        ChainedException other = errorOf((byte) -2, bytes.toByteArray());
        assertEquals("s606; extra", other.getMessage());
    }

    @Test
    public void anyOtherReplyIsAnUnknownResponse() {
        assertEquals("s829;7", errorOf((byte) 7, new byte[0]).getMessage());
    }
}
