package unnamed;

/**
 * Steps through the runs of a {@link TextSegment}.
 */
class RunCursor {
    private final TextSegment segment;
    private int index;

    RunCursor(TextSegment segment) {
        this.segment = segment;
    }

    boolean hasRun() {
        return index < segment.types.length;
    }

    void next() {
        index++;
    }

    int getType() {
        return segment.types[index];
    }

    int getStart() {
        return segment.starts[index];
    }

    int getLength() {
        return segment.lengths[index];
    }

    boolean isBold() {
        return segment.bold[index];
    }

    boolean isItalic() {
        return segment.italic[index];
    }

    boolean isUnderlined() {
        return segment.underlined[index];
    }

    boolean isSelectable() {
        return segment.selectable[index];
    }
}
