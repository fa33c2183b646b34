package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Overrides of the splash screen's look. The program stores none of them,
 * so each one answers <tt>null</tt>: not set, and the splash screen keeps
 * the values of its properties and resources.
 */
public class SplashSettings {

	public String getTitle() {
		return null;
	}

	public Integer getBackgroundColor() {
		return null;
	}

	public Integer getTitleColor() {
		return null;
	}

	public Integer getSubtitleColor() {
		return null;
	}

	public Integer getStatusColor() {
		return null;
	}

	public Boolean isLogoHidden() {
		return null;
	}

	public Image getSplashImage() {
		return null;
	}

	public Image getLogoImage() {
		return null;
	}
}
