/*
 * Runnable that sets the priority of the task's list to the captured value when it runs.
 */
package unnamed;

class DeferredCall implements Runnable {
   private final int value;
   private final PositionReportTask task;

   DeferredCall(PositionReportTask positionTask, int value) {
      this.task = positionTask;
      this.value = value;
   }

   public void run() {
      PositionReportTask.getList(this.task).setPriority(this.value);
   }
}
