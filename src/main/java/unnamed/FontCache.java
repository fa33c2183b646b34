package unnamed;

import javax.microedition.lcdui.Font;

public class FontCache {

	private final Font[] fonts;

	private final PrefStore preferences;

	private final FontSpec[] fontSpecs;

	private volatile FontChangeListener fontListener;


	public FontCache(PrefStore config) {
		this.preferences = config;
		fonts = new Font[17];
		fontSpecs = new FontSpec[17];
		fontSpecs[0] = new FontSpec(this, "map.odometer.font.size", 64, 1, 1 );
		fontSpecs[2] = new FontSpec(this, "map.streetbar.font.size", 64, 0, 1 );
		fontSpecs[1] = new FontSpec(this, "map.street.label.font.size", 64, 1, 0 );
		fontSpecs[4] = new FontSpec(this, "map.poi.font.size", 64, 1, 0 );
		fontSpecs[3] = new FontSpec(this, "map.street.label.font.size", 64, 1, 0 );
		fontSpecs[5] = new FontSpec(this, "map.highlighted.poi.font.size", 64, 1, 1 );
		fontSpecs[6] = new FontSpec(this, "map.distance.font.size", 64, 1, 1 );
		fontSpecs[7] = new FontSpec(this, "list.dialog.font.size", 0, 1, 2 );
		fontSpecs[8] = new FontSpec(this, "list.dialog.font.size", 0, 0, 2 );
		fontSpecs[9] = new FontSpec(this, "list.dialog.font.size", 0, 2, 2 );
		fontSpecs[10] = new FontSpec(this, "list.dialog.font.size", 0, 1, 2 );
		fontSpecs[11] = new FontSpec(this, "list.dialog.font.size", 0, 4, 2 );

		fontSpecs[12] = new FontSpec(this, "list.dialog.small.font.size", 0, 0, 0 );
		fontSpecs[13] = new FontSpec(this, "list.dialog.small.font.size", 0, 2, 0 );

		fontSpecs[14] = new FontSpec(this, "list.dialog.small.font.size", 0, 1, 0 );

		fontSpecs[15] = new FontSpec(this, "list.dialog.small.font.size", 0, 4, 0 );

		fontSpecs[16] = new FontSpec(this, "canvas.text.font.size", 0, 0, 1);

		reloadFonts();
	}

	public synchronized void reloadFonts() {
		for (int i = 0; i < 17; i++) {
			switch ((int)preferences
			.getLong(fontSpecs[i].key, fontSpecs[i].defaultSize )) {
				case 0:
				fonts[i] = Font.getFont(fontSpecs[i].face, fontSpecs[i].style,
						Font.SIZE_SMALL);
				break;
				case 1:
				fonts[i] = Font.getFont(fontSpecs[i].face, fontSpecs[i].style,
						Font.SIZE_MEDIUM);
				break;
				case 2:
				fonts[i] = Font.getFont(fontSpecs[i].face, fontSpecs[i].style,
						Font.SIZE_LARGE);
				break;
			}
		}

		this.notifyListener();
	}

	public synchronized Font getFont(int index) {
		if (fonts.length > index && fonts[index] != null) {
			return fonts[index];
		} else {
			throw new IllegalArgumentException();
		}
	}

	private void notifyListener() {
		FontChangeListener target = fontListener;
		if (target != null) {
			target.reloadResources();
		}
	}

	public void setListener(FontChangeListener t) {
		fontListener = t;
	}
}
