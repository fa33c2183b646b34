/*
 * Turns server error replies and local I/O failures into localized exceptions or on-screen
 * messages. readError dispatches on a first byte the caller has already read. -1 carries a fatal
 * message string, -2 carries a structured error record, and any other byte becomes a generic
 * error; every path throws. describeCode maps error codes to localized text. The wrap and report
 * methods build storage or session failure messages and single out StoreFullException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Translates error codes from client-server communication into
 * human-readable (locale-dependent) strings.
 */
public class ProtocolErrors {

    /**
     * Reads the protocol error from the input stream.
     * 
     * @param in
     *            Input stream to read from
     * @param firstCode
     *            Code that has already been read from the input stream
     */
    public static void readError( InputStream in, final byte firstCode)
            throws ChainedException {
        switch( firstCode) {
        case -1:
            // The placeholder is kept if reading the message fails. The stream is then closed, and
            // the fatal exception is still thrown.
            String message = '<' + LocaleStrings.getString(828) + '>';
            try {
                message = Codec.readString(in);
            } catch( IOException ex) {
                Codec.closeQuietly(in);
            }
            throw ChainedException.fatal(LocaleStrings.getString(602) + message);
        case -2:
            // Record layout: a short code, a flag, an optional message, a second flag, and then,
            // when that flag is set, a message and an int. If reading fails part way, the stream
            // is closed and the defaults assigned so far are used. An exception is still thrown.
            boolean check = false;
            short code = 0;
            String message2 = "";
            boolean check2 = false;
            String message3 = "";
            int secondaryCode = Integer.MAX_VALUE;

            try{
                code = Codec.readShort(in);
                check = Codec.readBoolean(in);
                if (check) {
                    message2 = Codec.readString(in);
                }

                check2 = Codec.readBoolean(in);
                if (check2) {
                    message3 = Codec.readString(in);
                    secondaryCode = Codec.readInt(in);
                }
            } catch( IOException ex) {
                Codec.closeQuietly(in);
            }

            // When the second flag is set, the secondary code and message travel in a CodeLabel
            // inside a TaggedReference. Otherwise a ChainedException carries the code as text and
            // a retry flag. For example, code 35 without the first flag gives string 42 plus an
            // empty message, and it is marked retryable.
            if( check2) {
                // This is a coded error
                throw new TaggedReference(
                        ProtocolErrors.describeCode(code, check)
                            + message2,
                            new CodeLabel(secondaryCode, message3)
                    );
            } else {
                // Regular error
                throw new ChainedException(
                        ProtocolErrors.describeCode(code, check)
                            + message2, Integer.toString(code), isRetryableCode(code));
            }
        default:
            throw new ChainedException( LocaleStrings.getString(829) + firstCode);
        }
    }

    /**
     * Only codes 35 and 36 are treated as retryable; every other code returns false.
     */
    private static boolean isRetryableCode(short digit) {
        switch( digit) {
        case 35:
        case 36:
            return true;
        default:
            return false;
        }
    }

    /**
     * Gets the human-readable description of the given error code.
     */
    public static String describeCode( final short errorCode, boolean check) {
        switch(errorCode) {
        case -1:
            return LocaleStrings.getString(275);
        case 5:
            return check ? "" : LocaleStrings.getString(0);
        case 6:
            return LocaleStrings.getString(606);
        case 8:
            return LocaleStrings.getString(607);
        case 10:
            return LocaleStrings.getString(839);
        case 12:
            return LocaleStrings.getString(984);
        case 19:
            return LocaleStrings.getString(604);
        case 21:
            return LocaleStrings.getString(332);
        case 22:
            return LocaleStrings.getString(78);
        case 23:
            return LocaleStrings.getString(809);
        case 24:
            return LocaleStrings.getString(464);
        case 25:
            return LocaleStrings.getString(437);
        case 26:
            return LocaleStrings.getString(446);
        case 27:
            return LocaleStrings.getString(276);
        case 28:
            return LocaleStrings.getString(418);
        case 29:
            return LocaleStrings.getString(412);
        case 30:
            return LocaleStrings.getString(792);
        case 31:
            return LocaleStrings.getString(793);
        case 32:
            return LocaleStrings.getString(302);
        case 33:
            return LocaleStrings.getString(100);
        case 34:
            return LocaleStrings.getString(99);
        case 35:
            return check ? "" : LocaleStrings.getString(42);
        case 36:
            return check ? "" : LocaleStrings.getString(62);
        case 37:
            return LocaleStrings.getString(62);
        case 39:
            return LocaleStrings.getString(894);
        default:
            return LocaleStrings.getString(831) + ": "
                + Integer.toString(errorCode);
        }
    }

    /**
     * wrapIoErrorKey and wrapIoError feed wrapIoErrorWithPrefix, which always throws, so a call to
     * any of them never returns normally. The key variant uses a localized prefix; the plain
     * variant uses none.
     */
    public static void wrapIoErrorKey( SessionException ex, int id) throws ChainedException {
        wrapIoErrorWithPrefix(ex, LocaleStrings.getString(id));
    }
    
    public static void wrapIoError( SessionException ex) throws ChainedException {
        wrapIoErrorWithPrefix( ex, "");
    }
    
    public static void wrapIoErrorWithPrefix(SessionException ex, String prefix)
            throws ChainedException {
        // A StoreFullException selects label 501, and anything else selects 504. Both are followed
        // by ":\n" and the exception's own message.
        if (ex instanceof StoreFullException) {
            throw new ChainedException(prefix
                    + LocaleStrings.getString(501) + ":\n"
                    + ex.getMessage());
        } else {
            throw new ChainedException(prefix
                    + LocaleStrings.getString(504) + ":\n"
                    + ex.getMessage());
        }
    }

    /**
     * Shows the message instead of throwing. Store-full, whether direct or as the cause of a
     * SessionException, selects string 501; any other failure selects 503. The regionId text
     * always comes last, after header 502.
     */
    public static final void reportIoError(final Container container, final IOException ioe,
            final int regionId) {
        final StringBuffer msgBuf = new StringBuffer();
        msgBuf.append(LocaleStrings.getString(502));

        if (ioe instanceof StoreFullException) {
            msgBuf.append(LocaleStrings.getString(501));
        } else if (ioe instanceof SessionException
                && ((SessionException) ioe).cause instanceof StoreFullException) {
            msgBuf.append(LocaleStrings.getString(501));
        } else {
            msgBuf.append(LocaleStrings.getString(503));
        }
        msgBuf.append(LocaleStrings.getString(regionId));
        container.showInfo(msgBuf.toString());
    }

    /**
     * Uses header 504 and the same store-full test as reportIoError. When the failure is not
     * store-full it adds no middle text, only the regionId string.
     */
    public static final void reportProtocolError(final Container container, final IOException e,
            final int regionId) {
        final StringBuffer buf = new StringBuffer();
        buf.append(LocaleStrings.getString(504));

        if (e instanceof StoreFullException) {
            buf.append(LocaleStrings.getString(501));
        } else if (e instanceof SessionException
                && ((SessionException) e).cause instanceof StoreFullException) {
            buf.append(LocaleStrings.getString(501));
        }
        buf.append(LocaleStrings.getString(regionId));
        container.showInfo(buf.toString());
    }
}
