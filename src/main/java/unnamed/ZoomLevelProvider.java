/*
 * Builds and caches fourteen Layer2 objects, each wrapping six rows of six PaintStyle items whose
 * sizes are scaled from the smaller side of a view. The constructor reads a Palette once and
 * stores the derived colors in static fields, which every builder method then reads. getLayers is
 * the entry point: it reuses the cached array while the smaller side is unchanged, and otherwise
 * calls createLayers. createLayers turns WEIGHTS into ten absolute sizes and hands them to
 * fourteen builder methods, one per layer. Each builder returns its rows in the order top, top
 * flat, bottom, bottom flat and two connector rows, with every item made by the shared
 * LabelFactory.
 */
package unnamed;

final class ZoomLevelProvider {

	/**
	 * Relative sizes, largest first; createLayers multiplies each by the smaller view side and by
	 * 1.725. Builders read them as s[0] to s[9], so index 0 is the largest size and index 9 the
	 * smallest. Reordering or shortening this table changes every s[k] read below, and shortening
	 * it under ten entries makes the s[9] reads throw ArrayIndexOutOfBoundsException.
	 */
	private static final float[] WEIGHTS = {
			0.136f, 0.092f, 0.058f, 0.039f, 0.027f, 0.0216f, 0.0162f, 0.0108f, 0.0054f, 0.0020f
	};

	/**
	 * Passed into every createItem call. Its colors are read only in the constructor, so the
	 * static color fields keep their values until another provider is constructed.
	 */
	private final Palette palette;
	/**
	 * One LabelFactory per provider builds every PaintStyle in every layer and also supplies
	 * getLighterShade for the bottom rows.
	 */
	private final LabelFactory factory = new LabelFactory();

	/**
	 * Smaller dimension the current cache was built for. Its initial 0 is never compared while
	 * cache is still null, so the first getLayers call always builds, even for a 0 by 0 view.
	 */
	private int cachedMin;
	/**
	 * Layers from the most recent build. It is null until the first getLayers call and is replaced
	 * whenever the smaller dimension changes.
	 */
	private Layer2[] cache;
	/**
	 * These are static, so each constructor call overwrites them for all instances, and the
	 * builders read these fields rather than this.palette. Two providers with different palettes
	 * therefore both build with the colors of whichever one was constructed last. color7 to
	 * color15 copy palette indices 7 to 15; the other four are derived from the selected color.
	 */
	public static int color7, color8, color9, color10, color11, color12, color13, color14, color15, baseColor, baseShade, highlight, highlightShade;

	public ZoomLevelProvider(final String name, final Palette palette) {
		// Runs before any field is assigned, so if checkName throws, no static color is
		// overwritten; name is not used anywhere else.
		Layer2.checkName(name);
		this.palette = palette;
        // Copies palette entries 7 to 15 into the matching static fields, and builders pass these
        // straight to createItem. Only some builders read color13 and color15, and color14 is
        // assigned here but read by none of the builders.
        color7 = palette.getColor(7);
        color8 = palette.getColor(8);
        color9 = palette.getColor(9);
        color10 = palette.getColor(10);
        color11 = palette.getColor(11);
        color12 = palette.getColor(12);
        color13 = palette.getColor(13);
        color14 = palette.getColor(14);
        color15 = palette.getColor(15);
        // One mode test picks both the getSelectedColor argument and the highlight branch below,
        // so all four derived colors switch together when the mode changes.
        baseColor = palette.getSelectedColor(palette.getMode() != 0);
        // Calls getSelectedColor a second time with the same argument and then shifts its
        // brightness by 102 through ColorMath.adjustBrightness.
        baseShade = ColorMath.adjustBrightness(palette.getSelectedColor(palette.getMode() != 0), 102);
        // In a non-zero mode both highlight fields become the fixed value 0xFF0000 whatever color
        // is selected. In mode 0, highlight is baseColor adjusted by -51 and highlightShade is
        // baseShade adjusted by 153. Only buildSetH, K, L and N read these two, and M reads them
        // through L.
        highlight = palette.getMode() != 0 ? 0xFF0000 : ColorMath.adjustBrightness(baseColor, -51);
        highlightShade = palette.getMode() != 0 ? 0xFF0000 : ColorMath.adjustBrightness(baseShade, 153);
	}

	// Returns a copy of the cached layers while the smaller dimension is unchanged.
	Layer2[] getLayers(int w, int h) {
		// Only the smaller side keys the cache, so 800x600 and 600x900 both map to 600 and share
		// one set of layers.
		final int min = Math.min(w, h);
		// On a hit the caller gets a new array holding the same Layer2 references. Reordering or
		// nulling its slots leaves the cache alone, but any change made to a Layer2 object is seen
		// by every caller.
		if (cache != null && min == cachedMin) {
			final Layer2[] copy = new Layer2[cache.length];
			System.arraycopy(cache, 0, copy, 0, cache.length);
			return copy;
		}
		// On a miss the new size is recorded, and the array returned below is the cache array
		// itself, not a copy; only later hits go through the copying path above.
		cachedMin = min;
		return (cache = createLayers(min));
	}

