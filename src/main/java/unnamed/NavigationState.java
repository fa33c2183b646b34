package unnamed;

/**
 * The state of the trip that the information overlay shows.
 */
public interface NavigationState {
    int getTimeOffset();

    float getTotalDistance();

    float getLegDistance();

    int getLabelId();

    int getNoteId();
}
