package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Zgłoszenie nieznanego miejsca.
 * 
 *
 */
public class PublishPlaceRequest extends SyncTask2 {
	
	private final double longitude;
	private final double latitude;
	private final String name;
	private final int poiSubcategory;
	private final String message;

	private String responseMessage;

	private String faceAppUrl;

	private PublishPlaceRequest(double longitude, double latitude, String message) {
		this(longitude, latitude, null, -1, message);
	} 
	
	private PublishPlaceRequest(double longitude, double latitude, String name, int poiSubcategory, String message) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.poiSubcategory = poiSubcategory;
		this.message = message;
	}

	protected boolean runSync() throws IOException, ServerException, SyncException {
        PropertySet publish = new PropertySet();

        publish.putByte("operId", (byte) 3);
        publish.putDouble("publish_position_longitude", longitude);
        publish.putDouble("publish_position_lattitude", latitude);
        if (poiSubcategory > 0) {
        	publish.putInt("publish_poi_subcat", poiSubcategory);
        }
        if (name != null) {
        	publish.putString("publish_name", name);
        }
        if (message != null) {
        	publish.putString("publish_message", message);
        }
        
        publish.writeTo(transport.openOutput());
        
        byte responseCode = transport.sendRequest((byte) -21);
        if (responseCode == -20) {
	        DataInputStream response = transport.openInput();
	        try {
				PropertySet params = PropertySet.readFrom(response);
                if (params.containsKey("message")) {
		            responseMessage = params.getString("message");
                }

                if (params.containsKey("faceappurl")) {
					faceAppUrl = params.getString("faceappurl");
				}
			} catch (InstantiationException e) {
				throw new IOException(e.getMessage());
			}
			return true;
        } else {
        	ServerErrors.readError(transport.openInput(), responseCode);
        	return false;
        }
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public String getFaceAppUrl() {
		return faceAppUrl;
	}

	/**
     * Tworzy żądanie zgłoszenia nieznanego miejsca.
     *
     * @param point  punkt
     * @param message wiadomość do punktu
	 */
	public static PublishPlaceRequest create(MapObject point, String message) {
		double longitude = CoordinateUtils.toDegrees(point.getLongitudeDegrees(),
				point.getLongitudeMinutes(), point.getLongitudeSeconds(),
				point.getLongitudeFraction());
		double latitude = CoordinateUtils.toDegrees(point.getLatitudeDegrees(),
				point.getLatitudeMinutes(), point.getLatitudeSeconds(),
				point.getLatitudeFraction());

		if (point instanceof PoiObject) {
			PoiObject astObj = (PoiObject)point;

			int subcategory = astObj.getSubcategory();
			if (subcategory <= 0) {
				// brak podkategorii: pobierz ją z typu POI
				PoiType poiType = MainController.getInstance().getSession()
						.getSettings().getItem(astObj.getName3(), astObj.getTitle());
				if (poiType != null) {
					subcategory = poiType.getCategoryId();
				}
			}

			return new PublishPlaceRequest(longitude, latitude, 
                    astObj.getDisplayName(), subcategory, message);
        }
        return new PublishPlaceRequest(longitude, latitude, message);
	}

}
