package unnamed;

/**
 * Platform hooks beyond the view states of {@link ViewStateProvider}.
 */
public interface DisplayExtras {
}
