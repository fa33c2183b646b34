package unnamed;

public interface Lifecycle {
}
