package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One image of an {@link ImageCache} in one transform; loaded at once when the
 * cache preloads, otherwise on first use.
 */
class ImageVariant {
	private final ImageCache cache;
	private final int id;
	final int variant;
	private Image image;

	ImageVariant(ImageCache cache, int id, int variant) {
		this.cache = cache;
		this.id = id;
		this.variant = variant;
		if (ImageCache.isPreload(cache)) {
			this.image = ImageCache.loadImageFor(cache, id, variant);
		}
	}

	Image getImage() {
		if (image == null) {
			image = ImageCache.loadImageFor(cache, id, variant);
		}
		return image;
	}
}
