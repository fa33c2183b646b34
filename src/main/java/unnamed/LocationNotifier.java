package unnamed;

public interface LocationNotifier {
}
