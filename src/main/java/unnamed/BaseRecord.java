package unnamed;

/**
 * A record sent to the server under a record id; a required record must be
 * sent.
 */
public abstract class BaseRecord
{
  private final short recordId;
  private final boolean required;

  protected BaseRecord(short recordId, boolean required)
  {
    this.recordId = recordId;
    this.required = required;
  }
}
