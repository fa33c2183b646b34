/*
 * Session holder that hands the node list and the first label source to KeyValuePair. It keeps a
 * second label source, a bounding box and a coordinate lookup, exposed through getProfile,
 * getSettings and getNavigator.
 */
package unnamed;

public class ScreenContext extends KeyValuePair implements Session {
    private final LabelSource planner;
    private final CoordinateLookup overlay;
    private final BoundingBox camera;

    public ScreenContext(
        LabelSource data,
        LabelSource screenCounter,
        PackedNodeList nodeList,
        BoundingBox camera,
        CoordinateLookup popup
    ) {
        super(nodeList, data);
        this.planner = screenCounter;
        this.camera = camera;
        this.overlay = popup;
    }

    public LabelSource getProfile() {
        return this.planner;
    }

    public CoordinateLookup getNavigator() {
        return this.overlay;
    }

    public BoundingBox getSettings() {
        return this.camera;
    }
}
