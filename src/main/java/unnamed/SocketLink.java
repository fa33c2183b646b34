package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

/**
 * Framed message connection over a socket. The streams are wrapped by a SecureTransport provider
 * after a handshake, and transferred byte counts are reported as progress.
 */
public class SocketLink extends BackgroundWorker {
	private final Connection connection;
	private final InputStream rawInput;
	private final OutputStream output;
	private DataInputStream input;
	private InputStream responseStream;

	/**
	 * Applies socket options (keep-alive and linger time), performs the SecureTransport handshake,
	 * wraps the streams with progress tracking and applies the stored roaming setting.
	 */
	public SocketLink(SocketConnection connection) {
		try {
			connection.setSocketOption((byte) 2, 1);
			connection.setSocketOption((byte) 1, 5);

			SecureTransport security = new SecureChannel();
			InputStream socketInputStream;
			OutputStream socketOutputStream;
			try {
				socketInputStream = ((InputConnection) connection)
						.openInputStream();
				socketOutputStream = ((OutputConnection) connection)
						.openOutputStream();
				security.handshake(socketInputStream, socketOutputStream);
			} catch (IOException e) {
				((Connection) connection).close();
				throw e;
			}

			this.connection = connection;
			rawInput = new SessionInputStream(this, security.wrapInput(socketInputStream));
			output = new ProgressOutputStream(this, security.wrapOutput(socketOutputStream));
			this.applyConnectionSettings(MainController.getInstance()
					.getUserStore().getConnection());
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	final DataInputStream getInput() {
		return this.input;
	}

	/**
	 * Sends a frame: a marker byte, the message type, the payload length and the payload.
	 * The marker tells the length format: 0xa3 no payload, 0xa0 one byte, 0xa1 two bytes,
	 * 0xa2 four bytes. Progress is reported after the frame is flushed.
	 */
	private void sendFrame(byte messageType, byte[] payload) throws IOException {
		int payloadSize = payload.length;
		if (payloadSize == 0) {
			this.output.write(163);
			this.output.write(messageType);
		} else if (payloadSize <= 255) {
			this.output.write(160);
			this.output.write(messageType);
			this.output.write(payloadSize);
		} else if (payloadSize <= 65535) {
			this.output.write(161);
			this.output.write(messageType);
			Codec.writeShort(this.output,
					(short) payloadSize);
		} else {
			this.output.write(162);
			this.output.write(messageType);
			Codec.writeInt(this.output, payloadSize);
		}
		if (payloadSize > 0) {
			this.output.write(payload);
		}
		this.output.flush();
		this.reportProgress(this.output, 5 + payloadSize);
	}

	private byte readHeader() throws IOException {
		byte header = Codec.readByte(this.rawInput);
		int bytesRead = 1;
		if ((header & 0xF0) != 160) {
			throw new IOException(
					"Magic bits not present in the header: " + header);
		}

		byte messageType = Codec.readByte(this.rawInput);
		bytesRead++;

		int targetSize;
		switch (header & 0x3) {
			case 0:                                                                   // 0b00
				targetSize = Codec.readByte(this.rawInput) & 0xFF;
				bytesRead++;
				break;
			case 1:                                                                  // 0b01
				targetSize = Codec.readUnsignedShort(this.rawInput) & 0xFFFF;
				bytesRead += 2;
				break;
			case 2:                                                                  // 0b10
				targetSize = Codec.readInt(this.rawInput);
				bytesRead += 4;
				break;
			case 3:                                                                 // 0b11
				targetSize = 0;
				break;
			default:
				targetSize = -1;
		}

		int messageStart = bytesRead + targetSize;
		this.responseStream = new LimitedInputStream2(this, targetSize, this.rawInput);
		this.reportProgress(this.rawInput, messageStart);
		InputStream responseSource = ((header & 4) != 0) ? new DecompressingInputStream(this.responseStream) : this.responseStream;
		this.input = new DataInputStream(responseSource);
		return messageType;
	}

	/**
	 * Sends a message and returns the type of the server's response.
	 */
	final byte exchange(byte messageType, byte[] payload) throws IOException {
		this.sendFrame(messageType, payload);
		return this.readHeader();
	}

	/**
	 * Closes the pending response stream, if any.
	 */
	final void prepare() throws IOException {
		if (this.responseStream != null) {
			this.responseStream.close();
			this.responseStream = null;
		}
	}

	/**
	 * Sends the 0xab byte and reads a one-byte reply.
	 */
	protected final void readData() throws IOException {
		this.output.write(-85);
		this.output.flush();
		Codec.readByte(this.rawInput);
	}

	/**
	 * Closes all network resources (streams and connection).
	 */
	protected final void doExecute() {
		Codec.closeQuietly(this.rawInput);
		Codec.closeQuietly(this.output);
		try {
			this.connection.close();
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
