package unnamed;

public interface PaidResource {
    String getName();
}
