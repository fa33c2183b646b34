package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

class SmsSender implements FileStorage{
    
    private final BaseApplication owner;
    private volatile MessageConnection connection;
    
    SmsSender(BaseApplication owner) {
        this.owner = owner;
    }

    public void sendText(String number, String message) throws IOException
    {
        String address = "sms://" + number;
        try {
            connection = (MessageConnection)Connector.open(address);
            TextMessage textMessage = (TextMessage)
            connection.newMessage(MessageConnection.TEXT_MESSAGE);
            textMessage.setAddress(address);
            textMessage.setPayloadText(message);
            connection.send(textMessage);
        } finally {
            closeConnection();
        }
    }

    public void close() {
        closeConnection();
    }

    private void closeConnection() {
        MessageConnection current = connection;
        if (current != null) {
            try {
                current.close();
                connection = null;
            } catch (IOException e) {
            }
        }
    }
}