	/**
	 * Builds all fourteen layers from scratch for one smaller-side length. This method neither
	 * reads nor writes cache or cachedMin, which getLayers handles.
	 */
	private Layer2[] createLayers(int min) {
		// scale the relative weights to the smaller view dimension
		final float[] sizes = new float[WEIGHTS.length];
		// Each size is min * weight * 1.725, so all ten scale linearly with the view. For min =
		// 400, s[0] = 400 * 0.136 * 1.725 = 93.84, s[2] = 40.02 and s[9] = 1.38. With min = 0
		// every size is 0, and the float divisions in the builders then give NaN instead of
		// throwing.
		for (int k = 0; k < sizes.length; ++k) {
			//noinspection MagicNumber
			sizes[k] = min * WEIGHTS[k] * 1.725f;
		}
		// The first four layers get 8 as their first Layer2 argument and the other ten get 10;
		// every layer passes true as its second argument.
		final int size8 = 8;
		final int size10 = 10;
		
		// The array order is the layer order callers receive: index 0 comes from buildSetA and
		// index 13 from buildSetN. Every builder gets the same sizes array, and none of them
		// writes to it.
		return new Layer2[]{
				new Layer2(size8, true, buildSetA(sizes)),
				new Layer2(size8, true, buildSetB(sizes)),
				new Layer2(size8, true, buildSetC(sizes)),
				new Layer2(size8, true, buildSetD(sizes)),
				new Layer2(size10, true, buildSetE(sizes)),
				new Layer2(size10, true, buildSetF(sizes)),
				new Layer2(size10, true, buildSetG(sizes)),
				new Layer2(size10, true, buildSetH(sizes)),
				new Layer2(size10, true, buildSetI(sizes)),
				new Layer2(size10, true, buildSetJ(sizes)),
				new Layer2(size10, true, buildSetK(sizes)),
				new Layer2(size10, true, buildSetL(sizes)),
				new Layer2(size10, true, buildSetM(sizes)),
				new Layer2(size10, true, buildSetN(sizes))
                };
	}

