/*
 * Resolves a start id and an end id from the MapModel indices returned for the given flags. findId
 * checks each index against the registry and keeps the first match. When single is true, the end
 * reuses the start result without a second lookup.
 */
package unnamed;

final class ResolvedIdPair {

    final Integer startId;
    final Integer endId;
    private final RouteLabelPainter resolver;

    ResolvedIdPair(RouteLabelPainter resolver, MapModel model, int flags, boolean single) {
        this.resolver = resolver;
        startId = findId(model.lookupIndices(flags, true));
        endId = single ? startId : findId(model.lookupIndices(flags, false));
    }

    boolean hasId() {
        // True when at least one side resolved.
        return endId != null || startId != null;
    }

    Integer findId(int[] ids) {
        if (ids != null) {
            for (int i = 0; i < ids.length; ++i) {
                int id = ids[i];

                // returns the id of the first segment of type 2
                RouteSegment v = RouteLabelPainter.getRegistry(resolver).getEntry(id);
                if (v != null) {
                    switch (v.getType()) {
                        case 2:
                            return new Integer(v.getId());
                    }
                }
            }
        }

        // Null when ids is null or empty, or when no index has a matching registry entry.
        return null;
    }
}
