/*
 * Synchronizes the purchase state of a fixed set of paid resources over the SyncTask2 transport.
 * runSync sends the resource names under key mss. On reply status -48 it reads back an mss object
 * array as CheckedState entries; any other status goes to ProtocolErrors.readError. The query
 * methods look entries up by resource name, and checkedStates is filled only by readStates.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaidResourceCheck extends SyncTask2 {
   private final PaidResource[] paidResources;
   private CheckedState[] checkedStates;

   public PaidResourceCheck(PaidResource[] paidResources) {
      this.paidResources = paidResources;
   }

   /**
    * The first entry whose name matches wins; a name missing from the reply raises
    * IllegalArgumentException instead of returning false.
    */
   public boolean isPaid(PaidResource resource) {
      for (int i = 0; i < this.checkedStates.length; ++i) {
         if (resource.getName().equals(this.checkedStates[i].getName())) {
            return this.checkedStates[i].isPurchased();
         }
      }

      throw new IllegalArgumentException("This resource was not checked in paid resource state synchronization process");
   }

   public boolean isChecked(PaidResource resource) {
      for (int i = 0; i < this.checkedStates.length; ++i) {
         if (resource.getName().equals(this.checkedStates[i].getName())) {
            return this.checkedStates[i].isChecked();
         }
      }

      throw new IllegalArgumentException("This resource was not checked in paid resource state synchronization process");
   }

   /**
    * An entry that was not checked yields true; a checked entry yields its purchased flag, the
    * same value isPaid returns.
    */
   public boolean needsPurchase(PaidResource resource) {
      for (int i = 0; i < this.checkedStates.length; ++i) {
         if (resource.getName().equals(this.checkedStates[i].getName())) {
            if (!this.checkedStates[i].isChecked()) {
               return true;
            } else {
               return this.checkedStates[i].isPurchased();
            }
         }
      }

      throw new IllegalArgumentException("This resource was not checked in paid resource state synchronization process");
   }

   public long getExpiry(PaidResource resource) {
      for (int i = 0; i < this.checkedStates.length; ++i) {
         if (resource.getName().equals(this.checkedStates[i].getName())) {
            return this.checkedStates[i].getExpiry();
         }
      }

      throw new IllegalArgumentException("This resource was not checked in paid resource state synchronization process");
   }

   protected boolean runSync() throws IOException, ProtocolException, ChainedException {
      // With no resources, nothing is sent and the sync counts as successful.
      if (this.paidResources.length == 0) {
         return true;
      } else {
         try {
            DataOutputStream output = this.transport.getOutput();
            // writeRequest runs as the argument, so the property set is written to the output
            // before exchange sends it. The byte it returns, -49, is the request code.
            byte status = this.transport.exchange(this.writeRequest(output));
            if (status == -48) {
               this.readStates(this.transport.getInput());
               return true;
            }

            // If readError or wrapIoErrorKey returns normally, the method falls through and
            // reports false.
            ProtocolErrors.readError(this.transport.getInput(), status);
         } catch (SessionException e) {
            ProtocolErrors.wrapIoErrorKey(e, 150);
         }

         return false;
      }
   }

   private void readStates(DataInputStream input) throws IOException {
      try {
         PropertySet props = PropertySet.readFrom((InputStream) input);
         ResourceHandler[] entries = props.getObjectArray("mss");
         // The array is sized from the reply, not from paidResources, so names the server leaves
         // out make later queries throw.
         this.checkedStates = new CheckedState[entries.length];

         for (int i = 0; i < entries.length; ++i) {
            this.checkedStates[i] = CheckedState.fromProperties((PropertySet) entries[i]);
         }

      } catch (InstantiationException e) {
         // Converting to IOException lets SyncTask2.execute handle a malformed entry like any
         // other read failure.
         throw new IOException(e.getMessage());
      }
   }

   private byte writeRequest(DataOutputStream output) throws IOException {
      PropertySet props = new PropertySet();
      props.putStringArray("mss", this.resourceNames(this.paidResources));
      props.writeTo(output);
      return -49;
   }

   private String[] resourceNames(PaidResource[] resources) {
      String[] names = new String[resources.length];

      // Names keep the order of paidResources.
      for (int i = 0; i < resources.length; ++i) {
         names[i] = resources[i].getName();
      }

      return names;
   }
}
