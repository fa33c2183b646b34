package unnamed;

import java.util.Hashtable;

/**
 * Decides whether a route segment result fits the arguments of a request.
 */
public interface ResultMatcher {
    public boolean matches(final RouteSegment result, final Hashtable requestArgs);
}
