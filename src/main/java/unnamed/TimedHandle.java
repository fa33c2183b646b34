/*
 * Pairs a Timed key with a mutable timestamp; two handles are equal when their keys are equal.
 */
package unnamed;

public class TimedHandle {
   private final Timed key;
   private long timestamp;

   public TimedHandle(Timed key) {
      this(key, false);
   }

   public TimedHandle(Timed key, boolean setTimestamp) {
      this.key = key;
      // The timestamp is the current time only when requested, otherwise 0.
      if(setTimestamp) {
         this.timestamp = System.currentTimeMillis();
      } else {
         this.timestamp = 0L;
      }

   }

   public Timed getKey() {
      return this.key;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public boolean equals(Object other) {
      if(other instanceof TimedHandle) {
         TimedHandle handle = (TimedHandle)other;
         // The timestamp is ignored, so handles with different times but equal keys are equal.
         return this.key.equals(handle.getKey());
      } else {
         return false;
      }
   }
}
