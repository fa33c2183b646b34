/*
 * Stands in for the program's server: the account store of the local stand-in server. Kept in
 * memory only; it forgets everything when the stand-in stops.
 */
package pellevio.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registration (-115) hands out an activation token; activation (15) turns a known token into
 * an 18-character account id; login (76) recognises that id together with the token the client
 * keeps as its hash (RemoteUrlRequest stores setCredentials(returnedId, token)).
 */
final class AccountBook {

    static final class Account {
        final String id;
        final String token;
        final String region;
        final String locale;
        int logins;
        /** how many lines of the message file this account has been sent */
        int messagesSent;

        Account(String id, String token, String region, String locale) {
            this.id = id;
            this.token = token;
            this.region = region;
            this.locale = locale;
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** token -> region, for tokens handed out by -115 and not yet activated */
    private final Map<String, String> pending = new HashMap<String, String>();
    private final Map<String, String> pendingLocale = new HashMap<String, String>();
    /** token -> account, once activated */
    private final Map<String, Account> byToken = new HashMap<String, Account>();
    /** account id -> account */
    private final Map<String, Account> byId = new HashMap<String, Account>();
    /** the --messages file, or null */
    private final String messageFile;

    AccountBook(String messageFile) {
        this.messageFile = messageFile;
    }

    private String digits(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append((char) ('0' + random.nextInt(10)));
        }
        return text.toString();
    }

    /**
     * Registers a new installation for the client's locale; returns the 10-digit token and the
     * 8-digit PIN that the client sends back in activation (15), the same shape as the codes
     * a user may type in by hand (InstallMenu.readActivationCode).
     */
    synchronized String[] register(String locale) {
        String token;
        do {
            token = digits(10);
        } while (pending.containsKey(token) || byToken.containsKey(token));
        String pin = digits(8);
        pending.put(token, pin);
        pendingLocale.put(token, locale);
        return new String[] {token, pin};
    }

    /**
     * Activates a token from -115 with the region handed out with it. Activating the same
     * token again returns the same account. Returns null for an unknown token or a wrong region.
     */
    synchronized Account activate(String token, String region) {
        Account known = byToken.get(token);
        if (known != null) {
            return known.region.equals(region) ? known : null;
        }
        String expected = pending.get(token);
        if (expected == null || !expected.equals(region)) {
            return null;
        }
        String id;
        do {
            id = "SI" + digits(16);
        } while (byId.containsKey(id));
        Account account = new Account(id, token, region, pendingLocale.get(token));
        pending.remove(token);
        pendingLocale.remove(token);
        byToken.put(token, account);
        byId.put(id, account);
        return account;
    }

    /** Returns the account when the id is known and the hash is its token, otherwise null. */
    synchronized Account login(String id, String hash) {
        Account account = byId.get(id);
        if (account == null || !account.token.equals(hash)) {
            return null;
        }
        account.logins++;
        return account;
    }

    /**
     * The lines of the message file that the account has not been sent yet (lines added while
     * the stand-in runs go out at the next login); each line is sent once.
     */
    synchronized String[] takeMessages(Account account) throws IOException {
        if (messageFile == null) {
            return new String[0];
        }
        List<String> lines = Files.readAllLines(Paths.get(messageFile), StandardCharsets.UTF_8);
        int from = Math.min(account.messagesSent, lines.size());
        account.messagesSent = lines.size();
        return lines.subList(from, lines.size()).toArray(new String[0]);
    }
}
