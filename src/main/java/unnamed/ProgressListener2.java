package unnamed;

/**
 * Listener postępu rozszerzony o komunikaty dla użytkownika.
 * 
 *
 */
public interface ProgressListener2 extends ProgressListener {

	void showMessage(String message);
	void showError(String message);
	void showWarning(String message);
	void hide();
	
}
