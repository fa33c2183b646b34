/*
 * Stands in for the program's server (server.conn.urls = socket://127.0.0.1:7090) on the local
 * machine only. Not part of the program: a test aid for the first-run path (registration, login,
 * login sync and the periodic requests).
 */
package pellevio.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Listens on 127.0.0.1 (port 7090 unless given as the first argument) and serves every
 * connection on its own thread. The server has its own RSA key pair, made at start-up.
 * Options after the port: {@code --messages FILE} (each line a message for every account, sent
 * once at its next login), {@code --update VERSION URL} (offered to clients of an older version)
 * and {@code --shop URL} (the web shop; http://127.0.0.1:PORT/shop unless given).
 */
public final class StandInServer {

    private final KeyPair keys;
    private final AccountBook accounts;
    private int connections;
    private String updateVersion;
    private String updateUrl;
    private String shopUrl;

    StandInServer(KeyPair keys, String messageFile) {
        this.keys = keys;
        this.accounts = new AccountBook(messageFile);
    }

    public static void main(String[] args) throws IOException, NoSuchAlgorithmException {
        int port = 7090;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        }
        String messageFile = null;
        String updateVersion = null;
        String updateUrl = null;
        String shopUrl = "http://127.0.0.1:" + port + "/shop";
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--messages")) {
                messageFile = args[++i];
            } else if (args[i].equals("--update")) {
                updateVersion = args[++i];
                updateUrl = args[++i];
            } else if (args[i].equals("--shop")) {
                shopUrl = args[++i];
            } else {
                throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        StandInServer server = new StandInServer(generator.generateKeyPair(), messageFile);
        server.updateVersion = updateVersion;
        server.updateUrl = updateUrl;
        server.shopUrl = shopUrl;
        ServerSocket listener = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
        log("stand-in server listening on 127.0.0.1:" + listener.getLocalPort());
        while (true) {
            final Socket socket = listener.accept();
            final int id;
            synchronized (server) {
                id = ++server.connections;
            }
            final StandInServer owner = server;
            Thread worker = new Thread("conn-" + id) {
                public void run() {
                    new StandInConnection(owner, socket, id).run();
                }
            };
            worker.setDaemon(true);
            worker.start();
        }
    }

    KeyPair getKeys() {
        return keys;
    }

    AccountBook getAccounts() {
        return accounts;
    }

    /** The update URL for a client of the given version when it is older than --update's, or "". */
    String updateFor(String clientVersion) {
        if (updateVersion == null || !older(clientVersion, updateVersion)) {
            return "";
        }
        return updateUrl;
    }

    String getUpdateVersion() {
        return updateVersion;
    }

    String getShopUrl() {
        return shopUrl;
    }

    /** Compares dotted version numbers part by part ("1.0.9" is older than "1.0.10"). */
    static boolean older(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static synchronized void log(String text) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        System.out.println(format.format(new Date()) + " [" + Thread.currentThread().getName() + "] " + text);
        System.out.flush();
    }
}
