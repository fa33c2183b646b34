/*
 * MapWorker runs queued background tasks one at a time on its worker thread, with the queue
 * ordered from highest to lowest priority. enqueue places each task by binary search on priority
 * and then calls runOnce. performTask takes the head task and asks the callback to prepare it. If
 * prepared, the task runs with the callback as its listener, and the callback is told whether it
 * finished, errored or failed. The queue's lock guards both the queue and current, which the
 * cancel and status methods inspect.
 */
package unnamed;

import java.util.Vector;

public class MapWorker extends Worker {
  private final Vector queue = new Vector();
  private final TaskListener callback;
  private BackgroundTask2 current;

  public MapWorker(TaskListener callback, ThreadPool pool) {
    super(null, "MapWorker", pool);
    this.callback = callback;
    pauseWorker();
    start();
  }

  public boolean performTask() {
    BackgroundTask2 task;
    synchronized(queue) {
      if(queue.isEmpty()) {
        return true;
      }
      // current is set under the same lock as the removal, so cancelAll and cancelTiles see the
      // running task; the local copy keeps running even after they null current.
      current = (BackgroundTask2)queue.firstElement();
      queue.removeElementAt(0);
      task = current;
    }
    try  {
      try {
        // When prepareTask returns false the task is dropped with no finish callback; a
        // ChainedException goes to onTaskError and any other throwable to onTaskFailure.
        if(callback.prepareTask(task)) {
          task.setListener(callback);
          boolean result = task.execute();
          callback.onTaskFinished(task, result);
        }
      } catch(ChainedException ioe) {
        callback.onTaskError(task, ioe);
      } catch(Throwable t) {
        callback.onTaskFailure(task, t);
      }
    } finally {
      synchronized(queue) {
        current = null;
      }
    }
    return true;
  }

  public void enqueue(BackgroundTask2 task ) {
    try {
      synchronized(queue) {
        if(queue.isEmpty()) {
          queue.addElement(task);
        } else {
          // If the slot found holds a task of the same kind at equal priority, the new task
          // replaces it rather than queuing both.
          int index = findInsertIndex(task);
          if (index < queue.size() && isSameKind(task, (BackgroundTask2)queue.elementAt(index))) {
            queue.setElementAt(task, index);
          } else {
            queue.insertElementAt(task, index);
          }
        }
      }
    } finally {
      // Runs in finally, so the worker is triggered even if insertion throws.
      runOnce();
    }
  }

  private boolean isSameKind(BackgroundTask2 task, BackgroundTask2 other) {
    return ((task instanceof TripMessage) && (other instanceof TripMessage))
      || ((task instanceof DataSendTask) && (other instanceof DataSendTask))
      || ((task instanceof SnapshotSyncTask) && (other instanceof SnapshotSyncTask));
  }

  /**
   * The midpoint rounds up, so min 0 and max 1 give pos 1. With no equal priority, min ends at the
   * first lower-priority slot: for priorities 5,3 and a new 4, the result is 1.
   */
  private int findInsertIndex(BackgroundTask2 task) {
    byte priority = task.getPriority();
    int min = 0;
    synchronized(queue) {
      int max = queue.size() - 1;
      while(min <= max) {
        int pos = (int)((min + max) / 2.0D + 0.5D);
        byte otherPriority = ((BackgroundTask2)queue.elementAt(pos)).getPriority();
        if (priority == otherPriority) {
          return pos;
        }
        if (otherPriority > priority) {
          min = pos + 1;
        } else {
          max = pos - 1;
        }
      }
    }
    return min;
  }

  public boolean isLoadingTile() {
    boolean result;
    synchronized(queue) {
      result = current instanceof TripMessage;
    }
    return result;
  }

  public boolean cancelTiles() {
    boolean result = false;
    synchronized(queue) {
      if(current instanceof TripMessage) {
        current.cancel();
        current = null;
        result = true;
      }

      // Only a TripMessage at the head is removed; later ones stay queued.
      if(!queue.isEmpty() && (queue.firstElement() instanceof TripMessage)) {
        queue.removeElementAt(0);
        result = true;
      }
    }
    return result;
  }

  public void cancelAll() {
    synchronized(queue) {
      if(current != null) {
        current.cancel();
        current = null;
      }
      queue.removeAllElements();
    }
  }

  public boolean isBusy() {
    BackgroundTask2 task = current;
    if (task != null) {
      return (task instanceof SnapshotSyncTask) || (task instanceof TripMessage);
    }
    return false;
  }

  public String getStatusText() {
    BackgroundTask2 task = current;
    if (task == null) {
      return "";
    }
    if (task instanceof SnapshotSyncTask) {
      return LocaleStrings.getString(121);
    }
    if (task instanceof DataSendTask) {
      return LocaleStrings.getString(769);
    }
    return "";
  }
}
