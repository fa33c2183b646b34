package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class NodeTree implements Persistable {
	private Integer hash;

	private TreeNode[] nodes = new TreeNode[0];

	private TreeNode[][] levels = new TreeNode[0][];

	private long[] ids = new long[0];

	private long[] parentIds = new long[0];

	private String[] names = new String[0];

	public void copyFrom(NodeTree tree) {
		Integer newHash;
		TreeNode[] newItems;
		TreeNode[][] newHierarchy;
		long[] newIds;
		long[] newParentIds;
		String[] newNames;
		synchronized (tree) {
			newHash = tree.hash;
			newItems = new TreeNode[tree.nodes.length];
			System.arraycopy(tree.nodes, 0, newItems, 0, newItems.length);
			TreeNode[][] sourceLevels = tree.levels;
			newHierarchy = new TreeNode[sourceLevels.length][];
			for (int i = 0; i < newHierarchy.length; ++i) {
				TreeNode[] n = sourceLevels[i];
				TreeNode[] ni = new TreeNode[n.length];
				newHierarchy[i] = ni;
				System.arraycopy(n, 0, ni, 0, ni.length);
			}

			newIds = new long[tree.ids.length];
			System.arraycopy(tree.ids, 0, newIds, 0, newIds.length);
			newParentIds = new long[tree.parentIds.length];
			System.arraycopy(tree.parentIds, 0, newParentIds, 0,
					newParentIds.length);
			newNames = new String[tree.names.length];
			System.arraycopy(tree.names, 0, newNames, 0, newNames.length);
		}

		synchronized (this) {
			hash = newHash;
			nodes = newItems;
			levels = newHierarchy;
			ids = newIds;
			parentIds = newParentIds;
			names = newNames;
		}
	}

	public synchronized Integer getHash() {
		return hash;
	}

	public synchronized TreeNode nodeAt(int level, int nodeIndex) {
		return levels[level][nodeIndex];
	}

	public synchronized int[] rootIndices() {
		if (levels.length == 0) {
			return new int[0];
		} else {
			int[] indices = new int[levels[0].length];

			for (int i = 0; i < indices.length; ++i) {
				indices[i] = i;
			}

			return indices;
		}
	}

	public synchronized int[] childIndices(int level, int nodeIndex) {
		if (levels.length <= level) {
			throw new ArrayIndexOutOfBoundsException();
		}
		if (level + 1 == levels.length) {
			return new int[0]; // nodes at the deepest level have no children
		} else {
			TreeNode item = nodeAt(level, nodeIndex);
			TreeNode[] children = levels[level + 1];
			IndexSet childSet = new IndexSet(4);

			for (int i = 0; i < children.length; ++i) {
				if (item.equals(children[i].getParent())) {
					childSet.add(i);
				}
			}

			return childSet.toArray();
		}
	}

	public synchronized TreeNode findByName(String name) {
		for (int i = 0; i < names.length; ++i) {
			if (names[i].equals
					(name)) {
				return nodes[i];
			}
		}
		return null;
	}

	public synchronized void transfer(PropertySet ps, boolean reading) {
		if (reading) {
			Integer hashValue;
			long[] newIds;
			long[] newParents;
			String[] newNames;
			if (ps.isEmpty()) {
				hashValue = null;
				newIds = new long[0];
				newParents = new long[0];
				newNames = new String[0];
			} else {
				hashValue = ps.containsKey("hsh") ? ps
						.getInteger("hsh") : null;
				newIds = ps.getLongArray("ids");
				newParents = ps.getLongArray("par");
				newNames = ps.getStringArray("nam");
			}

			Hashtable idMap = new Hashtable();
			ids = new long[newIds.length];
			System.arraycopy(newIds, 0, ids, 0, newIds.length);
			parentIds = new long[newParents.length];
			System.arraycopy(newParents, 0, parentIds, 0, newParents.length);
			names = new String[newNames.length];
			System.arraycopy(newNames, 0, names, 0, newNames.length);
			int totalNodes = newIds.length;
			hash = hashValue;
			nodes = new TreeNode[totalNodes];

			// Repeat until every node whose parent appears later has been resolved
			boolean incompleteTree;
			do {
				incompleteTree = false;
				boolean modified = false;

				for (int i = 0; i < totalNodes; ++i) {
					if (nodes[i] == null) {
						TreeNode item;
						if (newParents[i] == -1L) {
							item = new TreeNode(newIds[i], newNames[i]);
						} else {
							TreeNode target = (TreeNode) idMap
									.get(new Long(newParents[i]));
							if (target == null) {
								incompleteTree = true;
								continue;
							}

							item = new TreeNode(newIds[i], newNames[i], target);
						}

						Long key = item.getKey();
						nodes[i] = item;
						idMap.put(key, item);
						modified = true;
					}
				}
			}
			while (incompleteTree);

			TreeNode[][] newHierarchy = new TreeNode[0][];

			for (int i = 0; i < nodes.length; ++i) {
				int level = -1;
				TreeNode item = nodes[i];

				for (TreeNode ancestor = item; ancestor != null;
					 ancestor = ancestor.getParent()) {
					++level;
				}

				if (newHierarchy.length <= level) {
					TreeNode[][] updateLevels = new TreeNode[level + 1][];
					System.arraycopy(newHierarchy, 0, updateLevels, 0,
							newHierarchy.length);
					newHierarchy = updateLevels;
				}

				TreeNode[] mergedItems = newHierarchy[level];
				if (mergedItems != null) {
					boolean found = false;

					for (int j = 0; j < mergedItems.length; ++j) {
						if (mergedItems[j].equals(item)) {
							found = true;
							break;
						}
					}

					if (!found) {
						TreeNode[] finalItems = new TreeNode[mergedItems.length + 1];
						System.arraycopy(mergedItems, 0, finalItems, 0,
								mergedItems.length);
						finalItems[mergedItems.length] = item;
						newHierarchy[level] = finalItems;
					}
				} else {
					newHierarchy[level] = new TreeNode[] { item };
				}
			}

			levels = newHierarchy;
		} else {
			ps.putLongArray("ids", ids);
			ps.putStringArray("nam", names);
			ps.putLongArray("par", parentIds);
			if (hash != null) {
				ps.putInt("hsh", hash.intValue());
			}
		}
	}

	public String[] filterNames(LayeredIdSet names) {
		Vector result = new Vector();

		for (int i = 0; i < nodes.length; ++i) {
			TreeNode cn = nodes[i];
			if (names.containsId(cn.getId())) {
				result.addElement(cn.getLabel());
			}
		}
		String[] res = new String[result.size()];
		result.copyInto(res);
		return res;
	}
}
