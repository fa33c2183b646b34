package unnamed;

/**
 * A {@link Provider} that also carries four per-item value columns.
 */
public interface Named extends Provider {
    TimeSource getRouteState();

    TimeSource getGuidanceState();

    TimeSource getAlertState();

    TimeSource getTrafficState();
}
