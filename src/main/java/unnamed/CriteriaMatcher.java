/*
 * Decides whether a route segment satisfies a table of criteria by checking each id it references
 * against the rule the SegmentStore holds for it; matches returns false for a null segment and
 * otherwise defers to matchesAll.
 */
package unnamed;

import java.util.Hashtable;

public class CriteriaMatcher implements ResultMatcher {
    private final SegmentStore routes;

    public CriteriaMatcher(SegmentStore routes) {
        this.routes = routes;
    }

    public boolean matches(RouteSegment routes, Hashtable criteria) {
        if (routes != null) {
            return matchesAll(routes.getIds(), criteria);
        }
        return false;
    }

    /**
     * Every rule of type 1, 2 or 3 must pass, and the loop stops at the first failure. Criteria
     * are keyed by Integer 1 to 3, holding an Integer speed, a Long time and an int array of at
     * least two values. A missing criterion fails its rule, while ids with no stored segment or an
     * unknown type are skipped. A null or empty id array matches. Ids with a speed rule and a time
     * rule, key 1 satisfied and key 2 absent, fail at the time rule.
     */
    private boolean matchesAll(int[] index, Hashtable criteria) {
        if (index != null) {
            boolean result = true;
            for (int i = 0; i < index.length && result; i++) {
                ScreenBase rules = this.routes.getSegment(index[i]);
                if (rules != null) {
                    switch (rules.getType()) {
                        case 1:
                            Integer speed = (Integer) criteria.get(new Integer(1));
                            if (speed != null && ((SpeedLimit) rules).exceedsLimit(speed.intValue())) {
                                result = true;
                                break;
                            }
                            result = false;
                            break;
                        case 2:
                            Long time = (Long) criteria.get(new Integer(2));
                            if (time != null && ((TimeRange) rules).contains(time.longValue())) {
                                result = true;
                                break;
                            }
                            result = false;
                            break;
                        case 3:
                            int[] daytime = (int[]) criteria.get(new Integer(3));
                            if (daytime != null && daytime.length >= 2 && ((TimeWindow) rules).contains(daytime[0], daytime[1])) {
                                result = true;
                                break;
                            }
                            result = false;
                            break;
                        default:
                            break;
                    }
                }
            }
            return result;
        }
        return true;
    }
}
