/*
 * Stand-in for the phone's SMS network (JSR-120): MicroEmulator's Connector opens this class for
 * "sms:" URLs, and microemu-jsr-120 2.0.3's own one is empty. Ahead of that jar on the class path,
 * with only what unnamed.SmsSender and unnamed.SmsMonitor call: "sms://:PORT" listens on PORT;
 * "sms://NUMBER:PORT" sends. A text message sent to this phone's own number (the system property
 * pellevio.phone.number) is delivered to the connection listening on its port, from that number;
 * one to any other number is logged as sent.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    /** The listening connections by port. */
    private static final Hashtable listening = new Hashtable();

    private String port;
    private final Vector inbox = new Vector();
    private MessageListener listener;

    public javax.microedition.io.Connection open(String name) throws IOException {
        String address = name.substring("sms://".length());
        if (address.startsWith(":")) {
            port = address.substring(1);
            listening.put(port, this);
        }
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, null);
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("no message of type " + type);
        }
        return new Text(address);
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public void send(Message message) throws IOException {
        String address = message.getAddress().substring("sms://".length());
        int colon = address.lastIndexOf(':');
        String number = colon < 0 ? address : address.substring(0, colon);
        String own = System.getProperty("pellevio.phone.number");
        String text = ((TextMessage) message).getPayloadText();
        if (!number.equals(own)) {
            System.out.println("SMS sent to " + address + ": " + text);
            return;
        }
        final Connection receiver = (Connection) listening.get(colon < 0 ? "" : address.substring(colon + 1));
        if (receiver == null) {
            System.out.println("SMS to this phone's " + address + ": nothing listens on the port");
            return;
        }
        Text delivered = new Text("sms://" + own);
        delivered.setPayloadText(text);
        System.out.println("SMS delivered to this phone's " + address + ": " + text);
        synchronized (receiver.inbox) {
            receiver.inbox.addElement(delivered);
            receiver.inbox.notifyAll();
        }
        new Thread("SMS delivery") {
            public void run() {
                MessageListener notified = receiver.listener;
                if (notified != null) {
                    notified.notifyIncomingMessage(receiver);
                }
            }
        }.start();
    }

    public Message receive() throws IOException {
        synchronized (inbox) {
            while (inbox.isEmpty()) {
                if (port == null) {
                    throw new IOException("not a listening connection");
                }
                try {
                    inbox.wait();
                } catch (InterruptedException e) {
                    throw new IOException("interrupted");
                }
            }
            Message message = (Message) inbox.elementAt(0);
            inbox.removeElementAt(0);
            return message;
        }
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public void close() {
        if (port != null && listening.get(port) == this) {
            listening.remove(port);
        }
        port = null;
        synchronized (inbox) {
            inbox.notifyAll();
        }
    }

    /** A text message: its address, text and the time it was made. */
    static class Text implements TextMessage {
        private String address;
        private String text;
        private final Date timestamp = new Date();

        Text(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
