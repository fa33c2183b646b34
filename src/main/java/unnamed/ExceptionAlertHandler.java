/*
 * A worker whose exception handler reports only OutOfMemoryError to the user. It pushes an
 * indefinite error alert as an overlay of kind 127, the largest byte value. Other exceptions
 * produce nothing, and the handler always returns false.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public class ExceptionAlertHandler extends Worker
{
  public ExceptionAlertHandler(String name, ThreadPool pool)
  {
    super(name, pool);
  }

  protected boolean exceptionHandler(Throwable ex)
  {
    StringBuffer sb = new StringBuffer();
    if ((ex instanceof OutOfMemoryError))
      sb.append(LocaleStrings.getString(789));
    if (sb.length() > 0)
    {
      Alert alert = new Alert(LocaleStrings.getString(146), sb.toString(), null, AlertType.ERROR);
      // -2 is Alert.FOREVER, so the alert stays until the user dismisses it.
      alert.setTimeout(-2);
      MainController.getInstance().getCanvas().getDisplayController().pushScreen(alert, (byte)127);
    }
    return false;
  }
}
