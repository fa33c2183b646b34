package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public class HttpSession extends BackgroundWorker {
	private final String url;
	private final BaseBlockCipher encryptor;
	private final BaseBlockCipher decryptor;
	private final VarIntWriter cipherStream;
	private DataInputStream inputStream;
	private Connection connection2;
	private volatile boolean closed;
	private final HttpSender keepAliveTimer;

	public HttpSession(HttpConnection connection) {
		try {
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("X-new-session", "true");
			connection.setRequestProperty("naviexpert.version", "" + MainController.getInstance().getVersionText());
			connection.setRequestProperty("microedition.platform", "" + System.getProperty("microedition.platform"));
			setRequestHeaders(connection, 0);
			checkResponse(connection);

			final Reader reader = new InputStreamReader(((InputConnection) connection).openInputStream());
			final BigNumber modulus = new BigNumber(LineReader.readLine(reader), 16);
			final BigNumber exponent = new BigNumber(LineReader.readLine(reader), 16);

			url = connection.getHeaderField("Location");
			reader.close();

			if (url == null) {
				((Connection) connection).close();
				throw new IOException("HTTP connection error. No session ID.");
			}

			final CryptoRandom random = new CryptoRandom();

			byte[] key = new byte[16];
			random.fillBytes(key);

			Transformer buffering = new PaddedCipher(new RsaPaddingCipher());
			buffering.notifyStatus(true, new ConfigPair(false, modulus, exponent));

			byte[] encrypted;
			try {
				encrypted = buffering.process(key, 0, key.length);
			} catch (ApplicationException e) {
				throw new IOException(e.getMessage());
			}

			((Connection) connection).close();

			HttpConnection connection2 = openConnection();
			HttpSession.setRequestHeaders(connection2, 4 + encrypted.length);
			OutputStream os = ((OutputConnection) connection2).openOutputStream();
			Codec.writeBytes(encrypted, os);
			os.close();

			checkResponse(connection2);
			((Connection) connection2).close();

			encryptor = new BlockCipherStream(new AESFastEngine());
			decryptor = new BlockCipherStream(new AESFastEngine());
			ByteSlice params = new ByteSlice(key);

			encryptor.initialize(true, params);
			decryptor.initialize(false, params);

			cipherStream = new VarIntWriter(encryptor);

			applyConnectionSettings(MainController.getInstance().getUserStore().getConnection());
			keepAliveTimer = new HttpSender(this);
		} catch (Throwable undeclared) {
			throw rethrowUnchecked(undeclared);
		}
	}

	private HttpConnection openConnection() {
		try {
			HttpConnection connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.POST);
			return connection;
		} catch (Throwable undeclared) {
			throw rethrowUnchecked(undeclared);
		}
	}

	DataInputStream getInput() {
		return inputStream;
	}

	byte exchange(final byte reqType, final byte[] data) {
		try {
			if (closed) {
				throw new IOException("C");
			}

			// result is not used
			System.currentTimeMillis();
			ByteArrayOutputStream tmp = new ByteArrayOutputStream();
			cipherStream.writeBytes(data, 0, data.length, tmp);
			byte[] encrypted = tmp.toByteArray();

			HttpConnection connection = openConnection();
			connection.setRequestProperty("x-pkt-id", Integer.toString(reqType));
			setRequestHeaders(connection, encrypted.length);

			keepAliveTimer.send(connection, encrypted, 60000L);

			reportProgress(tmp, encrypted.length);

			String responseTypeField = connection.getHeaderField("x-pkt-id");
			if (responseTypeField == null || responseTypeField.length() == 0) {
				throw new IOException("Pkt ID missing");
			}

			boolean gzipped = responseTypeField.charAt(0) == 'G';
			byte responseType = Byte.parseByte(gzipped ? responseTypeField.substring(1) : responseTypeField);

			InputStream decrypted = new InflatingInputStream(new SessionInputStream(this, ((InputConnection) connection)
					.openInputStream()), decryptor);
			InputStream decompressed = gzipped ? (InputStream) new DecompressingInputStream(decrypted) : decrypted;
			inputStream = new WrappingInputStream(this, decompressed);

			int contentLength = 0;
			String contentLengthHeader = connection.getHeaderField("Content-Length");
			if (contentLengthHeader != null) {
				try {
					contentLength = Integer.parseInt(contentLengthHeader);
				} catch (NumberFormatException e) {
					contentLength = 0;
				}
			}
			reportProgress(decompressed, contentLength);

			connection2 = connection;
			return responseType;
		} catch (Throwable undeclared) {
			throw rethrowUnchecked(undeclared);
		}
	}

	void prepare() {
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
				connection2.close();
				connection2 = null;
			}
		} catch (Throwable undeclared) {
			throw rethrowUnchecked(undeclared);
		}
	}

	protected final void readData() {
		try {
			if (closed) {
				throw new IOException("C");
			}

			HttpConnection connection = openConnection();
			connection.setRequestProperty("x-pkt-id", "N");
			setRequestHeaders(connection, 0);
			checkResponse(connection);
			((Connection) connection).close();
		} catch (Throwable undeclared) {
			throw rethrowUnchecked(undeclared);
		}
	}

	public static void checkResponse(HttpConnection connection) {
		HttpSession.checkResponseFlag(connection, true);
	}

	public static void checkResponseFlag(HttpConnection connection, boolean expectLog) {
		try {
			int status = connection.getResponseCode();

			if (status != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
		} catch (Throwable undeclared) {
			throw rethrowUnchecked(undeclared);
		}
	}

	protected final void doExecute() {
		closed = true;
		keepAliveTimer.abort();
	}

	OutputStream wrapOutput(final OutputStream out) {
		return new ProgressOutputStream(this, out);
	}

	public static void setRequestHeaders(HttpConnection connection, final int contentLength) {
		try {
			String contentType = contentLength != 0 ? "application/octet-stream" : "text/html";
			connection.setRequestProperty("Content-Type", contentType);
			if (connection.getRequestProperty("Content-Length") == null) {
				connection.setRequestProperty("Content-Length", Integer.toString(contentLength));
			}
			if (connection.getRequestProperty("User-Agent") == null) {
				connection.setRequestProperty("User-Agent", "Fake user agent 123 "
						+ System.getProperty("microedition.platform"));
			}
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Keep-Alive", "300");
		} catch (Throwable undeclared) {
			throw rethrowUnchecked(undeclared);
		}
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
