/*
 * Checked exception with no message or cause, declared by sync steps such as TripPacketHandler.
 */
package unnamed;

public class ProtocolException extends Exception {
   public ProtocolException() {
   }
}
