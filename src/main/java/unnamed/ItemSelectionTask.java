package unnamed;

/**
 * Zadanie przypisujące obiekt wybranemu wskaźnikowi.
 * 
 *
 */
class ItemSelectionTask implements Runnable {
	private final MapObject item;
	private final HintView view;

	ItemSelectionTask(HintView view, MapObject item) {
		this.view = view;
		this.item = item;
	}

	public void run() {
		MapHint hint = HintView.getHint(view,
				HintView.getSelectedIndex(view));
		hint.setTarget(item);
	}
}
