/*
 * Numeric input item that parses its text field when shown, rejects values above a maximum, and
 * restores the last accepted value.
 */
package unnamed;

public class BoundedNumberField
  extends NumericInputItem
{
  private final int maxValue;
  private int lastValue;
  
  public BoundedNumberField(int labelId, int value, int max)
  {
    super(labelId, value);
    lastValue = value;
    this.maxValue = max;
  }
  
  public BoundedNumberField(String label, int value, int max) {
    super(label, value);
    lastValue = value;
    this.maxValue = max;
  }
  
  /**
   * Empty text sets both value and lastValue to 0. Unparsable text, or a number above maxValue,
   * rewrites the field with lastValue. Example: with max 99 and last 5, input "150" reverts the
   * field to 5.
   */
  void onShow()
  {
    String input = textField.getString().trim();
    if (input.length() == 0) {
      value = (lastValue = 0);
      return;
    }
    try {
      value = Integer.parseInt(input);
      if (value > maxValue)
        revertInput();
      lastValue = value;
    } catch (NumberFormatException e) {
      revertInput();
    }
  }
  
  private void revertInput() {
    value = lastValue;
    textField.setString(Integer.toString(value));
  }
}
