package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public class SmsMonitor extends MessageShareForm implements MessageListener {
   /**
    * Open message connections keyed by their connect URL.
    */
   private Hashtable connections;
   Vector pendingMessages = new Vector();

   public SmsMonitor() {
      this.connections = new Hashtable();
      if(MainController.getInstance().getUserStore().getPreferences().getBoolean("settings.other.monapi", true)) {
         String[] registered = PushRegistry.listConnections(false);

         // listConnections(false) returns every registered connection, not only those with waiting
         // input.
         for(int i = registered.length - 1; i >= 0; --i) {
            this.openConnection(registered[i]);
         }
      }

      // The worker starts even when no connection was opened.
      this.start();
   }

   private boolean openConnection(String connectUrl) {
      try {
         Connection connection = Connector.open(connectUrl);
         if(connection instanceof MessageConnection) {
            MessageConnection messageConnection = (MessageConnection)connection;
            // This listener is registered before the connection is stored, so messages can be
            // reported as soon as the open succeeds.
            messageConnection.setMessageListener(this);
            this.connections.put(connectUrl, messageConnection);
            return true;
         }

         return false;
      } catch (SecurityException e) {
         // Failed or refused opens are reported as false rather than thrown.
         return false;
      } catch (IOException e) {
         return false;
      }
   }

   private void closeConnection(String connectUrl) {
      // Removing first means a second call for the same URL does nothing.
      MessageConnection connection = (MessageConnection)this.connections.remove(connectUrl);
      if(connection != null) {
         try {
            // Each step catches its own exception, so close still runs when unregistering the
            // listener fails.
            connection.setMessageListener((MessageListener)null);
         } catch (IOException e) {
            e.printStackTrace();
         }

         try {
            connection.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

   }

   /** MessageShareForm's name for reload(): closes the connections. */
   public void init() {
      this.reload();
   }

   public void reload() {
      Enumeration keys = this.connections.keys();

      while(keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         MessageConnection connection = (MessageConnection)this.connections.remove(key);
         if(connection != null) {
            try {
               connection.setMessageListener((MessageListener)null);
            } catch (IOException e) {
               ;
            }

            try {
               connection.close();
            } catch (Exception e) {
               ;
            }
         }
      }

   }

   public void notifyIncomingMessage(MessageConnection connection) {
      synchronized(this.pendingMessages) {
         // Only the connection is queued here; the receive happens on the worker, so this callback
         // returns quickly.
         this.pendingMessages.addElement(connection);
         this.resumeWorker();
      }
   }

   public boolean canHandle() {
      return this.connections.size() > 0;
   }

   public boolean isEmpty() {
      // Stores the preference as true, then opens the connection if it is missing; returns whether
      // it is open.
      MainController.getInstance().getUserStore().getPreferences().setBoolean("settings.other.monapi", true);
      return !this.connections.containsKey("sms://:7844")?this.openConnection("sms://:7844"):true;
   }

   public void clearAll() {
      // Stores the preference as false, so the next construction skips opening registered
      // connections.
      MainController.getInstance().getUserStore().getPreferences().setBoolean("settings.other.monapi", false);
      if(this.connections.containsKey("sms://:7844")) {
         this.closeConnection("sms://:7844");
      }

   }

   public boolean performTask() {
      synchronized(this.pendingMessages) {
         if(this.pendingMessages.isEmpty()) {
            // An empty queue pauses the worker; this pass then receives nothing.
            this.pauseWorker();
         }
      }

      MessageConnection[] ready = null;
      synchronized(this.pendingMessages) {
         // The queue is copied and cleared under the lock, so receive runs without holding it and
         // new notifications are not blocked.
         ready = new MessageConnection[this.pendingMessages.size()];
         this.pendingMessages.copyInto(ready);
         this.pendingMessages.removeAllElements();
      }

      for(int i = 0; i < ready.length; ++i) {
         try {
            Message message = ready[i].receive();
            String text = null;
            if(message instanceof TextMessage) {
               text = ((TextMessage)message).getPayloadText();
            } else if(message instanceof BinaryMessage) {
               // Binary payloads are decoded with the platform default charset; other message
               // types reach onMessageReceived with null text.
               text = new String(((BinaryMessage)message).getPayloadData());
            }

            this.onMessageReceived(message.getAddress(), text);
         } catch (IOException e) {
            ;
         }
      }

      return true;
   }
}
