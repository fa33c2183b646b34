/*
 * Downloads a small background map over a sync session and stores it encrypted in the profile.
 * fetchMap names the request, exchanges a status byte, and on acceptance streams the reply through
 * transfer into an encrypted profile entry named "nx.bgmap.0". It then saves the byte array that
 * transfer hands back into the settings store. writeHeader sends the same request name followed by
 * that saved array, or an empty one while the background map is not ready. start builds a task
 * with a listener and runs fetchMap on the caller's thread.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BackgroundMapTask extends MapRequestBase
{
  private BackgroundMapTask()
  {
    super(false);
  }

  protected boolean runSync()
    throws IOException, ProtocolException, ChainedException
  {
    // Uses the session inherited from the base class, so a scheduled run and start share the same
    // fetch logic.
    return fetchMap(transport);
  }

  public boolean fetchMap(SyncSession session)
    throws IOException, ProtocolException, ChainedException
  {
    try
    {
      session.getOutput().writeUTF("BACKGROUND-MAP-SMALL");
      // Sends byte 9 and reads the peer's answer. Only 10 leads to a download; any other value is
      // passed to readError together with the input stream.
      byte ack = session.exchange((byte)9);
      if (ack == 10)
      {
        AppCore user = MainController.getInstance().getUserStore();
        MapListStore config = user.getSettings();
        DataInputStream input = session.getInput();
        setStatus(LocaleStrings.getString(119));
        // A one-element array acts as an out-parameter: transfer can replace element 0. If it does
        // not, an empty array is what gets saved.
        byte[][] snBuf = { new byte[0] };
        byte[] profileKey = user.getDeviceInfo();

        // The stream is keyed with the device info, so the stored map can only be decrypted with
        // that same key.
        EncryptingStream cache = new EncryptingStream(MainController.getInstance().getProfile().openOutput("nx.bgmap.0"), profileKey, 256);
        if (!transfer(user, cache, input, null, snBuf, null))
        {
          // The stream is closed before invokeSafely is handed the same entry name and the
          // settings.
          cache.close();
          invokeSafely("nx.bgmap.0", config);
          return false;
        }
        config.setData(snBuf[0]);
        return true;

      }

      ProtocolErrors.readError(session.getInput(), ack);
      return false;
    }
    catch (SessionException e)
    {

      // Session failures are translated using string key 151. If that call returns normally, the
      // method falls through and returns false.
      ProtocolErrors.wrapIoErrorKey(e, 151);
    }
    return false;
  }

  static void writeHeader(DataOutputStream output)
    throws IOException
  {
    MainController controller = MainController.getInstance();
    Codec.writeString(output, "BACKGROUND-MAP-SMALL");
    boolean background = controller.isBackgroundMapReady();
    // When the background map is not ready, an empty array is written in place of the saved data.
    byte[] deviceId = background ? controller.getUserStore().getSettings().getData() : new byte[0];
    Codec.writeBytes(deviceId, output);
  }

  static boolean readHeader(DataInputStream input)
    throws IOException
  {
    return Codec.readBoolean(input);
  }

  static void start(SyncSession session, Listener listener)
    throws IOException, ProtocolException, ChainedException
  {
    BackgroundMapTask task = new BackgroundMapTask();
    task.setListener(listener);
    task.fetchMap(session);
  }
}
