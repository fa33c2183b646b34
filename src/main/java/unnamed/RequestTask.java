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

    protected boolean runSync() throws IOException, ProtocolException, ChainedException
    {
        setStatus(LocaleStrings.getString(463));
        StoredRecord marker = new StoredRecord();
        marker.setName(request.getLabel());
        marker.setKind(request.getType());
        marker.setStatus(request.getStatus());
        marker.setPosition(request.getPosition());
        marker.setCode(36);
        marker.write(transport.openOutput());

        final byte codeResponse = transport.readResponse((byte) -65);
        switch (codeResponse)
        {
            case -64:
                 DataInputStream input = transport.openInput();
                if (input.readBoolean())
                {
                    response = StoredRecord.readCode(input);
                    return true;
                }
                break;

            case 41:
                throw ChainedException.fatal(LocaleStrings.getString(869));

        }
        ProtocolErrors.readError(transport.openInput(), codeResponse);
        return false;
    }

    public StoredRecord getResponse()
    {
        return response;
    }

    public byte getMessageType()
    {
        return 32;
    }
}
