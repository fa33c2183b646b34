package unnamed;

/**
 * The server's answer about one paid resource (one PropertySet of the "mss" reply read by
 * PaidResourceCheck): the resource's name, whether its state could be checked, whether it is
 * purchased, and when the purchase expires. The key names of the set are not known from any
 * writer; the ones below are assumed.
 */
public class CheckedState {
   private final String name;
   private final boolean checked;
   private final boolean purchased;
   private final long expiry;

   public CheckedState(String name, boolean checked, boolean purchased, long expiry) {
      this.name = name;
      this.checked = checked;
      this.purchased = purchased;
      this.expiry = expiry;
   }

   /** Reads the state from one set of the reply; missing flags read as false, a missing expiry as 0. */
   public static CheckedState fromProperties(PropertySet props) {
      Boolean checked = props.getBoolean("chk");
      Boolean purchased = props.getBoolean("pur");
      Long expiry = props.getLong("exp");
      return new CheckedState(props.getString("nam"),
            checked != null && checked.booleanValue(),
            purchased != null && purchased.booleanValue(),
            expiry == null ? 0L : expiry.longValue());
   }

   public String getName() {
      return this.name;
   }

   public boolean isChecked() {
      return this.checked;
   }

   public boolean isPurchased() {
      return this.purchased;
   }

   public long getExpiry() {
      return this.expiry;
   }
}
