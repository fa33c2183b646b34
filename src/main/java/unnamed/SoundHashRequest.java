/*
 * Sends a property set over the task's transport and reads back the server's property set in its
 * place. runSync writes the payload, exchanges the first expected header byte and compares the
 * reply head with the second; a match replaces the payload with the decoded reply, any other head
 * goes to ProtocolErrors.readError and yields false.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a property set to the server and reads the property set it returns.
 * @opt attributes
 * @opt operations
 * @opt types
 * @pattern command
 */
public class SoundHashRequest extends SyncTask2 {
	private PropertySet payload;
	private byte[] expectedHeader;

	private SoundHashRequest(PropertySet payload, byte[] expectedHeader) {
		this.payload = payload;
		this.expectedHeader = expectedHeader;
	}

    protected boolean runSync() throws IOException, ProtocolException, ChainedException {
		try {
	        DataOutputStream dos = transport.getOutput();
			payload.writeTo(dos);
	        
	        byte head = transport.exchange(expectedHeader[0]);        
	        DataInputStream dis = transport.getInput();
	        if (head == expectedHeader[1]) {            
	            // After success getPayload returns the reply, no longer the set that was sent.
	            payload = PropertySet.readFrom((InputStream) dis);
	            return true;
	        } else {
				ProtocolErrors.readError(dis, head);
				return false;
	        }
		} catch (InstantiationException instantiationException) {
			// Rethrown as ChainedException carrying only the message.
			throw new ChainedException(instantiationException.getMessage());
		}
    }

	public PropertySet getPayload() {
		return payload;
	}

	public static SoundHashRequest of(PropertySet payload) {
		// The constructor is private, so this is the only way to build a request; it fixes the
		// header pair.
		return new SoundHashRequest(payload, new byte[] {-61,-60});
	}
}
