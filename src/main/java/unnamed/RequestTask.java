/*
 * Sends a placemark to the server as a StoredRecord and reads back the stored record when the
 * server accepts it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class RequestTask extends SyncTask2
{
    private Placemark request;
    private StoredRecord response;

    public RequestTask(final Placemark request)
    {
        this.request = request;
    }

    /**
     * The record is written to the transport output before exchange, so it goes out with request
     * code -65. Reply -64 with a true flag returns true and keeps the response. Reply 41 throws a
     * fatal error. Any other reply, and -64 with a false flag, ends in ProtocolErrors.readError
     * and returns false.
     */
    protected boolean runSync() throws IOException, ProtocolException, ChainedException
    {
        setStatus(LocaleStrings.getString(463));
        StoredRecord marker = new StoredRecord();
        marker.setName(request.getLabel());
        marker.setCi(request.getType());
        marker.setSi(request.getStatus());
        marker.setCoordinate(request.getPosition());
        marker.setDi(36);
        marker.write(transport.getOutput());

        final byte codeResponse = transport.exchange((byte) -65);
        switch (codeResponse)
        {
            case -64:
                 DataInputStream input = transport.getInput();
                if (input.readBoolean())
                {
                    response = StoredRecord.read(input);
                    return true;
                }
                // Leaving the switch here hands the reply to ProtocolErrors.readError with code
                // -64.
                break;

            case 41:
                throw ChainedException.fatal(LocaleStrings.getString(869));

        }
        ProtocolErrors.readError(transport.getInput(), codeResponse);
        return false;
    }

    /**
     * Null until runSync has received a successful reply.
     */
    public StoredRecord getResponse()
    {
        return response;
    }

    public byte getMessageType()
    {
        return 32;
    }
}
