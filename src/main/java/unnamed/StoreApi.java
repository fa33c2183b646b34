package unnamed;

public interface StoreApi {
}
