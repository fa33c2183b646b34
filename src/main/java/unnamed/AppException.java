/*
 * Checked exception that carries only a message string.
 */
package unnamed;

public class AppException extends Exception {
   public AppException(String message) {
      super(message);
   }
}
