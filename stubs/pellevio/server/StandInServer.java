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
 */
public final class StandInServer {

    private final KeyPair keys;
    private final AccountBook accounts = new AccountBook();
    private int connections;

    StandInServer(KeyPair keys) {
        this.keys = keys;
    }

    public static void main(String[] args) throws IOException, NoSuchAlgorithmException {
        int port = 7090;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        StandInServer server = new StandInServer(generator.generateKeyPair());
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

    static synchronized void log(String text) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        System.out.println(format.format(new Date()) + " [" + Thread.currentThread().getName() + "] " + text);
        System.out.flush();
    }
}
