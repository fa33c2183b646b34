/*
 * Runnable that captures a point, type, label and timestamp when it is built. When run, it writes
 * them onto the task's list.
 */
package unnamed;

class DeferredUpdate implements Runnable {
   private final GeoPoint2 point;
   private final short type;
   private final String label;
   private final long timestamp;
   private final PositionReportTask task;

   DeferredUpdate(PositionReportTask positionTask, GeoPoint2 point, short type, String label, long timestamp) {
      this.task = positionTask;
      this.point = point;
      this.type = type;
      this.label = label;
      this.timestamp = timestamp;
   }

   public void run() {
      // Priority is reset to 0 before the new location record is written.
      PositionReportTask.getList(this.task).setPriority(0);
      PositionReportTask.getList(this.task).setLocation(this.point);
      PositionReportTask.getList(this.task).setKind(this.type);
      PositionReportTask.getList(this.task).setDescription(this.label);
      PositionReportTask.getList(this.task).setTimestamp(this.timestamp);
   }
}
