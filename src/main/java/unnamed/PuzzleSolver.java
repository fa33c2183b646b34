/*
 * Lets the user walk a tree of nodes through nested menus and toggle leaves in and out of a
 * membership set. Leaves toggle on selection, and inner nodes open a submenu one level deeper.
 * Each menu entry shows icon 15 when all leaves under it are in the set, 14 when none are, and 13
 * when some are, with inner nodes also labelled with a marked/total count. Closing a submenu
 * records on the inner node whether any leaf below it is marked.
 */
package unnamed;

public class PuzzleSolver extends ConfigurableScreen {
	private final NodeTree board;
	private final LayeredIdSet rules;

	public PuzzleSolver(final MainController c, final NodeTree board, final LayeredIdSet rules) {
		super(c);
		this.board = board;
		this.rules = rules;
	}
	
	/**
	 * Depth-first over the subtree: count[0] counts leaves in the set and count[1] counts all
	 * leaves. A node with no children counts as one leaf.
	 */
	private void countLeaves(int level, final int source, final int[] count) {
		final int[] cidx = this.board.childIndices(level, source);
		
		if (cidx.length == 0) {
			if (this.rules.containsItem(this.board.nodeAt(level, source))) {
				count[0]++;
			}
			count[1]++;
		} else {
			for (int i = 0; i < cidx.length; i++) {
				countLeaves(level + 1, cidx[i], count);
			}
		}
	}
	
	/**
	 * Inner nodes get a "(marked/total)" suffix. For example, three leaves with two marked give
	 * "Label (2/3)" and icon 13.
	 */
	private MenuItemSpec buildLabel(int level, final int idx) {
		final TreeNode obj = this.board.nodeAt(level, idx);
		final int[] cidx = this.board.childIndices(level, idx);
		
		if (cidx.length == 0) {
			final int icon = this.rules.containsItem(obj) ? 15 : 14;
			final String label = obj.getLabel();

			return ComponentFactory.create(label, new ImageItem(this.container, icon));
		}
		final int[] count = new int[2];
		
		countLeaves(level, idx, count);

		final int x = count[0];
		final int y = count[1];
		final int icon;
		
		if (x == 0) {
			icon = 14;
		} else if (x == y) {
			icon = 15;
		} else {
			icon = 13;
		}
	    final String label = new StringBuffer().append(obj.getLabel()).append(' ').append('(').append(x).append('/').append(y).append(')').toString();
	    
	    return ComponentFactory.create(label, new ImageItem(this.container, icon));
	}

	/**
	 * True for a leaf in the set, or for an inner node with at least one marked leaf below it.
	 */
	private boolean hasBlocked(int level, int source) {
		final TreeNode obj = this.board.nodeAt(level, source);
		final int[] chilren = this.board.childIndices(level, source);
		
		if (chilren.length == 0) {
			return this.rules.containsItem(obj);
		}
		final int[] count = new int[2];
		
		countLeaves(level, source, count);
		return count[0] != 0;
	}
	
	/**
	 * Rebuilds every label on each pass so counts reflect the last toggle, and reselects the
	 * previous entry. Choosing index -1 leaves the loop. The return value is true when any child
	 * subtree holds a marked leaf, and the caller stores it on the parent node.
	 */
	private boolean solve(final String title, int level, int[] children) {
		int idx = -1;
		
		while(true) {
			final MenuItemSpec[] items = new MenuItemSpec[children.length];
				
			for (int i = 0; i < children.length; i++) {
				items[i] = buildLabel(level, children[i]);
			}
			final TileSource menu = this.container.createMenu(title, items);

			if (idx != -1) {
				menu.setLevel(idx);
			}
			final Selection res = menu.getProvider();
			
			if (res.index == -1) {
				break;
			}
			idx = (int)res.index;
			
			final TreeNode obj = this.board.nodeAt(level, children[idx]);
			final int[] cidx = this.board.childIndices(level, children[idx]);
			
			if (cidx.length == 0) {
				this.rules.toggleItem(obj);
			} else {
				this.rules.setItem(obj, solve(obj.getLabel(), level + 1, cidx));
			}
		}
		boolean result = false;
		
		for (int i = 0; i < children.length; i++) {
			result |= hasBlocked(level, children[i]);
		}
		return result;
	}
	
	/**
	 * Starts at level 0 with the root nodes and a localized title.
	 */
	public void execute() {
		solve(LocaleStrings.getString(285), 0, this.board.rootIndices());
	}
}
