/*
 * Session contract: state queries, going online, logout, authentication by email, registration, a
 * listener hook, and session key retrieval.
 */
package unnamed;

public interface SessionControl {
    boolean isActive();

    boolean isConnected();

    boolean isExpired();

    boolean setOnline(final boolean remember);

    void logout();

    void setListener(final SessionListener l);

    boolean isRefreshing();

    boolean authenticate(final String email);

    boolean register(final String _email, final String _name, final String language, final String _phone);

    String[] getSessionKeys();

    boolean needsCostPrompt();
}
