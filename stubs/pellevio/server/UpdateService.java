/*
 * Stands in for the program's server: the update check (UpdateCommand, Options > Advanced).
 * The client sends its device report as one UTF string under the login sync's request type
 * (-8); the answer -7 is the login sync's update-info chunk: UTF download URL, UTF message.
 * It offers the update of the server's command line (--update) to an older client, as the login sync does.
 */
package pellevio.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class UpdateService {

    private UpdateService() {
    }

    /** True when the payload of a -8 is one UTF string (the update check), not the login sync's chunks. */
    static boolean isUpdateCheck(byte[] payload) {
        return payload.length >= 2 && ((payload[0] & 0xff) << 8 | (payload[1] & 0xff)) + 2 == payload.length;
    }

    /** -8 (device report) -> -7 + UTF url (update: the newer build's, or empty) + UTF message, read off the report the client sent. */
    static Requests.Reply answer(DataInputStream in, boolean loggedIn, Requests requests) throws IOException {
        if (!loggedIn) {
            return Requests.needLogin(-8);
        }
        String report = in.readUTF();
        String brand = field(report, "brand");
        String revision = field(report, "rev.time");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String update = requests.writeUpdate(out);
        return new Requests.Reply(-7, bytes.toByteArray(), "update check of " + brand + " revision " + revision
                + (update.length() > 0 ? ": update " + update : ": no newer build"));
    }

    /** The value of "key=value | " in the client's device report (MainController.getDeviceReport). */
    private static String field(String report, String key) {
        int start = report.indexOf(key + "=");
        if (start < 0) {
            return "?";
        }
        start += key.length() + 1;
        int end = report.indexOf(" | ", start);
        return end < 0 ? report.substring(start) : report.substring(start, end);
    }
}
