package unnamed;

/**
 * PKCS#7 style block padding: every pad byte holds the pad length.
 */
public class Pkcs7Padding implements DataSink {
	
	public void setHandler(CryptoRandom rng) {
	}

	public int readBytes(byte[] block, int start) {
	    byte val= (byte) (block.length - start);
	    for (int i= start; i < block.length; i++) {
	        block[i]= val;
	    }
	    return val;
	}

	public int writeBytes(byte[] block) throws ApplicationException {
	    int pad= block[block.length - 1] & 0xff;
		if (pad > block.length) {
		    throw new ApplicationException("pad block corrupted");
		}
		for (int i= 1; i <= pad; i++) {
		    if (block[block.length - i] != pad) {
		        throw new ApplicationException("pad block corrupted");
            }
        }
		return pad;
	}

}
