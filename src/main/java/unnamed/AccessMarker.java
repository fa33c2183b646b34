package unnamed;

final class AccessMarker {
}
