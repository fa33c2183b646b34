package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Block encryption of session data rests on the PKCS#7 padding rule. */
public class Pkcs7PaddingTest {

    @Test
    public void padFillsTheRestOfTheBlockWithThePadLength() {
        byte[] block = new byte[8];
        block[0] = 'a';
        block[1] = 'b';
        block[2] = 'c';
        assertEquals(5, new Pkcs7Padding().readBytes(block, 3));
        for (int i = 3; i < 8; i++) {
            assertEquals(5, block[i]);
        }
        assertEquals('c', block[2]);
    }

    @Test
    public void unpadReturnsThePadLengthOfAPaddedBlock() throws Exception {
        byte[] block = new byte[] {1, 2, 3, 4, 5, 3, 3, 3};
        assertEquals(3, new Pkcs7Padding().writeBytes(block));
    }

    @Test
    public void unpadRefusesACorruptPad() throws Exception {
        try {
            new Pkcs7Padding().writeBytes(new byte[] {1, 2, 3, 4, 5, 2, 3, 3});
            fail("corrupt pad accepted");
        } catch (ApplicationException expected) {
        }
        try {
            new Pkcs7Padding().writeBytes(new byte[] {1, 2, 3, 4, 5, 6, 7, 9});
            fail("pad longer than the block accepted");
        } catch (ApplicationException expected) {
        }
    }
}
