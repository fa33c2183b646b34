/*
 * Builds a menu from two sources: keys bound through bindKey and items added through addKeyItem.
 * Both are indexed into the parallel tables keyCodes, which holds locale string ids for names, and
 * keyIds. buildMenu puts items whose index is in the command-id map into fixed slots and appends
 * the rest after them. It drops repeated names and holds back items with a negative id unless a
 * preference says to show them. Every mutator sets the dirty flag, and only buildMenu clears it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class KeyBindings {
	/**
	 * Locale string ids for item names; the entry at index i pairs with keyIds[i], so both tables
	 * must keep the same order and length.
	 */
	static final int[] keyCodes = new int[]{306, 310, 308, 255, 323, 319, 593, 597, 641, 311, 631, 432, 331, 304, 561, 825, 321, 687, 545, 325, 314, 318, 327, 326, 303, 322, 329, 34, 295, 346, 748, 826, 60, 466, 690, 796, 311};
	/**
	 * A null entry means the index yields no item; a negative entry marks the item as unavailable
	 * when buildMenu runs with preAvailable true.
	 */
	static final Integer[] keyIds = new Integer[]{new Integer(-77), new Integer(-78), new Integer(64), new Integer(39), new Integer(-71), null, new Integer(119), new Integer(120), new Integer(160), new Integer(-38), new Integer(125), new Integer(-97), new Integer(159), null, null, new Integer(130), new Integer(-69), new Integer(128), new Integer(126), new Integer(-72), new Integer(67), new Integer(68), new Integer(74), new Integer(73), new Integer(138), new Integer(70), new Integer(75), new Integer(9), new Integer(65), new Integer(121), new Integer(132), new Integer(130), new Integer(119), new Integer(102), new Integer(76), new Integer(-120), new Integer(38)};
	/**
	 * Maps a code to a keyIds index; the index, not the code, decides the item.
	 */
	private final Hashtable boundKeys;
	private final Hashtable keyItems = new Hashtable();
	/**
	 * Maps a keyIds index to its fixed position in the built menu; each position must be below
	 * this map's size, which is the length of the slot array.
	 */
	private final Hashtable commandIds;
	private boolean dirty;

	public KeyBindings(Hashtable commandIds) {
		this.boundKeys = new Hashtable();
		this.commandIds = commandIds;
	}

	public void bindKey(int code, int keyId) {
		this.boundKeys.put(new Integer(code), new Integer(keyId));
		this.dirty = true;
	}

	public void unbindKey(int code) {
		this.boundKeys.remove(new Integer(code));
		this.dirty = true;
	}

	/**
	 * Returns -1 for a negative index or a null table entry, otherwise the table value, made
	 * positive unless preAvailable is set: a value of -5 gives -5 with preAvailable and 5 without.
	 */
	private int resolveKeyId(int codeIdx, boolean preAvailable) {
		int result = -1;
		if (codeIdx >= 0 && keyIds[codeIdx] != null) {
			result = keyIds[codeIdx];
			if (!preAvailable) {
				result = result < 0 ? -result : result;
			}
		}

		return result;
	}

	private boolean isValidIndex(int index) {
		return index >= 0;
	}

	/**
	 * Bound keys are read first, then added key items; within each source the order follows
	 * Hashtable enumeration, which is unspecified, so which of two same-named items wins can vary.
	 * The result lists slotted items in slot order, then the rest in insertion order.
	 */
	public LayoutItem[] buildMenu(PagedGrid2 menu, boolean preAvailable) {
		Hashtable ids = this.commandIds;
		Hashtable checked = new Hashtable();
		Vector available = new Vector();
		Vector unavailable = new Vector();
		Vector names = new Vector();
		LayoutItem[] result = new LayoutItem[ids.size()];
		int count = 0;
		StringBuffer strbuf = new StringBuffer();
		Enumeration en = this.boundKeys.keys();

		while(true) {
			while(en.hasMoreElements()) {
				Integer codeI = (Integer)en.nextElement();
				Integer idI = (Integer)this.boundKeys.get(codeI);
				int codeIdx = idI;
				int id = this.resolveKeyId(codeIdx, preAvailable);
				// checked makes each keyIds index count once even when several codes are bound to
				// it; negative indexes and null entries are skipped.
				if (codeIdx >= 0 && keyIds[codeIdx] != null && !checked.containsKey(idI)) {
					checked.put(idI, idI);
					strbuf.setLength(0);
					strbuf.append(LocaleStrings.getString(keyCodes[codeIdx]));
					String name = strbuf.toString();
					int slot;
					// A free slot takes the item, and a repeated name is dropped outright rather
					// than moved to the extra lists; a taken slot falls through so the item can
					// still be appended.
					if (this.isValidIndex(id) && ids.containsKey(idI)) {
						slot = (Integer)ids.get(idI);
						if (result[slot] == null) {
							if (!names.contains(name)) {
								result[slot] = new LayoutItem(menu.getDisplayContext(), id, name, codeIdx);
								names.addElement(name);
								++count;
							}
							continue;
						}
					}

					if (!names.contains(name)) {
						if (this.isValidIndex(id)) {
							available.addElement(new LayoutItem(menu.getDisplayContext(), id, name, codeIdx));
						} else {
							// Unavailable items store their id made positive again.
							unavailable.addElement(new LayoutItem(menu.getDisplayContext(), -id, name, codeIdx));
						}

						names.addElement(name);
					}
				}
			}

			en = this.keyItems.keys();

			while(en.hasMoreElements()) {
				Integer codeI = (Integer)en.nextElement();
				MenuItemSpec item = (MenuItemSpec)this.keyItems.get(codeI);
				int codeIdx = codeI;
				int id = this.resolveKeyId(codeIdx, preAvailable);
				String name = item.getName();
				int slot;
				if (this.isValidIndex(id) && ids.containsKey(codeI)) {
					slot = (Integer)ids.get(codeI);
					if (result[slot] == null) {
						if (!names.contains(name)) {
							result[slot] = new LayoutItem(menu.getDisplayContext(), id, name, codeIdx);
							names.addElement(name);
							++count;
						}
						continue;
					}
				}

				if (!names.contains(name)) {
					if (this.isValidIndex(id)) {
						available.addElement(new LayoutItem(menu.getDisplayContext(), id, name, codeIdx));
					} else {
						unavailable.addElement(new LayoutItem(menu.getDisplayContext(), -id, name, codeIdx));
					}

					names.addElement(item.getName());
				}
			}

			// Held-back items are shown only when this preference is on, and they go after the
			// available ones.
			if (MainController.getInstance().getUserStore().getPreferences().getBoolean("map.menu.settings", false) && unavailable.size() > 0) {
				for(Enumeration en1 = unavailable.elements(); en1.hasMoreElements(); available.addElement(en1.nextElement())) {
				}
			}

			// count covers only filled slots, so empty slots leave no gaps: with slots 0 and 2
			// filled and two extras, the array has four entries.
			LayoutItem[] finalMenu = new LayoutItem[count + available.size()];
			int slot = 0;

			for(int i = 0; i < ids.size(); ++i) {
				if (result[i] != null) {
					finalMenu[slot++] = result[i];
				}
			}

			LayoutItem[] appendedItems = new LayoutItem[available.size()];
			available.copyInto(appendedItems);
			System.arraycopy(appendedItems, 0, finalMenu, count, appendedItems.length);
			this.dirty = false;
			return finalMenu;
		}
	}

	public void addKeyItem(int codeIdx) {
		// codeIdx must lie within keyCodes, or indexing throws.
		this.keyItems.put(new Integer(codeIdx), ComponentFactory.create(LocaleStrings.getString(keyCodes[codeIdx])));
		this.dirty = true;
	}

	public void removeKeyItem(int codeIdx) {
		this.keyItems.remove(new Integer(codeIdx));
		this.dirty = true;
	}

	public Integer getBoundKey(int code) {
		Integer codeI = new Integer(code);
		// Returns null when the code is not bound.
		return this.boundKeys.containsKey(codeI) ? (Integer)this.boundKeys.get(codeI) : null;
	}

	public boolean isDirty() {
		return this.dirty;
	}
}
