/*
 * Runnable that sets the given view as the panel of the screen's key-input canvas, so the panel
 * switch can be queued and run later.
 */
package unnamed;

class DispatchRunnable implements Runnable {
    private final ScreenView task;
    private final Container screen;

    DispatchRunnable(Container screen, ScreenView task) {
        this.screen = screen;
        this.task = task;
    }

    public void run() {
        Container.getKeyInputCanvas(this.screen).setPanel(this.task);
    }
}
