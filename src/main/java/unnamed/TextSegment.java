package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A paragraph of text with runs that give each part its type and style.
 */
class TextSegment {
    private final String text;
    final int[] types;
    final int[] starts;
    final int[] lengths;
    final boolean[] bold;
    final boolean[] italic;
    final boolean[] underlined;
    final boolean[] selectable;

    private TextSegment(String text, int runCount) {
        this.text = text;
        this.types = new int[runCount];
        this.starts = new int[runCount];
        this.lengths = new int[runCount];
        this.bold = new boolean[runCount];
        this.italic = new boolean[runCount];
        this.underlined = new boolean[runCount];
        this.selectable = new boolean[runCount];
    }

    String getText() {
        return text;
    }

    RunCursor getRuns() {
        return new RunCursor(this);
    }

    /**
     * Reads a segment. No code of the client writes this data (it comes from the server in the
     * "m" field of a record), so this is the plainest reading in the project's Codec conventions:
     * UTF text, a u32 run count, then per run a type byte, u32 start, u32 length and the
     * booleans bold, italic, underlined and selectable.
     */
    static TextSegment read(InputStream in) throws IOException {
        String text = Codec.readString(in);
        int count = Codec.readCount(in);
        TextSegment segment = new TextSegment(text, count);
        for (int i = 0; i < count; i++) {
            segment.types[i] = Codec.readByte(in);
            segment.starts[i] = Codec.readInt(in);
            segment.lengths[i] = Codec.readInt(in);
            segment.bold[i] = Codec.readBoolean(in);
            segment.italic[i] = Codec.readBoolean(in);
            segment.underlined[i] = Codec.readBoolean(in);
            segment.selectable[i] = Codec.readBoolean(in);
        }
        return segment;
    }
}
