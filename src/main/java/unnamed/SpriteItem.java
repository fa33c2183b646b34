/*
 * Base class for tasks shown as a sprite. The constructor wraps the image in an ImageHolder and
 * keeps the owner; subclasses supply execute.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public abstract class SpriteItem implements Task {
	protected final ImageHolder sprite;
	protected Command command;
	private final ScreenFactory owner;

	public SpriteItem(ScreenFactory owner, Image image) {
		this.owner = owner;
		this.sprite = new ImageHolder();
		this.sprite.setImage(image);
	}

	public abstract void execute();
}
