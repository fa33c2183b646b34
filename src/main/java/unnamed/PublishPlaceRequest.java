/*
 * Sends one request to publish a place and keeps what the server answers. create converts a
 * GeoPoint to decimal degrees and, for a ContactRecord, adds its display name and a subcategory.
 * runSync writes the fields as a PropertySet and exchanges command byte -21. On reply -20 it reads
 * an optional message and URL, which the getters expose afterwards.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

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
		// Without a name, the subcategory is set to -1, which keeps it out of the request.
		this(longitude, latitude, null, -1, message);
	} 
	
	private PublishPlaceRequest(double longitude, double latitude, String name, int poiSubcategory, String message) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.poiSubcategory = poiSubcategory;
		this.message = message;
	}

	protected boolean runSync() throws IOException, ProtocolException, ChainedException {
        PropertySet publish = new PropertySet();

        publish.putByte("operId", (byte) 3);
        publish.putDouble("publish_position_longitude", longitude);
        publish.putDouble("publish_position_lattitude", latitude);
        // Optional fields are written only when set: a subcategory of 0 or less, and null strings,
        // are left out.
        if (poiSubcategory > 0) {
        	publish.putInt("publish_poi_subcat", poiSubcategory);
        }
        if (name != null) {
        	publish.putString("publish_name", name);
        }
        if (message != null) {
        	publish.putString("publish_message", message);
        }
        
        publish.writeTo(transport.getOutput());
        
        byte responseCode = transport.exchange((byte) -21);
        if (responseCode == -20) {
	        DataInputStream response = transport.getInput();
	        try {
				// Both reply keys are optional; an absent key leaves its field null.
				PropertySet params = PropertySet.readFrom((InputStream) response);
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
        	// Any other reply byte is passed to readError with the input stream, and the call
        	// returns false.
        	ProtocolErrors.readError(transport.getInput(), responseCode);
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
	public static PublishPlaceRequest create(GeoPoint point, String message) {
		// Each coordinate is rebuilt from degrees, minutes, seconds and subseconds by
		// Utils.toDegrees.
		double longitude = Utils.toDegrees(point.getLonDegrees(),
				point.getLonMinutes(), point.getLonSeconds(),
				point.getLonSubseconds());
		double latitude = Utils.toDegrees(point.getLatDegrees(),
				point.getLatMinutes(), point.getLatSeconds(),
				point.getLatSubseconds());

		if (point instanceof ContactRecord) {
			ContactRecord astObj = (ContactRecord)point;

			int subcategory = astObj.getTotal();
			// A subcategory of 0 or less is looked up from the user store's POI type by getName3
			// and getTitle. If no type matches, the value stays as it was and is later left out of
			// the request.
			if (subcategory <= 0) {
				// brak podkategorii: pobierz ją z typu POI
				RecordEntry poiType = MainController.getInstance().getUserStore()
						.getTracker().getItem(astObj.getName3(), astObj.getTitle());
				if (poiType != null) {
					subcategory = poiType.getId();
				}
			}

			return new PublishPlaceRequest(longitude, latitude, 
                    astObj.getDisplayName(), subcategory, message);
        }
        return new PublishPlaceRequest(longitude, latitude, message);
	}

}
