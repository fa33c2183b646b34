/*
 * Base for background tasks that run one exchange over the network session from MainController.
 * execute sets a status string, connects to get the SyncSession transport, sends the task, calls
 * onStart and returns the subclass's runSync result. Failures become ChainedException with
 * localized messages, though cancellation or a stop request gives false. The finally block
 * finishes the transport whenever the field is non-null.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

public abstract class SyncTask2 extends BackgroundTask2 {
   protected ServerConnection session;
   protected SyncSession transport;

   public final boolean execute() throws ChainedException {
      // A task cancelled before it starts returns false without touching the network.
      if (this.cancelled) {
         return false;
      } else {
         this.session = MainController.getInstance().getNetwork();

         try {
            if (false) {
               throw (InterruptedException) null;
            }
            this.setStatus(LocaleStrings.getString(905));
            this.transport = this.session.connect();

            try {
               this.session.send(this);
               this.onStart();
               return this.runSync();
            } catch (InterruptedIOException e) {
               // A read interrupted by cancel returns false; any other interruption is reported
               // with string 154.
               if (this.cancelled) {
                  return false;
               }

               throw new ChainedException(LocaleStrings.getString(154), e);
            } catch (RoamingException e) {
               this.handleFailure(e);
               return false;
            } catch (IOException e) {
               // An I/O failure caused by cancel or a session stop is not an error and yields
               // false.
               if (!this.cancelled && !this.session.isStopRequested()) {
                  throw new ChainedException(LocaleStrings.getString(154));
               }

               return false;
            } catch (ProtocolException e) {
               throw new ChainedException(LocaleStrings.getString(113));
            }
         } catch (OutOfMemoryError e) {
            // Cancelling first also stops the session before the error propagates.
            this.cancel();
            throw e;
         } catch (SessionException e) {
            throw new ChainedException(e.getMessage());
         } catch (InterruptedException e) {
         } catch (RoamingException e) {
            this.handleFailure(e);
            return false;
         } finally {
            if (this.transport != null) {
               this.transport.finish();
            }

         }

         return false;
      }
   }

   /**
    * Always throws, with string 20, a newline and the failure message: a TaggedReference when
    * roaming is not allowed, otherwise a ChainedException.
    */
   private void handleFailure(RoamingException failure) throws ChainedException {
      if (!MainController.getInstance().isRoamingAllowed()) {
         throw new TaggedReference(new StringBuffer().append(LocaleStrings.getString(20)).append('\n').append(failure.getMessage()).toString(),
               new NullHandler());
      } else {
         throw new ChainedException(new StringBuffer().append(LocaleStrings.getString(20)).append('\n').append(failure.getMessage()).toString());
      }
   }

   /**
    * Stops the session only if execute has already obtained one.
    */
   public synchronized void cancel() {
      super.cancel();
      if (this.session != null) {
         this.session.stop();
      }

   }

   /** Called once the session is logged in, before {@link #runSync}; subclasses may override. */
   protected void onStart() {
   }

   /**
    * Returns whether the exchange succeeded; execute translates the exceptions it throws.
    */
   protected abstract boolean runSync() throws IOException, ProtocolException, ChainedException;

   /**
    * Factory that returns a new AcceptingHandler.
    */
   public static final SyncTask2 create() {
      return new AcceptingHandler();
   }
}
