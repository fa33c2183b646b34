/*
 * Prompts the user about application updates through the alert container. Both prompts may open a
 * URL with platformRequest. A successful confirmation ends by throwing an unchecked CfmException
 * instead of returning. checkUpdateInfo reads the update URL and message from preferences, clears
 * the stored URL after prompting, and records in updateStarted that the URL was opened.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

public class UpdateChecker
{
  private final Container alerts;
  private final MIDlet midlet;
  private final PrefStore preferences;
  private boolean updateStarted = false;

  public UpdateChecker(Container alerts, PrefStore preferences, MIDlet midlet)
  {
    this.alerts = alerts;
    this.preferences = preferences;
    this.midlet = midlet;
  }

  public void verifyUrl()
  {
    String appName = Placeholders.nullValue;
    if (appName != null)
    {
    }
  }

  private boolean openDownloadUrl()
  {
    try
    {
      // The download wizard flag is cleared before the request. Any failure, including a null
      // placeholder, returns false.
      preferences.setBoolean("user.wizard.app.download", false);
      return midlet.platformRequest(Placeholders.nullValue.trim());
    }
    catch (Exception e)
    {
    }
    return false;
  }

  public void notifyUpdateRequired()
  {
    boolean confirmed = false;
    if (openDownloadUrl())
    {
      if (alerts.confirm(LocaleStrings.getString(72), new StringBuffer().append(LocaleStrings.getString(696)).append('\n').append(LocaleStrings.getString(695)).toString()))
      {
        confirmed = true;
      }
      else
      {
        try
        {
          // An empty URL asks the platform to cancel the pending request. A
          // ConnectionNotFoundException is ignored, and other errors show message 838.
          midlet.platformRequest("");
        }
        catch (ConnectionNotFoundException localConnectionNotFoundException)
        {
        }
        catch (Exception localException)
        {
          alerts.showError(838);
        }
      }
    }
    else
    {
      // When no download was started, the user sees only the update-required message.
      confirmed = alerts.confirm(LocaleStrings.getString(72), LocaleStrings.getString(695));
    }

    if (confirmed)
      throw sneakyThrow(new CfmException());
  }

  public void checkUpdateInfo(boolean force)
  {
    // force skips the auto-update preference, which counts as enabled when unset.
    if ((force) || (preferences.getBoolean("user.auto.update", true)))
    {
      String msgUrl = preferences.getString("user.update.info", "");
      String msgText = preferences.getString("message.update.info", "");
      boolean started = false;
      if (!msgUrl.equals(""))
      {
        StringBuffer sb = new StringBuffer();
        sb.append(LocaleStrings.getString(834));
        if (!"".equals(msgText))
        {
          sb.append("\n---\n");
          sb.append(msgText);
        }
        if (alerts.confirm(LocaleStrings.getString(835), sb.toString()))
        {
          try
          {
            midlet.platformRequest(msgUrl);
            started = true;
          }
          catch (Exception e)
          {
            alerts.showError(838);
            started = false;
          }
        }
        else
        {
          // Declining shows message 836 only for automatic checks.
          if (!force)
            alerts.showInfo(836);
        }
      }
      else if (force)
      {
        // With no stored URL, only a forced check reports it, with message 837.
        alerts.showInfo(837);
      }
      // The stored URL is cleared whatever the user chose, so each notice is offered once.
      preferences.setString("user.update.info", "");
      if (started)
      {
        // The flag is set before the throw so isUpdateStarted reports true to whoever catches the
        // exception.
        updateStarted = true;
        throw sneakyThrow(new CfmException());
      }
    }
  }

  public boolean isUpdateStarted()
  {
    return updateStarted;
  }

  // Rethrows the given exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
