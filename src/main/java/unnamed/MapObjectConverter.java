package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Konwerter obiektów mapowych do tablicy elementów kartograficznych.
 *
 */
public class MapObjectConverter {

	private final AppCanvas mapContext;
    private final PoiSettings settings;

	
    public MapObjectConverter(AppCanvas mapContext, PoiSettings settings) {
        this.mapContext = mapContext;
        this.settings = settings;
    }
	
	public MapElement[] convertAll(MapObject[] mapObjects, boolean trace) {
		return convertAll(mapObjects, trace, null);
    }

    MapElement[] convertExcluding(Vector v, Hashtable excluded, MapStyle forcedLayer, MarkerFilter markerSupport) {
        Vector elements = new Vector();
        for (Enumeration e = v.elements(); e.hasMoreElements();) {
            Object item = e.nextElement();
            if (excluded.containsKey(item)) {
                continue;
            }
            MapObject obj = (MapObject)item;
            MapElement mapElement = convertOne(obj, null, false, forcedLayer, (markerSupport != null && markerSupport.isMarked(obj))
                    ? 2 : 0);
            if (mapElement != null) {
                elements.addElement(mapElement);
            }
        }
        return toArray(elements);
    }

	MapElement[] convertAll(MapObject[] mapObjects, boolean trace, MapStyle forcedLayer) {
		return convertAll(mapObjects, trace, forcedLayer, null);
	}

    MapElement[] convertAll(MapObject[] mapObjects, boolean trace, MapStyle forcedLayer, MarkerFilter markerSupport) {
        Vector elements = new Vector();
        for (int i = 0; i < mapObjects.length; i++) {
            MapObject obj = mapObjects[i];
            
            MapElement mapElement = convertOne(obj, null, trace, forcedLayer, (markerSupport != null && markerSupport.isMarked(obj)) ? 2 : 0);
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
    private MapElement convertOne(MapObject obj, String name, boolean trace, MapStyle forcedLayer, int flags) {
    	if (!trace || obj.isPermanent() || !(obj instanceof PoiObject)) {
    		if (obj instanceof LineObject) {
    			return createLine((LineObject)obj, name, flags, forcedLayer);
    		} else if (obj instanceof PoiObject) {
    			return createArea((PoiObject)obj, name, flags, forcedLayer);
    		} else if (obj.getType() == 1 || obj.getType() == 4) {
                return createPoint(obj, name, flags, forcedLayer);
            }

    	}
    	return null;
    }

    private MapElement[] toArray(Vector v) {
        MapElement[] elements = new MapElement[v.size()];
        v.copyInto(elements);
        return elements;
    }

	private StringBuffer appendLabel(MapObject obj, StringBuffer sb) {
		String pointName = obj.getName();
		if (pointName == null || pointName.length() <= 0) {
			sb.append(obj.format(-1));
		} else {
			sb.append('<').append(pointName).append('>');
		}
		return sb;
	}

	private MapElement createPoint(MapObject obj, String name, int impRouteFlg, MapStyle parent) {
		StringBuffer label = appendLabel(obj, new StringBuffer());
		String pointName = obj.getName();
		if (pointName == null || pointName.length() == 0) {
            label.append(obj.getDescription());
		}
		return MapElements.create(label.toString(), obj,
            pointStyle(parent), name, "", impRouteFlg);
	}

	private MapElement createArea(PoiObject astObj,
			String name, int impRouteFlg, MapStyle parent) {
		return MapElements.create(appendLabel(astObj, new StringBuffer())
				.toString(),
				astObj, areaStyle(astObj, parent), name,
				AddressFormatter.formatShortAddress(astObj), impRouteFlg);
	}

	private MapElement createLine(LineObject obj, String name, int impRouteFlg, MapStyle parent) {
		String pointName = obj.getName();
		boolean hasName = pointName != null && pointName.length() > 0;

		StringBuffer data = new StringBuffer();
		if (!obj.isRoute()) {
            data.append(obj.getSecondaryText()).append(',').append(' ');
            if (hasName) {
                data.append(obj.getAlternateText());
            } else {
                data.append(obj.getPrimaryText());
            }
		} else {
            data.append(obj.getPrimaryText());
            if (hasName) {
                data.append(',').append(' ').append(obj.getSecondaryText());
            }
		}

		return MapElements.create(appendLabel(obj, new StringBuffer())
				.toString(),
				obj, lineStyle(obj, parent), name,
				data.toString(), impRouteFlg);
	}

    MapStyle pointStyle(MapStyle parent) {
        return new IconStyle(mapContext, 90, parent);
    }

    MapStyle lineStyle(LineObject line, MapStyle parent) {
        return new IconStyle(mapContext, line.isRoute() ? 16 : 6, parent);
    }

    MapStyle areaStyle(PoiObject obj, MapStyle parent) {

		PoiType poiType = settings.getItem(obj
				.getName3(), obj.getTitle());
		int iconIdx = poiType != null ? poiType.getCategoryId()
				: obj.getIconId();

		MapStyle style = new IconStyle(mapContext, iconIdx, 0, parent);
		if (style.getHeight3() == 0) {
			// fallback do ikony standardowej - awaryjnie
			// zakodowane sztywno
            style = new IconStyle(mapContext, 100, parent);
		}

		return style;
	}
	
}
