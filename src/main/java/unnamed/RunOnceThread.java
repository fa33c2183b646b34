/*
 * Runs one worker on its own thread and clears the reference before the call.
 */
package unnamed;

final class RunOnceThread extends Thread {
    private Worker task;

    RunOnceThread(Worker task) {
        this.task = task;
    }

    public void run() {
        Worker task = this.task;
        this.task = null;
        task.run();
    }
}
