package unnamed;

public interface LookupContext {
   boolean hasMatch(String prefix);
}
