/*
 * A Provider that also exposes a profile, settings and a navigator.
 */
package unnamed;

public interface Session extends Provider
{
    LabelSource getProfile();

    BoundingBox getSettings();

    CoordinateLookup getNavigator();
}
