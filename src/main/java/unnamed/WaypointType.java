package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The icons of a waypoint type: its normal and its selected image, kept as
 * encoded image bytes.
 */
public class WaypointType implements Persistable {

  private byte[] image;
  private byte[] selectedImage;

  public WaypointType(PropertySet properties) {
    transfer(properties, true);
  }

  public void transfer(PropertySet properties, boolean load) {
    if (load) {
      this.image = properties.getByteArray("img");
      this.selectedImage = properties.getByteArray("sel");
    } else {
      properties.putByteArray("img", this.image);
      properties.putByteArray("sel", this.selectedImage);
    }
  }

  public InputStream openImage() {
    return new ByteArrayInputStream(this.image);
  }

  public InputStream openAltImage() {
    return new ByteArrayInputStream(this.selectedImage);
  }
}
