/*
 * Shows a menu about the model's current source and opens details on request. When the source type
 * is 3, items come from the model's alternate segments, each parsed into a MapInfo and labelled by
 * its type and offset. Otherwise, items trace the source's entries as a timeline, from a first row
 * through the rows between to a final row. Both paths list the visible option fields first.
 * execute loops: a chosen item that carries a MapInfo opens a second menu of its names and times,
 * and a null selection ends the loop.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class TimelineScreen extends ConfigurableScreen {
	private final MapModel model;
	private final TripInfoList options;
	/**
	 * A mirrored copy of image 148, built the first time a type-6 icon is needed and reused after
	 * that.
	 */
	private Image cachedImage;

	public TimelineScreen(
			final MainController controller,
			final MapModel model,
			final TripInfoList options) {
		super(controller);
		this.model = model;
		this.options = options;
	}

	/**
	 * Uses the same type-3 test that buildItems uses to choose row items; here it decides whether
	 * the menu gets the item command.
	 */
	private boolean isHeaderRow() {
		if (model.hasSource()) {
			final Byte type = model.getSource().getType();
			if (type != null && type.byteValue() == 3) {
				return true;
			}
		}
		return false;
	}

	private MenuItemSpec[] buildItems() {
		if (!model.hasSource()) {
			return new MenuItemSpec[0];
		}
		final SegmentView source = model.getSource();
		final Vector vector = new Vector();

		boolean added = false;
		final Byte type = model.getSource().getType();
		if (type != null && type.byteValue() == 3) {
			addRowItems(source, vector);
			added = true;
		}

		if (!added) {
			addTimelineItems(source, vector);
		}

		final MenuItemSpec[] items = new MenuItemSpec[vector.size()];
		vector.copyInto(items);
		return items;
	}

	private void addRowItems(final SegmentView source, final Vector vector) {
		final StringBuffer infoBuf = new StringBuffer();
		final StringBuffer titleBuf = new StringBuffer();
		// Option items come before the records, and the highlight square they return backs every
		// record icon.
		final Image anchorImage = addOptionItems(vector);

		final DataRecord[] records = model.getAlternateSegments();

		for (int i = 0; i < records.length; ++i) {
			final MapInfo poi = records[i].parseMessage();
			final int type = poi.getType();
			ImageLayer icon = null;
			MapInfo info = null;
			infoBuf.setLength(0);
			titleBuf.setLength(0);

			// Types 0-5 and 7 produce an item only for offset 0 or 1, and only offset-0 items
			// carry the MapInfo that execute opens; other offsets and types are skipped.
			switch (type) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 7:
				switch (poi.getOffset()) {
				case 0:
					icon = createIcon(type, 35);
					infoBuf.append('[').append(poi.getShortName()).append(']');
					infoBuf.append(' ').append(LocaleStrings.getString(486)).append(' ');
					infoBuf.append(poi.getDescription());
					titleBuf.append(poi.getLongName());
					info = poi;
					break;
				case 1:
					icon = createIcon(type, 36);
					infoBuf.append(poi.getLongName());
					titleBuf.append(LocaleStrings.getString(490)).append(' ');
					titleBuf.append(poi.getDescription());
					break;
				default:
					continue;
				}
				break;
			case 6:
				icon = createIcon(type, -1);
				// The first and last records get distinct labels; a single record takes the first
				// branch.
				if (i == 0) {
					infoBuf.append(LocaleStrings.getString(932));
					titleBuf.append(LocaleStrings.getString(493)).append(' ');
					titleBuf.append(poi.getDescription());
				} else if (i == records.length - 1) {
					infoBuf.append(LocaleStrings.getString(493)).append(' ');
					infoBuf.append(poi.getDescription());
					titleBuf.append(LocaleStrings.getString(916));
				} else {
					infoBuf.append(LocaleStrings.getString(493)).append(' ');
					infoBuf.append(poi.getDescription());
				}
				break;
			default:
				continue;
			}

			// The expiry time is shifted by the server time offset before formatting; the last
			// argument is 2 for offset 1 and 0 otherwise.
			final MenuItemSpec item = ComponentFactory.create(infoBuf.toString(), info,
					new ImageLayer(anchorImage, icon, true), Utils.formatTime(poi.getExpiresAt()
							+ MainController.getInstance().getEventBus().getServerTimeOffset()), titleBuf
							.toString(), poi.getOffset() == 1 ? 2 : 0);
			vector.addElement(item);
		}

		if (source.getName() != null && source.getName().length() > 0) {
			vector.addElement(ComponentFactory.create(source.getName(), null, null, null, LocaleStrings.getString(741)));
		}
	}

	/**
	 * Returns a 40x40 highlight square, or null when the colour id is -1; hidden fields are
	 * skipped, and a field id of -1 gives an item without an icon.
	 */
	private Image addOptionItems(final Vector vector) {
		final int id = ServiceFactory.createImpl().getHighlightColor();
		final Image anchorImage = id != -1 ? GraphicsUtil.createSolidImage(id, 40, 40) : null;

		if (!options.isEmpty()) {
			for (int i = 0; i < options.getCount(); i++) {
				if (!options.isFieldVisible(i)) {
					continue;
				}

				ImageLayer icon = null;
				if (options.getFieldId(i) != -1) {
					final ImageLayer icon2;
					if (anchorImage != null) {
						icon2 = new ImageLayer(anchorImage, new ImageItem(this.container, options.getFieldId(i)),
								true);
					} else {
						icon2 = new ImageItem(this.container, options.getFieldId(i));
					}
					icon = icon2;
				}

				vector.addElement(ComponentFactory.create(LocaleStrings.getString(options.getFieldIcon(i)), null, icon, null, options
						.getFieldValue(i)));
			}
		}

		return anchorImage;
	}

	/**
	 * end is entry 0's value and start begins there. Each emitted row shows start minus the next
	 * entry's value, and start then moves to that value. With values 10.0 and 6.5, the first row
	 * shows 3.5 and its middle text ends in 3.5.
	 */
	private void addTimelineItems(final SegmentView source, final Vector vector) {
		final float end = source.getValue(0);
		final long endTime = source.getRowCount();
		addOptionItems(vector);

		final RoutePoint point = new RoutePoint();
		final StringBuffer buffer = new StringBuffer();

		float start = end;
		final int n = source.getEntryCount();

		final String title = LocaleStrings.getString(932);
		vector.addElement(ComponentFactory.create(title, null, new HalfSizeIcon(this.container, mapIconCode((short) -1,
				false)), null, formatSegment(point, buffer, source.getEntry(0))));

		for (int i = 0; i < n; ++i) {
			final DataRecord[] rows = source.getRow(i);

			if (rows != null) {
				float timeStart = 0;
				String tripInfo = "";
				// The last entry has no next one, so timeStart stays 0 and tripInfo stays empty;
				// an empty summary falls back to the entry after next.
				if (i + 1 < n) {
					timeStart = source.getValue(i + 1);
					tripInfo = formatSegment(point, buffer, source.getEntry(i + 1));
				}
				if ("".equals(tripInfo) && i + 2 < n) {
					tripInfo = formatSegment(point, buffer, source.getEntry(i + 2));
				}

				for (int j = 0; j < rows.length; ++j) {
					final DataRecord row = rows[j];

					if (row == null || row.isSimpleKind()) {
						final int icon;
						if (row == null) {
							icon = mapIconCode((short) -1, false);
						} else if (row.isFlagKind()) {
							if (row.getSecondByte() == 0xff) {
								icon = mapIconCode((short) -1, true);
							} else {
								icon = mapIconCode(row.getLowByte(), true);
							}
						} else {
							icon = mapIconCode(row.getKind(), false);
						}

						// mapIconCode returns 0 only for an unlisted code without the important
						// bit, so such rows add no item and leave start where it was.
						if (icon != 0) {
							final String duration = Utils.formatDuration(endTime - row.getPayloadInt());
							String middle = LocaleStrings.formatDouble(end - timeStart);

							middle = new StringBuffer().append(duration).append(" / ").append(middle)
									.toString();

							vector.addElement(ComponentFactory.create(tripInfo, null, new HalfSizeIcon(
									this.container, icon), LocaleStrings.formatDouble(start - timeStart), middle));

							start = timeStart;
						}
					}
					else {
						final String duration = LocaleStrings.formatDouble(end - timeStart);

						if (row.isExtendedKind()) {
							if (row.isMidRange()) {
								vector.addElement(ComponentFactory.create(tripInfo, null, new ImageItem(this.container,
										111), LocaleStrings.formatDouble(start
										- timeStart), duration));
							} else if (row.isKind24()) {
								vector.addElement(ComponentFactory.create(tripInfo, null, new ImageItem(this.container,
										88), LocaleStrings.formatDouble(start - timeStart),
										duration));
							} else if (row.isKind25()) {
								vector.addElement(ComponentFactory.create(tripInfo, null, new ImageItem(this.container,
										24), LocaleStrings
										.formatDouble(start - timeStart), duration));
							}

							// Extended rows move start even when none of the three kinds matched
							// and no item was added.
							start = timeStart;
						}
					}
				}
			}

			// The final row always closes the list, showing the last entry's value and the full
			// endTime duration.
			if (i == n - 1) {
				final float endValue = source.getValue(i);

				final String duration = Utils.formatDuration(endTime);
				final String middle = new StringBuffer().append(duration).append(" / ").append(
						LocaleStrings.formatDouble(end - endValue)).toString();

				vector.addElement(ComponentFactory.create(LocaleStrings.getString(916),
						null, new HalfSizeIcon(this.container, mapIconCode((short) -1,
								false)), LocaleStrings.formatDouble(endValue), middle));
			}
		}
	}

	/**
	 * Types 0-5 and 7 build a type icon, with an overlay only when icon is not -1; type 6 reuses
	 * the mirrored image; any other type gives null.
	 */
	private ImageLayer createIcon(final int type, final int icon) {
		switch (type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
			return new ImageItem(this.container, type, 1, icon != -1 ? new ImageItem(this.container, icon) : null);
		case 6:
			if (cachedImage == null) {
				final Image origin = this.container.getImage(148);
				final int width = origin.getWidth();
				final int height = origin.getHeight();
				// transform 2: mirrored
				cachedImage = Image.createImage(origin, 0, 0, width, height, 2);
			}
			return new ImageLayer(cachedImage);
		}
		return null;
	}

	/**
	 * Missing or mismatched arrays give an empty menu. The first label gets overlay 35, the last
	 * gets 36 and the ones between get none; a single label gets 35.
	 */
	private MenuItemSpec[] buildListItems(final String[] labels,
			final long[] values,
			final int type) {
		if (labels == null || values == null || labels.length != values.length) {
			return new MenuItemSpec[0];
		}

		final MenuItemSpec[] items = new MenuItemSpec[labels.length];

		for (int i = 0; i < labels.length; ++i) {
			items[i] = ComponentFactory
					.create(labels[i], null, createIcon(type, i == 0 ? 35
							: i == labels.length - 1 ? 36 : -1),
							Utils.formatTime(values[i]
									+ MainController.getInstance().getEventBus().getServerTimeOffset()), null);
		}

		return items;
	}

	/**
	 * Loads entry index into the shared point, then joins the duration and distance texts as
	 * "duration [distance]". A distance of exactly "/" is dropped and a trailing slash is trimmed,
	 * so "12 min" and " 3 km/" give "12 min [3 km]".
	 */
	private String formatSegment(
			final RoutePoint point,
			final StringBuffer buffer,
			final int index) {
		buffer.setLength(0);
		model.getStore().getSecond().setElementAt(index, point);

		String text = model.getStore().getFirst().getTime(point.getDuration());
		if (text != null && !"".equals(text)) {
			buffer.append(text.trim());
		}

		text = model.getStore().getProfile().getTime(point.getDistance());
		if (text != null && !text.equals("/")) {
			text = text.trim();

			if (text.endsWith("/")) {
				text = text.substring(0, text.length() - 1);
			}

			if (buffer.length() > 0) {
				buffer.append(" [").append(text).append(']');
			} else {
				buffer.append(text);
			}
		}
		return buffer.toString();
	}

	/**
	 * Codes -1 and 23 return 48 directly, without the important bit. Listed codes map to fixed
	 * ids, and important sets bit 3, so code 0 gives 38, or 46 when important.
	 */
	private int mapIconCode(final short code, final boolean important) {
		int icon = 0;

		switch (code) {
		case -1:
			return 48;
		case 0:
			icon = 38;
			break;
		case 1:
			icon = 37;
			break;
		case 2:
			icon = 39;
			break;
		case 3:
			icon = 34;
			break;
		case 4:
			icon = 36;
			break;
		case 5:
			icon = 33;
			break;
		case 6:
			icon = 35;
			break;
		case 7:
			icon = 32;
			break;
		case 10:
			icon = 49;
			break;
		case 11:
			icon = 50;
			break;
		case 23:
			return 48;
		}

		if (important) {
			icon |= 1 << 3;
		}

		return icon;
	}

	public void execute() {
		final TileSource provider = container.createMenu(LocaleStrings.getString(295),
				buildItems(), isHeaderRow() ? container.itemCommand : null, container.backCommand, null, false, null);

		while (true) {
			// Each pass shows the main menu again, and a null item ends the loop.
			final MenuItemSpec spec = provider.getProvider().item;
			if (spec == null) {
				break;
			}

			if (spec.getData() != null && spec.getData() instanceof MapInfo) {
				final MapInfo poi = (MapInfo) spec.getData();

				final MenuItemSpec[] items = buildListItems(poi.getNames(), poi.getTimes(), poi.getType());
				final StringBuffer buffer = new StringBuffer();
				buffer.append(LocaleStrings.getString(489)).append(' ').append(
						poi.getShortName());

				// The detail menu's result is ignored; once it closes, the loop shows the main
				// menu again.
				container.createMenu(buffer.toString(), items, null, container.backCommand, null, false, null).getProvider();
			}
		}
	}
}
