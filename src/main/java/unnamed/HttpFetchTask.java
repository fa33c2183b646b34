/*
 * Fetches a URL with GET, following 301, 302 and 307 redirects for at most 50 requests, then
 * reports the final host, status code and one response header to the callback. Each request sends
 * the fixed headers, any stored cookies that match it, and then the caller's headers. Set-Cookie
 * values from every response, redirects included, are parsed, validated and kept in a per-task
 * store so later hops can send them back. performTask wraps fetch and hands any IOException to the
 * callback.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpFetchTask extends ExceptionAlertHandler {
   /**
    * Created per task, so cookies persist across redirects within one fetch but are not shared
    * between tasks.
    */
   private final AddressList cookieStore;
   private final CookieManager cookieManager;
   private final String url;
   private final Connector2 callback;
   private final Hashtable headers;

   public HttpFetchTask(String name, String url, Hashtable headers, Connector2 callback) {
      super(name, null);
      this.headers = headers;
      this.callback = callback;
      this.cookieStore = new AddressList();
      this.cookieManager = new CookieManager();
      this.url = url;
   }

   /**
    * Always returns false; an IOException reaches the callback through setError rather than the
    * caller.
    */
   public boolean performTask() {
      try {
         this.fetch();
      } catch (IOException e) {
         this.callback.setError(e);
      }

      return false;
   }

   private void fetch() throws IOException {
      String location = this.url;

      // A run of 50 redirect responses ends in the IOException below, even if no location ever
      // repeats.
      for(int attempt = 0; attempt < 50; ++attempt) {
         HttpConnection connection = null;

         try {
            connection = (HttpConnection)Connector.open(location);
            this.applyRequestHeaders(connection);
            int responseCode = connection.getResponseCode();
            // Stored before the status is checked, so cookies set by a redirect response go out
            // with the next hop.
            this.storeCookies(connection);
            switch(responseCode) {
            case 301:
            case 302:
            case 307:
               // This break leaves only the switch, so the loop opens the resolved location next.
               location = this.resolveLocation(connection, connection.getHeaderField("Location"));
               break;
            default:
               this.callback.setName(connection.getHost());
               this.callback.setDone(true);
               this.callback.setStatus(responseCode);
               this.callback.setBody(connection.getHeaderField("ne-message"));
               return;
            }
         } finally {
            // Runs on return, redirect and exception alike, so no connection outlives its
            // iteration.
            this.closeQuietly(connection);
         }
      }

      throw new IOException("Cycle redirection detected: " + this.url);
   }

   private String resolveLocation(HttpConnection connection, String next) throws IOException {
      if(next == null) {
         throw new IOException("Redirect without location: " + connection.getURL());
      }
      if(next.indexOf("://") >= 0) {
         return next;
      }
      if(next.startsWith("//")) {
         return connection.getProtocol() + ":" + next;
      }
      String base = connection.getProtocol() + "://" + connection.getHost() + ":" + connection.getPort();
      if(next.startsWith("/")) {
         return base + next;
      }
      String file = connection.getFile();
      // A file with no slash makes lastIndexOf return -1, giving an empty prefix that is then
      // replaced by "/".
      String dir = file == null ? "" : file.substring(0, file.lastIndexOf('/') + 1);
      if(dir.length() == 0) {
         dir = "/";
      }
      return base + dir + next;
   }

   private void closeQuietly(HttpConnection connection) {
      try {
         if(connection != null) {
            connection.close();
         }
      } catch (IOException e) {
         ;
      }

   }

   private void storeCookies(HttpConnection connection) throws IOException {
      String header = connection.getHeaderField("Set-Cookie");
      if(header != null) {
         HeaderField field = new HeaderField("Set-Cookie", header);

         try {
            CookieOrigin requestUrl = new CookieOrigin(connection.getHost(), connection.getPort(), connection.getFile(), false);
            // A DataException from parsing or validation skips addAddresses, so none of this
            // response's cookies are kept and the fetch fails.
            Cookie[] cookies = this.cookieManager.parseSetCookie(field, requestUrl);

            for(int i = 0; i < cookies.length; ++i) {
               this.cookieManager.validateCookie(cookies[i], requestUrl);
            }

            this.cookieStore.addAddresses(cookies);
         } catch (DataException e) {
            throw new IOException(e.getMessage());
         }
      }
   }

   private void applyRequestHeaders(HttpConnection connection) throws IOException {
      connection.setRequestMethod("GET");
      connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
      connection.setRequestProperty("Connection", "Close");
      Cookie[] cookies = this.matchingCookies(new CookieOrigin(connection.getHost(), connection.getPort(), connection.getFile(), false));
      if(cookies.length != 0) {
         HeaderField field = this.cookieManager.formatCookies(cookies);
         connection.setRequestProperty(field.getName(), field.getValue());
      }

      // Keys and values must be Strings or the casts throw ClassCastException.
      Enumeration keys = this.headers.keys();

      while(keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         connection.setRequestProperty(key, (String)this.headers.get(key));
      }

   }

   /**
    * Checks every stored cookie against the request's host, port and file with matchCookie.
    */
   private Cookie[] matchingCookies(CookieOrigin requestUrl) {
      Cookie[] stored = this.cookieStore.toArray();
      Vector matching = new Vector();

      for(int i = 0; i < stored.length; ++i) {
         if(this.cookieManager.matchCookie(stored[i], requestUrl)) {
            matching.addElement(stored[i]);
         }
      }

      return this.toCookieArray(matching);
   }

   /**
    * An empty Vector yields a zero-length array, which applyRequestHeaders treats as "send no
    * Cookie header".
    */
   private Cookie[] toCookieArray(Vector cookies) {
      Cookie[] result = new Cookie[cookies.size()];

      for(int i = 0; i < cookies.size(); ++i) {
         result[i] = (Cookie)cookies.elementAt(i);
      }

      return result;
   }
}
