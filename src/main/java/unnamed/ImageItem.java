/*
 * A layer that draws either a whole image from the container's image cache or a frame from its
 * icon cache's sprite layers. Which source is used is fixed in the constructor: a sprite layer of
 * -1 selects the plain image, and any other value resolves a frame index. Size queries and
 * painting branch the same way and fall back to the base layer when neither source is available.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Layer which shows an image, either from an app image file or from a spritesheet
 * frame.
 * 
 */
public class ImageItem extends ImageLayer {
	private final Container self;
	/**
	 * Exactly one of imageIndex and frameIndex is meaningful; the other is -1.
	 */
	private final int imageIndex;
	private final int frameIndex;
	private final int layer;
	private final int flags;
	private final int anchor;
	
	public ImageItem(Container self, int index) {
		this(self, index, -1);
	}
	
	public ImageItem(Container self, int index, ImageLayer next) {
		this(self, index, -1, next);
	}
	
	public ImageItem(Container self, int index, int spriteLayer) {
		this(self, index, spriteLayer, null);
	}
	
	public ImageItem(Container self, int index, int spriteLayer, int flags) {
		this(self, index, spriteLayer, null, flags);
	}
	
	public ImageItem(Container self, int index, int spriteLayer, ImageLayer next) {
		this(self, index, spriteLayer, next, 0);
	}
	
	/**
	 * Defaults the anchor to the top-left corner; the anchor is used only when drawing a plain
	 * image.
	 */
	public ImageItem(Container self, int index, int spriteLayer, ImageLayer next, int flags) {
		this(self, index, spriteLayer, next, flags, Graphics.TOP | Graphics.LEFT);
	}
	
	public ImageItem(Container self, int index, int spriteLayer, ImageLayer next, int flags, int anchor) {
		super(null, next);
		this.self = self;
		this.imageIndex = spriteLayer != -1 ? -1 : index;
		// The icon cache maps the (layer, index) pair to a frame index once, at construction, so
		// later calls reuse it.
		this.frameIndex = spriteLayer != -1 ? self.getIconCache().getValue(spriteLayer, index) : -1;
		this.layer = spriteLayer;
		this.flags = flags;
		this.anchor = anchor;
	}
	
	/**
	 * The frame is looked up with the same flags used for painting. For example, a 30-pixel frame
	 * with flag 0x20 reports 15, and that value is then passed through maxWidth.
	 */
	public int getWidth2() {
		int w;
		
		if (imageIndex != -1) {
			w = Container.getImageCache(this.self).getImage(this.imageIndex).getWidth();
		} else if (frameIndex != -1) {
			final LimgImage frame = self.getIconCache().getTiles(layer, frameIndex, flags);
			
			// If no tiles exist for this frame, the base layer's width is used instead.
			if (frame == null) {
				return super.getWidth2();
			}
			
			w = frame.getWidth();
			
			// flag 0x20 halves the reported size
			if (this.isFlipped()) {
				w >>= 1;
			}
		} else {
			return super.getWidth2();
		}
		return maxWidth(w);
	}
	
	/**
	 * Mirrors getWidth2 for height, including the halving under flag 0x20 and the fallback to the
	 * base layer.
	 */
	public int getHeight3() {
		int h;
		
		if (imageIndex != -1) {
			h = Container.getImageCache(this.self).getImage(this.imageIndex).getHeight();
		} else if (frameIndex != -1) {
			final LimgImage frame = self.getIconCache().getTiles(layer, frameIndex, flags);
			
			if (frame == null) {
				return super.getHeight3();
			}
			
			h = frame.getHeight();
			
			if (this.isFlipped()) {
				h >>= 1;
			}
		} else {
			return super.getHeight3();
		}
		return maxHeight(h);
	}
	
	private boolean isFlipped() {
		return (flags & 0x20) != 0;
	}
	
	/**
	 * Frames are drawn with the flags and ignore the anchor; plain images use the anchor.
	 */
	public void paintSelf(final Graphics g, final int x, final int y) {
		if (imageIndex != -1) {
			g.drawImage(Container.getImageCache(this.self).getImage(this.imageIndex), x, y, this.anchor);
		} else if (frameIndex != -1) {
			this.self.getIconCache().drawLayer(g, x, y, this.layer, this.frameIndex, this.flags);
		} else {
			super.paintSelf(g, x, y);
		}
	}
}