	/**
	 * Dot sizes are fixed at half of s[2], and row sizes run from s[6] up to s[1], so the largest
	 * size comes last. The result puts top in both top slots and bottom in both bottom slots, so
	 * this layer has no separate flat rows.
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetA(final float[] s) {
		// baseSize is both the source of the dot size and the divisor in the connector ratios.
		// Because every s[k] scales with min, those ratios depend only on WEIGHTS: s[6] * 0.5 /
		// s[2] = 0.5 * 0.0162 / 0.058 ≈ 0.140 for any view size.
		final float baseSize = s[2];
		final float dotSizeScale = 0.5f;
		
		
		// Entries line up by index with bottom and both connector rows, which use the same size
		// order except that the connectors' last entry reads s[0]. The first two entries pass
		// false and 0, and the rest pass true and 4.
		final PaintStyle[] top = new PaintStyle[]{
				factory.createItem(color7, s[6], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color8, s[4], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color9, s[3], baseSize * dotSizeScale, true, 4, palette),
				factory.createItem(color10, s[2], baseSize * dotSizeScale, true, 4, palette),
				factory.createItem(color11, s[1], baseSize * dotSizeScale, true, 4, palette),
				factory.createItem(color12, s[1], baseSize * dotSizeScale, true, 4, palette),
		};
		

		// Same sizes as top but through the longer createItem overload, which adds a shade, two
		// 0x808080 values and the trailing false, true, 0 arguments. Every entry here passes 4,
		// including the first two.
		final PaintStyle[] bottom = new PaintStyle[]{
				factory.createItem(
						color7, factory.getLighterShade(color8), 0x808080, 0x808080, s[6], baseSize * dotSizeScale, false, 4, palette,
						false, true, 0),
				factory.createItem(
						color8, factory.getLighterShade(color8), 0x808080, 0x808080, s[4], baseSize * dotSizeScale, false, 4, palette,
						false, true, 0),
				factory.createItem(
						color9, factory.getLighterShade(color8), 0x808080, 0x808080, s[3], baseSize * dotSizeScale, true, 4, palette,
						false, true, 0),
				factory.createItem(
						color10, factory.getLighterShade(color8), 0x808080, 0x808080, s[2], baseSize * dotSizeScale, true, 4, palette,
						false, true, 0),
				factory.createItem(
						color11, factory.getLighterShade(color8), 0x808080, 0x808080, s[1], baseSize * dotSizeScale, true, 4, palette,
						false, true, 0),
				factory.createItem(
						color12, factory.getLighterShade(color8), 0x808080, 0x808080, s[1], baseSize * dotSizeScale, true, 4, palette,
						false, true, 0),
		};

		// All entries use baseColor and baseShade at full baseSize and differ only in the trailing
		// ratio s[k] * 0.5 / baseSize. For the last entry that is 0.5 * 0.136 / 0.058 ≈ 1.17, the
		// only ratio in this row above 1.
		final PaintStyle[] connect1 = new PaintStyle[]{
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[6] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[4] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[3] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, true, 0,
						palette, s[2] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, true, 0,
						palette, s[1] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, true, 0,
						palette, s[0] * dotSizeScale / baseSize),
		};

		// Same arguments as connect1 except that the third entry passes true instead of false,
		// which is the only reason a second array is built.
		final PaintStyle[] connect2 = new PaintStyle[]{
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[6] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[4] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, true, 0,
						palette, s[3] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, true, 0,
						palette, s[2] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, true, 0,
						palette, s[1] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, true, 0,
						palette, s[0] * dotSizeScale / baseSize),
		};
		// The repeated slots hold the same array object, so changing an entry through one slot
		// also changes it in the other.
		return new PaintStyle[][]{top, top, bottom, bottom, connect1, connect2};
	}

	/**
	 * Same shape as buildSetA but one size step smaller, reading s[6], s[5], s[4], s[3], s[2],
	 * s[1], and each bottom entry lightens its own color.
	 */
	private PaintStyle[][] buildSetB(final float[] s) {
		// Dots use half of s[3] except the last entry of each row, which uses half of baseSize2
		// (s[2]).
		final float baseSize = s[3];
		final float baseSize2 = s[2];
		final float dotSizeScale = 0.5f;
		
		final PaintStyle[] top = new PaintStyle[]{
				factory.createItem(color7, s[6], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color8, s[5], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color9, s[4], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color10, s[3], baseSize * dotSizeScale, true, 4, palette),
				factory.createItem(color11, s[2], baseSize * dotSizeScale, true, 4, palette),
				factory.createItem(color12, s[1], baseSize2 * dotSizeScale, true, 4, palette),
		};
		

		final PaintStyle[] bottom = new PaintStyle[]{
				factory.createItem(
						color7, factory.getLighterShade(color7), 0x808080, 0x808080, s[6], baseSize * dotSizeScale, false, 4, palette,
						false, true, 0),
				factory.createItem(
						color8, factory.getLighterShade(color8), 0x808080, 0x808080, s[5], baseSize * dotSizeScale, false, 4, palette,
						false, true, 0),
				factory.createItem(
						color9, factory.getLighterShade(color9), 0x808080, 0x808080, s[4], baseSize * dotSizeScale, false, 4, palette,
						false, true, 0),
				factory.createItem(
						color10, factory.getLighterShade(color10), 0x808080, 0x808080, s[3], baseSize * dotSizeScale, true, 4, palette,
						false, true, 0),
				factory.createItem(
						color11, factory.getLighterShade(color11), 0x808080, 0x808080, s[2], baseSize * dotSizeScale, true, 4, palette,
						false, true, 0),
				factory.createItem(
						color12, factory.getLighterShade(color12), 0x808080, 0x808080, s[1], baseSize2 * dotSizeScale, true, 4, palette,
						false, true, 0),
		};

		// The first ratio is 0.5 * s[6] / s[3] = 0.5 * 0.0162 / 0.039 ≈ 0.208. The last entry
		// takes baseSize2 as its size but computes its ratio as 0.4 * s[1] / baseSize = 0.4 *
		// 0.092 / 0.039 ≈ 0.944.
		final PaintStyle[] connect = new PaintStyle[]{
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[6] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[5] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[4] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, true, 0,
						palette, s[3] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, true, 0,
						palette, s[2] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize2, true, 0,
						palette, 0.4f * s[1] / baseSize),
		};	
		// Both connector slots hold this single array, whereas buildSetA builds two.
		return new PaintStyle[][]{top, top, bottom, bottom, connect, connect};
	}

	/**
	 * Sizes run from s[8] to s[3], and both base sizes are first scaled by 0.8. For min = 400,
	 * baseSize = 0.8 * 400 * 0.0216 * 1.725 ≈ 11.92.
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetC(final float[] s) {
		final float baseSize = s[5] * 0.8f;
		final float baseSize2 = s[4] * 0.8f;
		final float dotSizeScale = 0.5f;

		// The second and third entries share s[7]; only the last two pass true and 4.
		final PaintStyle[] top = new PaintStyle[]{
				factory.createItem(color7, s[8], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color8, s[7], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color9, s[7], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color10, s[5], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color11, s[4], baseSize * dotSizeScale, true, 4, palette),
				factory.createItem(color12, s[3], baseSize2 * dotSizeScale, true, 4, palette),
		};
		
		// Built with exactly the same arguments as top but as a separate array. bottom reads
		// offsetX from these items, so this row must be built before bottom.
		final PaintStyle[] topFlat = new PaintStyle[]{
				factory.createItem(color7, s[8], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color8, s[7], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color9, s[7], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color10, s[5], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color11, s[4], baseSize * dotSizeScale, true, 4, palette),
				factory.createItem(color12, s[3], baseSize2 * dotSizeScale, true, 4, palette),
		};
		
		// Each entry takes the offsetX field of the matching topFlat item in place of a size taken
		// straight from s. So bottom follows whatever createItem stored there, and reordering
		// topFlat would shift every bottom entry.
		final PaintStyle[] bottom = new PaintStyle[]{
				factory.createItem(
						color7, factory.getLighterShade(color7), 0x808080, 0x808080, topFlat[0].offsetX, baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color8, factory.getLighterShade(color8), 0x808080, 0x808080, topFlat[1].offsetX, baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color9, factory.getLighterShade(color9), 0x808080, 0x808080, topFlat[2].offsetX, baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color10, factory.getLighterShade(color10), 0x808080, 0x808080, topFlat[3].offsetX, baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color11, factory.getLighterShade(color11), 0x808080, 0x808080, topFlat[4].offsetX, baseSize * dotSizeScale, true, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color12, factory.getLighterShade(color12), 0x808080, 0x808080, topFlat[5].offsetX, baseSize2 * dotSizeScale, true, 4,
						palette,
						false, true, 0),
		};

		// The last entry switches to baseSize2 both as its size and as the ratio divisor: 0.5 *
		// s[3] / (0.8 * s[4]) = 0.5 * 0.039 / (0.8 * 0.027) ≈ 0.903. The first entry gives 0.5 *
		// 0.0054 / (0.8 * 0.0216) ≈ 0.156.
		final PaintStyle[] connect1 = new PaintStyle[]{
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[8] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[7] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[7] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[5] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, true, 0,
						palette, s[4] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize2, true, 0,
						palette, s[3] * dotSizeScale / baseSize2),
		};

		// A separately built array with the same arguments as connect1.
		final PaintStyle[] connect2 = new PaintStyle[]{
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[8] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[7] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[7] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, s[5] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, true, 0,
						palette, s[4] * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize2, true, 0,
						palette, s[3] * dotSizeScale / baseSize2),
		};
		// First builder so far to return distinct top and topFlat arrays, though bottom still
		// fills both bottom slots.
		return new PaintStyle[][]{top, topFlat, bottom, bottom, connect1, connect2};
	}

	/**
	 * Here top and bottom use the createItem overloads without a dot size, and only the flat rows
	 * pass one. The flat rows also shrink their last three sizes by 0.7; for min = 400, 0.7 * s[5]
	 * = 0.7 * 14.904 ≈ 10.43.
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetD(final float[] s) {
		final float baseSize = s[5] * 0.8f;
		final float baseSize2 = s[4] * 0.8f;
		final float dotSizeScale = 0.5f;

		final PaintStyle[] top = new PaintStyle[]{
				factory.createItem(color7, s[7], false, 0, palette),
				factory.createItem(color8, s[7], false, 0, palette),
				factory.createItem(color9, s[7], false, 0, palette),
				factory.createItem(color10, s[5], false, 0, palette),
				factory.createItem(color11, s[5], false, 0, palette),
				factory.createItem(color12, s[4], true, 4, palette),
		};


		// The fifth entry already switches its dot to baseSize2, one entry earlier than in
		// buildSetC.
		final PaintStyle[] topFlat = new PaintStyle[]{
				factory.createItem(color7, s[7], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color8, s[7], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color9, s[7], baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color10, s[5] * 0.7f, baseSize * dotSizeScale, false, 0, palette),
				factory.createItem(color11, s[5] * 0.7f, baseSize2 * dotSizeScale, false, 0, palette),
				factory.createItem(color12, s[4] * 0.7f, baseSize2 * dotSizeScale, true, 4, palette),
		};

		// Both connector rows below take every ratio from these items' offsetX, so bottom must be
		// built before them.
		final PaintStyle[] bottom = new PaintStyle[]{
				factory.createItem(
						color7, factory.getLighterShade(color7), 0x808080, 0x808080, s[7], false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color8, factory.getLighterShade(color8), 0x808080, 0x808080, s[7], false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color9, factory.getLighterShade(color9), 0x808080, 0x808080, s[6], false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color10, factory.getLighterShade(color10), 0x808080, 0x808080, s[5], false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color11, factory.getLighterShade(color11), 0x808080, 0x808080, s[5], false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color12, factory.getLighterShade(color12), 0x808080, 0x808080, s[4], true, 4,
						palette,
						false, true, 0),
		};

		// Repeats bottom's sizes with the 0.7 factor on the last three and adds the same dot sizes
		// as topFlat, entry by entry.
		final PaintStyle[] bottomFlat = new PaintStyle[]{
				factory.createItem(
						color7, factory.getLighterShade(color7), 0x808080, 0x808080, s[7], baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color8, factory.getLighterShade(color8), 0x808080, 0x808080, s[7], baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color9, factory.getLighterShade(color9), 0x808080, 0x808080, s[6], baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color10, factory.getLighterShade(color10), 0x808080, 0x808080, s[5] * 0.7f, baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color11, factory.getLighterShade(color11), 0x808080, 0x808080, s[5] * 0.7f, baseSize2 * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color12, factory.getLighterShade(color12), 0x808080, 0x808080, s[4] * 0.7f, baseSize2 * dotSizeScale, true, 4,
						palette,
						false, true, 0),
		};

		// Each ratio is bottom[i].offsetX * 0.5, divided by baseSize for the first four entries
		// and by baseSize2 for the last two, matching each entry's own size argument.
		final PaintStyle[] connect1 = new PaintStyle[]{
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, bottom[0].offsetX * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, bottom[1].offsetX * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, bottom[2].offsetX * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, bottom[3].offsetX * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, bottom[4].offsetX * dotSizeScale / baseSize2),
				factory.createItem(
						baseColor, baseShade, baseSize2, true, 0,
						palette, bottom[5].offsetX * dotSizeScale / baseSize2),
		};

		// A separately built array with the same arguments as connect1.
		final PaintStyle[] connect2 = new PaintStyle[]{
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, bottom[0].offsetX * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, bottom[1].offsetX * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, bottom[2].offsetX * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize, false, 0,
						palette, bottom[3].offsetX * dotSizeScale / baseSize),
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, bottom[4].offsetX * dotSizeScale / baseSize2),
				factory.createItem(
						baseColor, baseShade, baseSize2, true, 0,
						palette, bottom[5].offsetX * dotSizeScale / baseSize2),
		};
		// Up to here, the only builder whose six returned rows are all distinct arrays.
		return new PaintStyle[][]{top, topFlat, bottom, bottomFlat, connect1, connect2};
	}

	/**
	 * Uses color13 where earlier builders use color10, with sizes from s[9] to s[5]. In topFlat
	 * the first three entries pass 0 as their dot size.
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetE(final float[] s) {

		// baseSize (s[6]) sizes the shared connector items and the first two bottom dots.
		// baseSize2 (s[5]) sizes every other dot and the last three connector entries.
		final float baseSize = s[6];
		final float baseSize2 = s[5];
		final float dotSizeScale = 0.5f;

		final PaintStyle[] top = new PaintStyle[]{
				factory.createItem(color7, s[9], false, 0, palette),
				factory.createItem(color8, s[9], false, 0, palette),
				factory.createItem(color9, s[8], false, 0, palette),
				factory.createItem(color13, s[6], false, 0, palette),
				factory.createItem(color11, s[5], false, 0, palette),
				factory.createItem(color12, s[5], false, 0, palette),
		};

		final PaintStyle[] topFlat = new PaintStyle[]{
				factory.createItem(color7, s[9], 0, false, 0, palette),
				factory.createItem(color8, s[9], 0, false, 0, palette),
				factory.createItem(color9, s[8], 0, false, 0, palette),
				factory.createItem(color13, s[6], baseSize2 * dotSizeScale, false, 0, palette),
				factory.createItem(color11, s[5], baseSize2 * dotSizeScale, false, 0, palette),
				factory.createItem(color12, s[5], baseSize2 * dotSizeScale, false, 0, palette),
		};

		final PaintStyle[] bottom = new PaintStyle[]{
				factory.createItem(
						color7, factory.getLighterShade(color7), 0x808080, 0x808080, s[9], baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color8, factory.getLighterShade(color8), 0x808080, 0x808080, s[9], baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color9, factory.getLighterShade(color9), 0x808080, 0x808080, s[8], baseSize2 * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color13, factory.getLighterShade(color13), 0x808080, 0x808080, s[6], baseSize2 * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color11, factory.getLighterShade(color11), 0x808080, 0x808080, s[5], baseSize2 * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color12, factory.getLighterShade(color12), 0x808080, 0x808080, s[5], baseSize2 * dotSizeScale, false, 4,
						palette,
						false, true, 0),
		};

		// One item fills the first three slots of connect1, with ratio 0.5 * s[8] / s[6] = 0.5 *
		// 0.0054 / 0.0162 ≈ 0.167 whatever the view size.
		final PaintStyle connect = factory.createItem(
				baseColor, baseShade, baseSize, false, 0,
				palette, s[8] * dotSizeScale / baseSize);

		// Same arguments as connect but a separate createItem call, used only for connect3's first
		// three slots.
		final PaintStyle connect2 = factory.createItem(
				baseColor, baseShade, baseSize, false, 0,
				palette, s[8] * dotSizeScale / baseSize);

		// Three slots hold one reference, so a change to connect shows at all three positions. The
		// remaining entries divide by baseSize2, for example 0.5 * s[6] / s[5] = 0.5 * 0.0162 /
		// 0.0216 = 0.375, and the last two come to 0.5.
		final PaintStyle[] connect1 = new PaintStyle[]{
				connect, connect, connect,
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[6] * dotSizeScale / baseSize2),
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[5] * dotSizeScale / baseSize2),
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[5] * dotSizeScale / baseSize2),
		};

		final PaintStyle[] connect3 = new PaintStyle[]{
				connect2, connect2, connect2,
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[6] * dotSizeScale / baseSize2),
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[5] * dotSizeScale / baseSize2),
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[5] * dotSizeScale / baseSize2),
		};
		// connect1 and connect3 fill the two connector slots, and bottom fills both bottom slots.
		return new PaintStyle[][]{top, topFlat, bottom, bottom, connect1, connect3};
	}

	/**
	 * Same layout as buildSetE with every base size one index smaller, except that the third entry
	 * of each row is half of s[8].
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetF(final float[] s) {

		// With baseSize = s[7], the shared connector ratio is 0.5 * s[8] / s[7] = 0.5 * 0.0054 /
		// 0.0108 = 0.25.
		final float baseSize = s[7];
		final float baseSize2 = s[6];
		final float dotSizeScale = 0.5f;

		final PaintStyle[] top = new PaintStyle[]{
				factory.createItem(color7, s[9], false, 0, palette),
				factory.createItem(color8, s[9], false, 0, palette),
				factory.createItem(color9, 0.5f * s[8], false, 0, palette),
				factory.createItem(color13, s[7], false, 0, palette),
				factory.createItem(color11, s[6], false, 0, palette),
				factory.createItem(color12, s[6], false, 0, palette),
		};


		final PaintStyle[] topFlat = new PaintStyle[]{
				factory.createItem(color7, s[9], 0, false, 0, palette),
				factory.createItem(color8, s[9], 0, false, 0, palette),
				factory.createItem(color9, 0.5f * s[8], 0, false, 0, palette),
				factory.createItem(color13, s[7], baseSize2 * dotSizeScale, false, 0, palette),
				factory.createItem(color11, s[6], baseSize2 * dotSizeScale, false, 0, palette),
				factory.createItem(color12, s[6], baseSize2 * dotSizeScale, false, 0, palette),
		};

		final PaintStyle[] bottom = new PaintStyle[]{
				factory.createItem(
						color7, factory.getLighterShade(color7), 0x808080, 0x808080, s[9], baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color8, factory.getLighterShade(color8), 0x808080, 0x808080, s[9], baseSize * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color9, factory.getLighterShade(color9), 0x808080, 0x808080, 0.5f * s[8], baseSize2 * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color13, factory.getLighterShade(color13), 0x808080, 0x808080, s[7], baseSize2 * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color11, factory.getLighterShade(color11), 0x808080, 0x808080, s[6], baseSize2 * dotSizeScale, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color12, factory.getLighterShade(color12), 0x808080, 0x808080, s[6], baseSize2 * dotSizeScale, false, 4,
						palette,
						false, true, 0),
		};

		final PaintStyle connect = factory.createItem(
				baseColor, baseShade, baseSize, false, 0,
				palette, s[8] * dotSizeScale / baseSize);

		final PaintStyle connect2 = factory.createItem(
				baseColor, baseShade, baseSize, false, 0,
				palette, s[8] * dotSizeScale / baseSize);

		// Later entries give 0.5 * s[7] / s[6] = 0.5 * 0.0108 / 0.0162 ≈ 0.333, then 0.5 * s[6] /
		// s[6] = 0.5 for the last two.
		final PaintStyle[] connect1 = new PaintStyle[]{
				connect, connect, connect,
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[7] * dotSizeScale / baseSize2),
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[6] * dotSizeScale / baseSize2),
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[6] * dotSizeScale / baseSize2),
		};

		final PaintStyle[] connect3 = new PaintStyle[]{
				connect2, connect2, connect2,
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[7] * dotSizeScale / baseSize2),
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[6] * dotSizeScale / baseSize2),
				factory.createItem(
						baseColor, baseShade, baseSize2, false, 0,
						palette, s[6] * dotSizeScale / baseSize2),
		};
		// As in buildSetE, bottom is reused for both bottom slots, and connect1 and connect3 stay
		// distinct.
		return new PaintStyle[][]{top, topFlat, bottom, bottom, connect1, connect3};
	}

	/**
	 * First builder with empty slots: indices 0 and 1 are null in the four plain and flat rows,
	 * while both connector rows fill all six entries.
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetG(float[] s) {

		// Three scales: 0.8 applies to every size in this layer, 0.65 shrinks the flat rows, and
		// 0.85 the flat connector sizes. A topFlat entry therefore gets 0.8 * 0.65 = 0.52 of its
		// s[k].
		final float dotSizeScale = 0.65f;
		final float spacingScale = 0.85f;
		final float scale = 0.8f;

		// Entries 2 and 3 pass an explicit 0 dot size, while entries 4 and 5 use the overload
		// without one.
		final PaintStyle[] top = new PaintStyle[]{
				null, null,
				factory.createItem(color9, scale * s[9], 0, false, 0, palette),
				factory.createItem(color13, scale * s[7], 0, false, 0, palette),
				factory.createItem(color11, scale * s[6], false, 0, palette),
				factory.createItem(color12, scale * s[5], false, 0, palette),
		};


		final PaintStyle[] topFlat = new PaintStyle[]{
				null, null,
				factory.createItem(color9, scale * s[9] * dotSizeScale, 0, false, 0, palette),
				factory.createItem(color13, scale * s[7] * dotSizeScale, 0, false, 0, palette),
				factory.createItem(color11, scale * s[6] * dotSizeScale, false, 0, palette),
				factory.createItem(color12, scale * s[5] * dotSizeScale, false, 0, palette),
		};

		final PaintStyle[] bottom = new PaintStyle[]{
				null, null,
				factory.createItem(
						color9, factory.getLighterShade(color9), 0x808080, 0x808080, scale * s[9],
						0, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color13, factory.getLighterShade(color13), 0x808080, 0x808080, scale * s[7],
						0, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color11, factory.getLighterShade(color11), 0x808080, 0x808080, scale * s[6],
						false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color12, factory.getLighterShade(color12), 0x808080, 0x808080, scale * s[5],
						false, 4,
						palette,
						false, true, 0),
		};


		// Must be built before connector2, which reads offsetX from entries 3 to 5 of this row.
		final PaintStyle[] bottomFlat = new PaintStyle[]{
				null, null,
				factory.createItem(
						color9, factory.getLighterShade(color9), 0x808080, 0x808080, scale * s[9] * dotSizeScale,
						0, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color13, factory.getLighterShade(color13), 0x808080, 0x808080, scale * s[7] * dotSizeScale,
						0, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color11, factory.getLighterShade(color11), 0x808080, 0x808080, scale * s[6] * dotSizeScale,
						false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color12, factory.getLighterShade(color12), 0x808080, 0x808080, scale * s[5] * dotSizeScale,
						false, 4,
						palette,
						false, true, 0),
		};

		// Declared here because only the connectors use it. It equals s[5], so the last connector
		// ratio reduces to 0.5 * (s[5] / s[5]) = 0.5.
		final float baseSize = s[5];

		// Passes baseColor for both color arguments, unlike connectFlat, with a ratio of 0f. It
		// fills the first three connector slots.
		final PaintStyle connect = factory.createItem(
				baseColor, baseColor, scale * s[7], false, 0,
				palette, 0f);

		// Sized from s[8] rather than s[7], times 0.8 * 0.85 = 0.68.
		final PaintStyle connectFlat = factory.createItem(
				baseColor, baseShade, scale * s[8] * spacingScale, false, 0,
				palette, 0f);

		// Ratios here are 0.5 * s[7] / s[6] ≈ 0.333, 0.5 * s[6] / s[5] = 0.375 and 0.5.
		final PaintStyle[] connector = new PaintStyle[]{
				connect, connect, connect,
				factory.createItem(
						baseColor, baseColor, scale * s[6], false, 0,
						palette, 0.5f * (s[7] / s[6])),
				factory.createItem(
						baseColor, baseShade, scale * baseSize, false, 0,
						palette, 0.5f * (s[6] / baseSize)),
				factory.createItem(
						baseColor, baseShade, scale * baseSize, false, 0,
						palette, 0.5f * (s[5] / baseSize)),
		};

		// Each entry adds the matching bottomFlat offsetX as an extra argument. Its ratio compares
		// the 0.65-scaled dot with the 0.85-scaled size, for example 0.5 * (0.0108 * 0.65 /
		// (0.0216 * 0.85)) ≈ 0.191.
		final PaintStyle[] connector2 = new PaintStyle[]{
				connectFlat, connectFlat, connectFlat,
				factory.createItem(
						baseColor, baseShade, scale * s[5] * spacingScale, bottomFlat[3].offsetX, false, 0,
						palette, 0.5f * (s[7] * dotSizeScale / (s[5] * spacingScale))),
				factory.createItem(
						baseColor, baseShade, scale * baseSize * spacingScale, bottomFlat[4].offsetX, false, 0,
						palette, 0.5f * (s[6] * dotSizeScale / (baseSize * spacingScale))),
				factory.createItem(
						baseColor, baseShade, scale * baseSize * spacingScale, bottomFlat[5].offsetX, false, 0,
						palette, 0.5f * (s[5] * dotSizeScale / (baseSize * spacingScale))),
		};


		return new PaintStyle[][]{top, topFlat, bottom, bottomFlat, connector, connector2};
	}

	/**
	 * Three leading nulls in the plain and flat rows, dot scale 0.6 and connector scale 0.8. The
	 * last three entries of both connector rows take the highlight colors and bottomFlat offsets,
	 * with a ratio of 0.
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetH(float[] s) {

		final float dotSizeScale = 0.6f;
		final float spacingScale = 0.8f;

		final PaintStyle[] top = new PaintStyle[]{
				null, null, null,
				factory.createItem(color13, s[8], 0, false, 0, palette),
				factory.createItem(color11, s[7], false, 0, palette),
				factory.createItem(color12, s[5], false, 0, palette),
		};


		final PaintStyle[] topFlat = new PaintStyle[]{
				null, null, null,
				factory.createItem(color13, s[8] * dotSizeScale, 0, false, 0, palette),
				factory.createItem(color11, s[7] * dotSizeScale, false, 0, palette),
				factory.createItem(color12, s[5] * dotSizeScale, false, 0, palette),
		};

		final PaintStyle[] bottom = new PaintStyle[]{
				null, null, null,
				factory.createItem(
						color13, factory.getLighterShade(color13), 0x808080, 0x808080, s[8],
						0, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color11, factory.getLighterShade(color11), 0x808080, 0x808080, s[7],
						false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color12, factory.getLighterShade(color12), 0x808080, 0x808080, s[5],
						false, 4,
						palette,
						false, true, 0),
		};


		final PaintStyle[] bottomFlat = new PaintStyle[]{
				null, null, null,
				factory.createItem(
						color13, factory.getLighterShade(color13), 0x808080, 0x808080, s[8] * dotSizeScale,
						0, false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color11, factory.getLighterShade(color11), 0x808080, 0x808080, s[7] * dotSizeScale,
						false, 4,
						palette,
						false, true, 0),
				factory.createItem(
						color12, factory.getLighterShade(color12), 0x808080, 0x808080, s[5] * dotSizeScale,
						false, 4,
						palette,
						false, true, 0),
		};

		// Both shared connector items use s[5], the flat one times 0.8, and they fill the first
		// three slots of their rows.
		final PaintStyle connect = factory.createItem(
				baseColor, baseShade, s[5], false, 0,
				palette, 0f);

		final PaintStyle connectFlat = factory.createItem(
				baseColor, baseShade, s[5] * spacingScale, false, 0,
				palette, 0f);

		// Reads bottomFlat offsets, not bottom's, so bottomFlat must be built first; sizes step
		// through s[7], s[6] and s[5].
		final PaintStyle[] connector = new PaintStyle[]{
				connect, connect, connect,
				factory.createItem(
						baseColor, baseShade, highlight, highlightShade, s[7],
						bottomFlat[3].offsetX, false, 0,
						palette, 0f),
				factory.createItem(
						baseColor, baseShade, highlight, highlightShade, s[6],
						bottomFlat[4].offsetX, false, 0,
						palette, 0f),
				factory.createItem(
						baseColor, baseShade, highlight, highlightShade, s[5],
						bottomFlat[5].offsetX, false, 0,
						palette, 0f),
		};

		// Sizes are one index lower than in connector, s[6], s[5] and s[4], each times 0.8, with
		// the same bottomFlat offsets.
		final PaintStyle[] connector2 = new PaintStyle[]{
				connectFlat, connectFlat, connectFlat,
				factory.createItem(
						baseColor, baseShade, highlight, highlightShade, s[6] * spacingScale,
						bottomFlat[3].offsetX, false, 0,
						palette, 0f),
				factory.createItem(
						baseColor, baseShade, highlight, highlightShade, s[5] * spacingScale,
						bottomFlat[4].offsetX, false, 0,
						palette, 0f),
				factory.createItem(
						baseColor, baseShade, highlight, highlightShade, s[4] * spacingScale,
						bottomFlat[5].offsetX, false, 0,
						palette, 0f),
		};


		return new PaintStyle[][]{top, topFlat, bottom, bottomFlat, connector, connector2};
	}

	/**
	 * dotSizeScale2 is 1, so each flat row has the same sizes as its plain row. bottom uses the
	 * same short overload as top, with no shade or 0x808080 values.
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetI(float[] s) {

		final float dotSizeScale2 = 1f;

		final PaintStyle[] top = new PaintStyle[]{
				null, null, null,
				factory.createItem(color13, s[8], 0, false, 0, palette),
				factory.createItem(color11, s[7], 0, false, 0, palette),
				factory.createItem(color12, s[6], 0, false, 0, palette),
		};


		final PaintStyle[] topFlat = new PaintStyle[]{
				null, null, null,
				factory.createItem(color13, s[8] * dotSizeScale2, 0, false, 0, palette),
				factory.createItem(color11, s[7] * dotSizeScale2, 0, false, 0, palette),
				factory.createItem(color12, s[6] * dotSizeScale2, 0, false, 0, palette),
		};

		final PaintStyle[] bottom = new PaintStyle[]{
				null, null, null,
				factory.createItem(color13, s[8], 0, false, 0, palette),
				factory.createItem(color11, s[7], 0, false, 0, palette),
				factory.createItem(color12, s[6], 0, false, 0, palette),
		};


		final PaintStyle[] bottomFlat = new PaintStyle[]{
				null, null, null,
				factory.createItem(color13, s[8] * dotSizeScale2, 0, false, 0, palette),
				factory.createItem(color11, s[7] * dotSizeScale2, 0, false, 0, palette),
				factory.createItem(color12, s[6] * dotSizeScale2, 0, false, 0, palette),
		};

		final PaintStyle connect = factory.createItem(
				baseColor, baseShade, s[6], false, 0,
				palette, 0f);

		final PaintStyle connectFlat = factory.createItem(
				baseColor, baseShade, s[6] * dotSizeScale2, false, 0,
				palette, 0f);

		// connect fills four slots, covering the three null positions plus index 3. The last two
		// entries use s[6] and s[5] with a 0 ratio.
		final PaintStyle[] connector = new PaintStyle[]{
				connect, connect, connect, connect,
				factory.createItem(
						baseColor, baseShade, s[6], false, 0,
						palette, 0f),
				factory.createItem(
						baseColor, baseShade, s[5], false, 0,
						palette, 0f),
		};

		final PaintStyle[] connector2 = new PaintStyle[]{
				connectFlat, connectFlat, connectFlat, connectFlat,
				factory.createItem(
						baseColor, baseShade, s[6] * dotSizeScale2, false, 0,
						palette, 0f),
				factory.createItem(
						baseColor, baseShade, s[5] * dotSizeScale2, false, 0,
						palette, 0f),
		};


		return new PaintStyle[][]{top, topFlat, bottom, bottomFlat, connector, connector2};
	}

	/**
	 * Same rows as buildSetI. The connectors use the createItem overload without a trailing ratio,
	 * and the shared item is sized from s[7] instead of s[6].
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetJ(float[] s) {

		final float dotSizeScale2 = 1f;

		final PaintStyle[] top = new PaintStyle[]{
				null, null, null,
				factory.createItem(color13, s[8], 0, false, 0, palette),
				factory.createItem(color11, s[7], 0, false, 0, palette),
				factory.createItem(color12, s[6], 0, false, 0, palette),
		};


		final PaintStyle[] topFlat = new PaintStyle[]{
				null, null, null,
				factory.createItem(color13, s[8] * dotSizeScale2, 0, false, 0, palette),
				factory.createItem(color11, s[7] * dotSizeScale2, 0, false, 0, palette),
				factory.createItem(color12, s[6] * dotSizeScale2, 0, false, 0, palette),
		};

		final PaintStyle[] bottom = new PaintStyle[]{
				null, null, null,
				factory.createItem(color13, s[8], 0, false, 0, palette),
				factory.createItem(color11, s[7], 0, false, 0, palette),
				factory.createItem(color12, s[6], 0, false, 0, palette),
		};


		final PaintStyle[] bottomFlat = new PaintStyle[]{
				null, null, null,
				factory.createItem(color13, s[8] * dotSizeScale2, 0, false, 0, palette),
				factory.createItem(color11, s[7] * dotSizeScale2, 0, false, 0, palette),
				factory.createItem(color12, s[6] * dotSizeScale2, 0, false, 0, palette),
		};

		final PaintStyle connect = factory.createItem(
				baseColor, baseShade, s[7], false, 0,
				palette);

		final PaintStyle connectFlat = factory.createItem(
				baseColor, baseShade, s[7] * dotSizeScale2, false, 0,
				palette);

		final PaintStyle[] connector = new PaintStyle[]{
				connect, connect, connect, connect,
				factory.createItem(
						baseColor, baseShade, s[6], false, 0,
						palette),
				factory.createItem(
						baseColor, baseShade, s[5], false, 0,
						palette),
		};

		final PaintStyle[] connector2 = new PaintStyle[]{
				connectFlat, connectFlat, connectFlat, connectFlat,
				factory.createItem(
						baseColor, baseShade, s[6] * dotSizeScale2, false, 0,
						palette),
				factory.createItem(
						baseColor, baseShade, s[5] * dotSizeScale2, false, 0,
						palette),
		};

		return new PaintStyle[][]{top, topFlat, bottom, bottomFlat, connector, connector2};
	}

	/**
	 * Four leading nulls, with only color11 and color12 in the visible entries. Every connector
	 * item passes the highlight pair.
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetK(float[] s) {

		final float dotSizeScale2 = 1f;


		final PaintStyle[] top = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[8], 0, false, 0, palette),
				factory.createItem(color12, s[7], 0, false, 0, palette),
		};


		final PaintStyle[] topFlat = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[8] * dotSizeScale2, 0, false, 0, palette),
				factory.createItem(color12, s[7] * dotSizeScale2, 0, false, 0, palette),
		};

		final PaintStyle[] bottom = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[8], 0, false, 0, palette),
				factory.createItem(color12, s[7], 0, false, 0, palette),
		};


		final PaintStyle[] bottomFlat = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[8] * dotSizeScale2, 0, false, 0, palette),
				factory.createItem(color12, s[7] * dotSizeScale2, 0, false, 0, palette),
		};

		final PaintStyle connect = factory.createItem(
				baseColor, baseShade, highlight, highlightShade, s[6], false, 0,
				palette);

		final PaintStyle connectFlat = factory.createItem(
				baseColor, baseShade, highlight, highlightShade, s[6] * dotSizeScale2, false, 0,
				palette);

		// connect covers five of the six slots; only the last entry differs, sized from s[5].
		final PaintStyle[] connector = new PaintStyle[]{
				connect, connect, connect, connect, connect,
				factory.createItem(
						baseColor, baseShade, highlight, highlightShade, s[5], false, 0,
						palette),
		};

		final PaintStyle[] connector2 = new PaintStyle[]{
				connectFlat, connectFlat, connectFlat, connectFlat, connectFlat,
				factory.createItem(
						baseColor, baseShade, highlight, highlightShade, s[5] * dotSizeScale2, false, 0,
						palette),
		};


		return new PaintStyle[][]{top, topFlat, bottom, bottomFlat, connector, connector2};
	}

	/**
	 * Like buildSetK but with color15 in the last slot and the overload without a dot size. Each
	 * connector row is one item repeated six times.
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetL(float[] s) {

		final float dotSizeScale2 = 1f;


		final PaintStyle[] top = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[8], false, 0, palette),
				factory.createItem(color15, s[7], false, 0, palette),
		};


		final PaintStyle[] topFlat = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[8] * dotSizeScale2, false, 0, palette),
				factory.createItem(color15, s[7] * dotSizeScale2, false, 0, palette),
		};

		final PaintStyle[] bottom = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[8], false, 0, palette),
				factory.createItem(color15, s[7], false, 0, palette),
		};


		final PaintStyle[] bottomFlat = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[8] * dotSizeScale2, false, 0, palette),
				factory.createItem(color15, s[7] * dotSizeScale2, false, 0, palette),
		};

		final PaintStyle connect = factory.createItem(
				baseColor, baseShade, highlight, highlightShade, s[6], false, 0,
				palette);

		final PaintStyle connectFlat = factory.createItem(
				baseColor, baseShade, highlight, highlightShade, s[6] * dotSizeScale2, false, 0,
				palette);

		// All six slots hold the same connect reference, so a change to it shows everywhere in
		// this row.
		final PaintStyle[] connector = new PaintStyle[]{
				connect, connect, connect, connect, connect, connect,
		};

		final PaintStyle[] connector2 = new PaintStyle[]{
				connectFlat, connectFlat, connectFlat, connectFlat, connectFlat, connectFlat,
		};


		return new PaintStyle[][]{top, topFlat, bottom, bottomFlat, connector, connector2};
	}

	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetM(float[] s) {
		// Calls buildSetL again, so layer 12 gets new row arrays built with the same arguments as
		// layer 11 and does not share layer 11's arrays.
		return buildSetL(s);
	}

	/**
	 * Same as buildSetL except that the two visible entries use s[9] and s[8], one index smaller
	 * (1.38 and about 3.73 for min = 400); the connectors still use s[6].
	 */
	@SuppressWarnings("Duplicates")
	private PaintStyle[][] buildSetN(float[] s) {

		final float dotSizeScale2 = 1f;


		final PaintStyle[] top = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[9], false, 0, palette),
				factory.createItem(color15, s[8], false, 0, palette),
		};


		final PaintStyle[] topFlat = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[9] * dotSizeScale2, false, 0, palette),
				factory.createItem(color15, s[8] * dotSizeScale2, false, 0, palette),
		};

		final PaintStyle[] bottom = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[9], false, 0, palette),
				factory.createItem(color15, s[8], false, 0, palette),
		};


		final PaintStyle[] bottomFlat = new PaintStyle[]{
				null, null, null, null,
				factory.createItem(color11, s[9] * dotSizeScale2, false, 0, palette),
				factory.createItem(color15, s[8] * dotSizeScale2, false, 0, palette),
		};

		final PaintStyle connect = factory.createItem(
				baseColor, baseShade, highlight, highlightShade, s[6], false, 0,
				palette);

		final PaintStyle connectFlat = factory.createItem(
				baseColor, baseShade, highlight, highlightShade, s[6] * dotSizeScale2, false, 0,
				palette);

		final PaintStyle[] connector = new PaintStyle[]{
				connect, connect, connect, connect, connect, connect,
		};

		final PaintStyle[] connector2 = new PaintStyle[]{
				connectFlat, connectFlat, connectFlat, connectFlat, connectFlat, connectFlat,
		};


		return new PaintStyle[][]{top, topFlat, bottom, bottomFlat, connector, connector2};
	}
}
