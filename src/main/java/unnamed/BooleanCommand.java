package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Sends a name to the server in one of three request modes and keeps the
 * boolean reply where the mode has one.
 */
public final class BooleanCommand extends SyncTask2 {

    private final String name;
    private final int mode;
    private boolean result;

    private BooleanCommand(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public static BooleanCommand forLogin(String name) {
        return new BooleanCommand(name, 1);
    }

    public static BooleanCommand forCheck(String name) {
        return new BooleanCommand(name, 0);
    }

    public static BooleanCommand forLogout(String name) {
        return new BooleanCommand(name, 2);
    }

    protected boolean runSync() throws IOException, ProtocolException, ChainedException {
        switch (mode) {
            case 0:
                return runVerify();
            case 1:
                return runLogin();
            case 2:
                return runRegister();
        }
        return false;
    }

    /**
     * Request tag -121, reply -120 carries the result.
     */
    private boolean runRegister() throws IOException, ProtocolException {
        transport.getOutput().writeUTF(name);

        if (transport.exchange((byte) -121) == -120) {
            result = transport.getInput().readBoolean();
            return true;
        }
        return false;
    }

    /**
     * Request tag 37, reply 38 means success; any other reply is read as an error.
     */
    private boolean runVerify() throws IOException, ProtocolException, ChainedException {
        transport.getOutput().writeUTF(name);
        byte tag = transport.exchange((byte) 37);
        if (tag == 38) {
            return true;
        }

        ProtocolErrors.readError(transport.getInput(), tag);
        return false;
    }

    /**
     * Request tag -123, reply -122 carries the result; any other reply is read as an error.
     */
    private boolean runLogin() throws IOException, ProtocolException, ChainedException {
        transport.getOutput().writeUTF(name);
        byte tag = transport.exchange((byte) -123);
        DataInputStream in = transport.getInput();
        if (tag == -122) {
            result = in.readBoolean();
            return true;
        }

        ProtocolErrors.readError(in, tag);
        return false;
    }

    public boolean getResult() {
        return result;
    }
}
