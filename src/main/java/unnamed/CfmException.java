/*
 * Unchecked exception that can carry an Action, which getCfm returns; the Action is null unless
 * the Action constructor was used.
 */
package unnamed;

public final class CfmException extends RuntimeException {
  private final Action cfm;

  public CfmException() {
    this.cfm = null;
  }

  public CfmException(Action cfm) {
    if(cfm == null) {
      throw new NullPointerException("CFM");
    }
    this.cfm = cfm;
  }

  public CfmException(String message) {
    super(message);
    this.cfm = null;
  }

  public Action getCfm() {
    return cfm;
  }
}
