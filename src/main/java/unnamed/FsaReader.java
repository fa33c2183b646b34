package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reader for version -58 finite-state automata.
 *
 * <p>The arcs of a node are walked by hand with {@link #nextSibling(int)}.
 * {@link #findArc(int, byte)} looks up the arc with a given
 * {@link #getLabel(int) label}, and {@link #followArc(int)} moves to the
 * node an arc points to. {@link #getRootNode()} returns the node that the
 * automaton starts with.
 *
 * <p>If the automaton was serialized with numbering, every node starts
 * with a variable-length number that is skipped when its arcs are resolved.
 */
public final class FsaReader
    extends FsaBase
{
    /**
     * Serialized FSA arcs.
     */
    public byte [] arcs;

    /**
     * Serialized labels for FSA arcs.
     */
    public final byte [] labels;

    /**
     * <code>true</code> if every node starts with a variable-length number
     * that has to be skipped.
     */
    private final boolean hasNumbering;
    
    /**
     * A constant for the root node.
     */
    private final int rootNode = 0;

    /**
     * Reads directly from an input stream.
     */
    public FsaReader(InputStream in) throws IOException {
        int header = Codec.readInt(in); 

        if (header != 1550218081)
            throw new IOException("Invalid file header magic bytes.");

        if (Codec.readByte(in) != -58)
            throw new IOException(
                "This class can only read FSA version: " + -58);

        this.hasNumbering = (Codec.readShort(in) & 0x100) != 0;

        final int labelsLength = Codec.readByte(in) & 0xff;
        this.labels = new byte [labelsLength];
        Codec.readFully(in, this.labels, labelsLength);

        this.arcs = Codec.readAll(in);
    }
    
    /**
     * Returns the node that the arc at the start of the automaton points to.
     */
    public int getRootNode() {
        return destinationOf(resolveOffset(this.rootNode));
    }

    /**
     * Resolves a given offset to find the first arc of a node, skipping
     * the node's number if the automaton has numbering.
     */
    public final int resolveOffset(final int offset) {
        if (hasNumbering)
            return skipVarInt(offset);
        else
            return offset;
    }

    /**
     * Returns the position of the next arc of the same node, or 0 if the
     * input arc has the {@link FsaReader#BIT_LAST_ARC} bit set.
     */
    public final int nextSibling(final int arc) {
        if (isLastArc(arc))
            return 0;
        else
            return skipArcOffset(arc);
    }

    /**
     * Looks up the arc with the given label among the arcs of a node.
     * Mind case-sensitivity, as no case-folding is performed.
     * 
     * <p>Zero is never a valid arc position in the automaton and is
     * returned from the method if no arc with the given label exists.
     *
     * @param arc The node whose arcs are searched.
     * @param label The label to look for.
     * @return The arc with <code>label</code>, or 0.
     */
    public int findArc(int arc, final byte label) {
        arc = resolveOffset(arc);
        while (arc != 0) {
            if (getLabel(arc) == label) {
                return arc;
            } else
                arc = nextSibling(arc);
        }
        return 0;
    }

    /**
     * Follow an arc of an automaton.
     * 
     * <p>No validation is made if the arc makes any sense.
     */
    public int followArc(final int arc) {
        return destinationOf(arc);
    }

    /**
     * Return arc's label byte.
     * 
     * @see #followArc(int)
     */
    public byte getLabel(int arc) {
        final int labelIndex = arcs[arc] & BIT_LABEL_INDEX;
        if (labelIndex > 0)
            return labels[labelIndex];
        else
            return arcs[arc + 1];
    }

    /**
     * Returns <code>true</code> if the arc ends an accepting state.
     * 
     * @see #followArc(int)
     */
    public boolean isAcceptingArc(int arc) {
        return (arcs[arc] & BIT_ACCEPTS) != 0;
    }

    /**
     * Returns <code>true</code> if the arc points to no node.
     * 
     * @see #followArc(int)
     */
    public boolean isLeaf(int arc) {
        return 0 == destinationOf(arc);
    }

    /**
     * Returns <code>true</code> if the arc is the last one in a node
     * tuple.
     */
    public boolean isLastArc(int arc) {
        return (arcs[arc] & FsaReader.BIT_LAST_ARC) != 0;
    }

    /**
     * Returns <code>true</code> if the arc's target node is stored right
     * after the arcs of the arc's own node.
     */
    public boolean isFirstArc(final int arc) {
        return (arcs[arc] & BIT_FIRST_ARC) != 0;
    }

    /**
     * Returns the node an arc is pointing to or 0 if this is a terminal
     * arc. This is an internal method. See
     * {@link #followArc(int)} for a public method.
     */
    final int destinationOf(int arc) {
        if (isFirstArc(arc)) {
            // The target node follows right after the last arc of this node.
            while (!isLastArc(arc))
                arc = nextSibling(arc);

            return skipArcOffset(arc);
        } else {
            // The target address follows the flags byte and, if the label
            // is not indexed, the label byte.
            int arcLength = (arcs[arc] & BIT_LABEL_INDEX) == 0 ? 2 : 1;
            return readVarInt(arcs, arc + arcLength);
        }
    }

    /*
     * Return the offset of the first byte after arc information (skip current arc
     * absolute or relative offset, if any).
     */
    private int skipArcOffset(int arc) {
        final byte flags = arcs[arc++];
        if ((flags & BIT_LABEL_INDEX) == 0)
            arc++;  // skip label.

        if ((flags & BIT_FIRST_ARC) == 0)
            arc = skipVarInt(arc);  // skip offset.

        return arc;
    }

    /**
     * Read packed variable-length value at <code>theLoci</code>.
     *
     * @return Returns the decoded value.
     */
    static int readVarInt(final byte [] input, int theLoci) {
        int p = theLoci;

        int v = input[theLoci];

        int r = (v & 0x7f);
        int shift = 7;
        while (v < 0) {
            v = input[++p];
            r |= ((v & 0x7f) << shift);
            shift += 7;
        }

        return r;
    }

    /*
     * Returns the position right after a variable-length value.
     */
    private int skipVarInt(int p) {
        while (arcs[p++] < 0);

        return p;
    }

    /**
     * Mask for the index of the arc's label in {@link #labels}; zero means
     * the label byte follows the flags byte.
     */
    final static int BIT_LABEL_INDEX = 0x1f;

    /**
     * Flag set when an arc ends an accepting state.
     */
    final static byte BIT_ACCEPTS = 32;

    /**
     * Flag set on the last arc of a node.
     */
    final static byte BIT_LAST_ARC = 64;

    /**
     * Flag set when the arc stores no target address because its target
     * node follows right after the arc's own node.
     */
    final static byte BIT_FIRST_ARC = (byte)128;
}
