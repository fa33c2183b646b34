package unnamed;

public interface SessionListener {
}
