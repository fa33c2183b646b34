/*
 * Declares a connection that reports its size and existence, can be deleted, and opens input and
 * output streams; every member except delete may throw SessionException.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Połączenie udostępniające strumienie wejścia i wyjścia.
 *
 */
public interface Connection2 {

    int getSize() throws SessionException;
    boolean delete();
    boolean exists() throws SessionException;

    InputStream openInputStream() throws SessionException;
    OutputStream openOutputStream() throws SessionException;
	
}
