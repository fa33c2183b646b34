/*
 * Turns map points into MenuItemSpec entries for drawing, each with a label, a styled image layer
 * and extra text. Both batch methods pass every point through convertOne, which picks a line, area
 * or point builder by class or type and may return null to skip the point. Non-null results are
 * collected in order into an array. A MarkerFilter, when given, gives marked points flag 2 and
 * others 0, and a forced layer becomes the parent of every style.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Konwerter obiektów mapowych do tablicy elementów kartograficznych.
 *
 */
public class MapObjectConverter {

	private final Container mapContext;
    private final CategorySettings settings;

	
    public MapObjectConverter(Container mapContext, CategorySettings settings) {
        this.mapContext = mapContext;
        this.settings = settings;
    }
	
	public MenuItemSpec[] convertAll(GeoPoint[] mapObjects, boolean trace) {
		return convertAll(mapObjects, trace, null);
    }

    /**
     * Works like convertAll, but iterates a Vector and skips any item that is a key of excluded.
     * trace is always false here, so contact records that are not valid are still converted.
     */
    MenuItemSpec[] convertExcluding(Vector v, Hashtable excluded, ImageLayer forcedLayer, MarkerFilter markerSupport) {
        Vector elements = new Vector();
        for (Enumeration e = v.elements(); e.hasMoreElements();) {
            Object item = e.nextElement();
            if (excluded.containsKey(item)) {
                continue;
            }
            GeoPoint obj = (GeoPoint)item;
            MenuItemSpec mapElement = convertOne(obj, null, false, forcedLayer, (markerSupport != null && markerSupport.isMarked(obj))
                    ? 2 : 0);
            if (mapElement != null) {
                elements.addElement(mapElement);
            }
        }
        return toArray(elements);
    }

	MenuItemSpec[] convertAll(GeoPoint[] mapObjects, boolean trace, ImageLayer forcedLayer) {
		return convertAll(mapObjects, trace, forcedLayer, null);
	}

    MenuItemSpec[] convertAll(GeoPoint[] mapObjects, boolean trace, ImageLayer forcedLayer, MarkerFilter markerSupport) {
        Vector elements = new Vector();
        for (int i = 0; i < mapObjects.length; i++) {
            GeoPoint obj = mapObjects[i];
            
            MenuItemSpec mapElement = convertOne(obj, null, trace, forcedLayer, (markerSupport != null && markerSupport.isMarked(obj)) ? 2 : 0);
            if (mapElement != null) {
                elements.addElement(mapElement);
            }
        }

        return toArray(elements);
    }

    /**
     * Tworzy element kartograficzny dla obiektu mapowego.
     * 
     * @param obj obiekt mapowy
     * @return element kartograficzny reprezentujący dany obiekt, lub <code>null</code> jeśli bieżący obiekt powinien
     * zostać pominięty z naniesienia na mapę
     */
    private MenuItemSpec convertOne(GeoPoint obj, String name, boolean trace, ImageLayer forcedLayer, int flags) {
    	// When trace is set, a ContactRecord that is not valid is skipped. Link is tested before
    	// ContactRecord, and any other point is drawn only when its type is 1 or 4.
    	if (!trace || obj.isValid() || !(obj instanceof ContactRecord)) {
    		if (obj instanceof Link) {
    			return createLine((Link)obj, name, flags, forcedLayer);
    		} else if (obj instanceof ContactRecord) {
    			return createArea((ContactRecord)obj, name, flags, forcedLayer);
    		} else if (obj.getType() == 1 || obj.getType() == 4) {
                return createPoint(obj, name, flags, forcedLayer);
            }

    	}
    	return null;
    }

    private MenuItemSpec[] toArray(Vector v) {
        MenuItemSpec[] elements = new MenuItemSpec[v.size()];
        // copyInto keeps the Vector's order, so the output matches the input order minus the
        // skipped items.
        v.copyInto(elements);
        return elements;
    }

	private StringBuffer appendLabel(GeoPoint obj, StringBuffer sb) {
		String pointName = obj.getName();
		// A named point is labelled with its name in angle brackets, e.g. "Cafe" gives "<Cafe>";
		// an unnamed one uses getTruncatedName(-1).
		if (pointName == null || pointName.length() <= 0) {
			sb.append(obj.getTruncatedName(-1));
		} else {
			sb.append('<').append(pointName).append('>');
		}
		return sb;
	}

	private MenuItemSpec createPoint(GeoPoint obj, String name, int impRouteFlg, ImageLayer parent) {
		StringBuffer label = appendLabel(obj, new StringBuffer());
		String pointName = obj.getName();
		// Only unnamed points get the description appended, directly after the truncated name with
		// no separator.
		if (pointName == null || pointName.length() == 0) {
            label.append(obj.getDescription());
		}
		return ComponentFactory.create(label.toString(), obj,
            pointStyle(parent), name, "", impRouteFlg);
	}

	private MenuItemSpec createArea(ContactRecord astObj,
			String name, int impRouteFlg, ImageLayer parent) {
		return ComponentFactory.create(appendLabel(astObj, new StringBuffer())
				.toString(),
				astObj, areaStyle(astObj, parent), name,
				AddressFormatter.formatShortAddress(astObj), impRouteFlg);
	}

	private MenuItemSpec createLine(Link obj, String name, int impRouteFlg, ImageLayer parent) {
		String pointName = obj.getName();
		boolean hasName = pointName != null && pointName.length() > 0;

		StringBuffer data = new StringBuffer();
		// With a blank ref, the text is "destination, direction" for a named link or "destination,
		// road" otherwise. With a ref, it is the road, plus ", destination" when the link is
		// named.
		if (!Utils.isNotBlank(obj.getRef())) {
            data.append(obj.getDestination()).append(',').append(' ');
            if (hasName) {
                data.append(obj.getDirection());
            } else {
                data.append(obj.getRoad());
            }
		} else {
            data.append(obj.getRoad());
            if (hasName) {
                data.append(',').append(' ').append(obj.getDestination());
            }
		}

		return ComponentFactory.create(appendLabel(obj, new StringBuffer())
				.toString(),
				obj, lineStyle(obj, parent), name,
				data.toString(), impRouteFlg);
	}

    ImageLayer pointStyle(ImageLayer parent) {
        return new ImageItem(mapContext, 90, parent);
    }

    ImageLayer lineStyle(Link line, ImageLayer parent) {
        // Links with a non-blank ref use image 16; all others use image 6.
        return new ImageItem(mapContext, Utils.isNotBlank(line.getRef()) ? 16 : 6, parent);
    }

    ImageLayer areaStyle(ContactRecord obj, ImageLayer parent) {

		// The icon comes from the POI type found in settings by getName3 and getTitle, or from
		// getTotal when no type matches.
		RecordEntry poiType = settings.getItem(obj
				.getName3(), obj.getTitle());
		int iconIdx = poiType != null ? poiType.getId()
				: obj.getTotal();

		ImageLayer style = new ImageItem(mapContext, iconIdx, 0, parent);
		// A style whose getHeight3 is zero is replaced by one using image 100, with the same
		// parent.
		if (style.getHeight3() == 0) {
			// fallback do ikony standardowej - awaryjnie
			// zakodowane sztywno
            style = new ImageItem(mapContext, 100, parent);
		}

		return style;
	}
	
}
