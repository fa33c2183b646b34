package unnamed;

/**
 * A named node of a category tree; root nodes have no parent.
 */
public class TreeNode {
    private final long id;
    private final String label;
    private final TreeNode parent;

    public TreeNode(long id, String label) {
        this(id, label, null);
    }

    public TreeNode(long id, String label, TreeNode parent) {
        this.id = id;
        this.label = label;
        this.parent = parent;
    }

    public long getId() {
        return this.id;
    }

    public Long getKey() {
        return new Long(this.id);
    }

    public String getLabel() {
        return this.label;
    }

    public TreeNode getParent() {
        return this.parent;
    }
}
