/*
 * Stand-in for the phone's push registry (MIDP 2.0 PushRegistry): MicroEmulator 2.0.4 loads this
 * class for javax.microedition.io.PushRegistry, and its own one lists nothing. Ahead of that jar on
 * the class path, it lists the connections that the MIDlet's descriptor registers statically
 * (MIDlet-Push-1, -2, ...: "URL, class, filter"), which unnamed.SmsMonitor opens at its start.
 * Registering at run time and alarms are not supported, as in MicroEmulator's own.
 */
package org.microemu.microedition.io;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import org.microemu.MIDletBridge;
import org.microemu.microedition.Implementation;

public class PushRegistryImpl implements PushRegistryDelegate, Implementation {

    public String[] listConnections(boolean available) {
        Vector urls = new Vector();
        String entry;
        for (int n = 1; (entry = MIDletBridge.getAppProperty("MIDlet-Push-" + n)) != null; n++) {
            urls.addElement(entry.substring(0, entry.indexOf(',')).trim());
        }
        String[] list = new String[urls.size()];
        urls.copyInto(list);
        return list;
    }

    public void registerConnection(String connection, String midlet, String filter) {
    }

    public boolean unregisterConnection(String connection) {
        return false;
    }

    public String getMIDlet(String connection) {
        return null;
    }

    public String getFilter(String connection) {
        return null;
    }

    public long registerAlarm(String midlet, long time) throws ConnectionNotFoundException {
        throw new ConnectionNotFoundException();
    }
}
