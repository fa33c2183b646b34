/*
 * Writes a text under a file name through a FileStorage obtained from the platform at
 * construction. I/O and security failures become ChainedExceptions with different messages unless
 * the task was cancelled, in which case execute returns false; cancel marks the task before
 * closing the storage, so a write failing after cancel goes unreported.
 */
package unnamed;

import java.io.IOException;

public class SaveFileTask extends BackgroundTask2 {
    private final FileStorage store;
    private final String fileName;
    private final String fileData;

    public SaveFileTask(String fileName, String fileData) {
        this.fileName = fileName;
        this.fileData = fileData;
        this.store = MainController.getInstance().getPlatform().createScreen();
    }

    public boolean execute() throws ChainedException {
        try {
            this.store.sendText(this.fileData, this.fileName);
            return true;
        } catch (IOException e) {
            if (!this.cancelled) {
                throw new ChainedException(LocaleStrings.getString(452));
            }
        } catch (SecurityException e2) {
            if (!this.cancelled) {
                throw new ChainedException(LocaleStrings.getString(453));
            }
        }
        return false;
    }

    public void cancel() {
        super.cancel();
        this.store.close();
    }
}
