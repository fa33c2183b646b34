package unnamed;

import javax.microedition.lcdui.Graphics;

public class MarkerPainter implements EventFilter {
	private IndexSet hits = new IndexSet(5);

	private final float[] screenPoint = new float[2];

	private final CalloutRenderer labelPainter;

	public MarkerPainter(CalloutRenderer dc) {
		labelPainter = dc;
	}

	public boolean onEvent(SelectionListener source, int eventId, Object param) {
		hits.add(eventId);
		return true;
	}

	public boolean paintMarkers(Graphics g, PathRenderer pathOutput,
			LocationContext[] locArray, boolean flagA, boolean hasData,
			boolean hasArea) {
		if (pathOutput.getLength() < 1) {
			return false;
		} else {
			boolean hasMarkers = false;
			ConeProjection proj = pathOutput.getSurface();
			Quadrilateral outline = pathOutput.getOutline();

			for (int i = 0; i < locArray.length; i++) {
				if (!locArray[i].getPosition().hasSource() || !hasData) {
					ItemDispatcher data = locArray[i].getPosition().getPrimaryListeners();
					if (data != null) {
						int labelHeight = CalloutRenderer.heightWithPadding(
								g.getFont(), "", false);
						int radius = labelHeight / 4;
						int[] screenResult = new int[2];
						ConfigEntry dataEntry = new ConfigEntry();
						hits = new IndexSet(5);
						BoundingBox points = locArray[i]
								.resolveOverride(pathOutput.getPathOutput());
						data
								.dispatchItems(
										points,
										this, dataEntry, null);
						int[] ids = hits.toArray();
						if (ids.length > 1) {
							Utils.quickSortRange(ids, 0, ids.length - 1);
						}

						int drawnCount = 0;

						for (int k = 0; k < ids.length; k++) {
							data.setElementAt(ids[k], dataEntry);
							pathOutput.transformVector(dataEntry.getValues(),
									screenPoint);
							int halfWidth;
							if (!outline.isPointOutside(screenPoint[0],
									screenPoint[1])) {
								if (proj.projectPoint(
										screenPoint,
										screenResult)) {
									halfWidth = screenResult[0];
									int halfHeight = screenResult[1];
									g.setColor(16777215);
									String calloutText = dataEntry.getName();
									if (labelPainter.drawCallout(g, proj,
											halfWidth, halfHeight, radius,
											calloutText, (byte) -1, hasArea)) {
										int x = halfWidth - radius;
										int y = halfHeight - radius;
										g.setColor(hasArea ? MapView3
												.passThrough(16776960) : 16776960);
										g.fillArc(x, y, 2 * radius, 2 * radius, 0, 360);
										g.setColor(hasArea ? MapView3
												.passThrough(16711680) : 16711680);
										g.drawArc(x, y, 2 * radius, 2 * radius, 0, 360);
										hasMarkers = true;
										++drawnCount;
										if (flagA
												&& (pathOutput.getLength() < 50.0F || drawnCount > 5)) {
											break;
										}
									}
								}
							}
						}
					}
				}
			}

			return hasMarkers;
		}
	}
}
