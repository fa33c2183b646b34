/*
 * Reads route point records packed as five shorts each, with every record sharing one label array
 * and one scale, and Table gets nodes.length / 5 as the record count. computeExtra decodes the bit
 * fields of shorts 0, 1 and 4 into a RoutePoint and computeBox decodes shorts 2 and 3. setFlag
 * flips bit 10 of short 0 in place, which computeExtra later reads back as loop.
 */
package unnamed;

public final class PackedNodeList extends Table {
    private final short[] nodes;
    private final byte[] labels;
    private final float scale;

    public PackedNodeList(short[] nodes, byte[] labels, float scale) {
        super(nodes.length / 5);
        this.nodes = nodes;
        this.labels = labels;
        this.scale = scale;
    }

    public void setFlag(int index, boolean on) {
        int i = index * 5;
        if (on) {
            this.nodes[i] = (short) (this.nodes[i] | 1024);
            return;
        }
        this.nodes[i] = (short) (this.nodes[i] & -1025);
    }

    protected void computeExtra(int index, Record pn) {
        RoutePoint node = (RoutePoint) pn;
        int i = index * 5;
        short flags = this.nodes[i];
        short linkBits = this.nodes[i + 1];
        short time = this.nodes[i + 4];
        // Bits 0 and 1 map 0, 1, 2, 3 to directions 0, 1, -2, -1.
        switch (flags & 3) {
            case 0:
                node.direction = (short) 0;
                break;
            case 1:
                node.direction = (short) 1;
                break;
            case 2:
                node.direction = (short) -2;
                break;
            case 3:
                node.direction = (short) -1;
                break;
            default:
                throw new RuntimeException("bind:D");
        }

        // Bits 2 to 4 allow only 0, 1, 2 and 7, read as -1; values 3 to 6 throw.
        switch ((flags >> 2) & 7) {
            case 0:
                node.offsetX = (short) 0;
                break;
            case 1:
                node.offsetX = (short) 1;
                break;
            case 2:
                node.offsetX = (short) 2;
                break;
            case 7:
                node.offsetX = (short) -1;
                break;
            default:
                throw new RuntimeException("bind:L");
        }
        node.flags = (short) ((flags >> 5) & 3);
        node.hidden = (flags & 256) != 0;
        node.loop = (flags & 1024) != 0;
        node.offsetY = (short) ((flags >> 11) & 31);
        // An all-ones short means no distance and becomes -1; anything else is read unsigned, so
        // (short) -2 becomes 65534.
        node.distance = linkBits == (short) -1 ? -1 : linkBits & 65535;
        node.duration = time;
    }

    /**
     * size is the top 12 bits of short 2, and type joins its low 4 bits with short 3 read
     * unsigned: short 2 = 0x1234 and short 3 = 0xFFFF give size 291 and type 327679.
     */
    protected void computeBox(int index, Record record) {
        RoutePoint node = (RoutePoint) record;
        int i = index * 5;
        node.size = (this.nodes[i + 2] >> 4) & 4095;
        node.type = ((this.nodes[i + 2] & 15) << 16) | (this.nodes[i + 3] & 65535);
        node.data = this.labels;
        node.angle = this.scale;
    }
}
