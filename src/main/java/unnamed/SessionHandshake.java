/*
 * Sends the client's locale, version text, device report and a registration-mode flag as a
 * property set, then exchanges a request code with the server. Reply code 19 carries a token and a
 * region, which are stored for the getters. Any other code has its error read by ProtocolErrors,
 * and process returns false.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class SessionHandshake extends AbstractLoadTask {
  private String token;
  private String region;

  protected boolean getSourceName() {
    return true;
  }

  protected boolean process(SyncSession session) throws IOException, ProtocolException, ChainedException {
    MainController controller = MainController.getInstance();
    PropertySet props = new PropertySet();
    props.putString ( "client.locale",           controller.getSettingsRecord().getCurrentLocale() );
    props.putString ( "client.version",          controller.getVersionText() );
    props.putString ( "client.deviceProperties", controller.getDeviceReport() );
    props.putByte   ( "client.mode.simpleRegistration", (byte)1 );
    // The properties must be written before exchange, since they form the request the reply
    // answers.
    props.writeTo( session.getOutput() );

    byte code = session.exchange( (byte) -115 );
    DataInputStream daten = session.getInput();

    if ( code == 19 ) {
      // The token comes before the region in the reply, so the reads must keep this order.
      token  = daten.readUTF();
      region = daten.readUTF();
    } else {
      ProtocolErrors.readError( daten, code );
      return false;
    }

    return true;
  }

  public String getToken() {
    return token;
  }

  public String getRegion() {
    return region;
  }
}
