package unnamed;

public class ChainedException extends Exception {

  private final Throwable nested;

  private final boolean fatal;

  private final String code;

  private final boolean retryable;

  private ChainedException(String s, Throwable throwable, boolean fatal, String code, boolean retryable) {
    super(s);
    this.nested = throwable;
    this.fatal = fatal;
    this.code = code;
    this.retryable = retryable;
  }

  private ChainedException(String s, Throwable throwable, boolean fatal) {
    this(s, throwable, fatal, "none", false);
  }

  public ChainedException(String s, Throwable throwable) {
    this(s, throwable, false);
  }

  public ChainedException(String s) {
    this(s, null);
  }

  public ChainedException(String s, boolean fatal) {
    this(s, (Throwable) null, fatal);
  }

  public ChainedException(String s, String code, boolean retryable) {
    this(s, null, false, code, retryable);
  }

  public static ChainedException fatal(String s) {
    return new ChainedException(s, (Throwable) null, true);
  }

  public Throwable getNested() {
    return this.nested;
  }

  public boolean isFatal() {
    return this.fatal;
  }

  public String getCode() {
    return this.code;
  }

  public boolean isRetryable() {
    return this.retryable;
  }
}
