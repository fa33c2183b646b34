/*
 * Loads PNG images from the /res/gfx/ resources by numeric id and keeps one image variant per id
 * and transform. A variant for a new transform is added on first request, and a transformed image
 * is built from the untransformed one. The draw methods either draw a cached variant or, unless
 * plainDraw is set, apply the transform to the base image at draw time.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageCache {
	private final boolean preload, plainDraw;
	private ImageVariant[][] variants;

	public ImageCache(boolean preload, boolean plainDraw) {
		this.preload = preload;
		this.plainDraw = plainDraw;
		// There is one slot for each id from 0 to 161, and each slot starts with only its
		// untransformed variant.
		this.variants = new ImageVariant[162][];
		for (int i = 0; i < variants.length; i++) {
			variants[i] = new ImageVariant[] { new ImageVariant(this, i, 0) };
		}
	}

	/**
	 * Transform 0 reads the resource stream and closes it on every path. A missing resource throws
	 * a RuntimeException that names the path.
	 */
	private Image loadImage(int id, int transform) {
		if (transform == 0) {
			String path = (new StringBuffer()).append("/res/gfx/").append(id).append(".png").toString();
			InputStream in = getClass().getResourceAsStream(path);
			if (in == null) {
				throw new RuntimeException((new StringBuffer()).append("RES: ").append(path).toString());
			}
			try {
				return Image.createImage(in);
			} catch (IOException e) {
				throw new RuntimeException(e.toString());
			} finally {
				Codec.closeQuietly(in);
			}
		}
		// Any other transform copies the whole base image, which is itself fetched through its
		// cached variant.
		Image base = getBaseImage(id);
		return Image.createImage(base, 0, 0, base.getWidth(), base.getHeight(), transform);
	}

	/**
	 * This is a linear search by transform. On a miss the array grows by one, for example from 2
	 * to 3 entries with the new variant last, so a transform never gets two variants.
	 */
	private ImageVariant findVariant(int id, int transform) {
		ImageVariant[] list = this.variants[id];
		int i = list.length;
		for (int k = 0; k < i; k++) {
			ImageVariant candidate = list[k];
			if (candidate.variant == transform) {
				return candidate;
			}
		}

		ImageVariant created = new ImageVariant(this, id, transform);
		ImageVariant[] grown = new ImageVariant[(i + 1)];
		grown[i] = created;
		System.arraycopy(list, 0, grown, 0, i);
		this.variants[id] = grown;
		return created;
	}

	private Image getBaseImage(int id) {
		return ((findVariant(id, 0)).getImage());
	}

	public synchronized Image getImage(int id) {
		return getBaseImage(id);
	}

	public synchronized void drawImage(Graphics g, int id, int transform, int x, int y, int anchor) {
		// With plainDraw, transformed images are cached as variants; otherwise drawRegion applies
		// the transform on each draw.
		if (transform == 0 || plainDraw) {
			g.drawImage(findVariant(id, transform).getImage(), x, y, anchor);
		} else {
			Image base = getBaseImage(id);
			g.drawRegion(base, 0, 0, base.getWidth(), base.getHeight(), transform, x, y, anchor);
		}
	}

	public synchronized void drawImageTinted(Graphics g, int id, int transform, int x, int y, int anchor) {
		if (transform == 0 || plainDraw) {
			// This makes the same choice as drawImage, but the image first passes through
			// GraphicsUtil.shrinkHalf.
			g.drawImage(GraphicsUtil.shrinkHalf(findVariant(id, transform).getImage(), true), x, y, anchor);
		} else {
			Image base = GraphicsUtil.shrinkHalf(getBaseImage(id), true);
			g.drawRegion(base, 0, 0, base.getWidth(), base.getHeight(), transform, x, y, anchor);
		}
	}

	static Image loadImageFor(ImageCache cache, int id, int transform) {
		return cache.loadImage(id, transform);
	}

	static boolean isPreload(ImageCache cache) {
		return cache.preload;
	}
}
