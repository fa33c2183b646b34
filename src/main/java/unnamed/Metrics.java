package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Metrics implements Runnable, Timed {
	public final CharSet[] charSets = new CharSet[6];
	public static final int rowHeight = Layout.bodyInsets.lineHeight + 1;
	public static final int boxHeight = Layout.titleInsets.height << 1;
	private TextEditor editor;
	private TimerThread scheduler;
	private long lastKeyTime;
	private int currentKey = -1;
	private int charIndex;
	private CharSet currentSet = null;
	private int setIndex = 0;
	private boolean pendingCommit;
	private int boxX;
	private int boxY;
	private int boxWidth;
	private boolean cyclic = true;
	private final ViewStateProvider charSetProvider;

	Metrics(TimerThread scheduler, ViewStateProvider charSetProvider) {
		this.charSetProvider = charSetProvider;
		this.scheduler = scheduler;
		loadSets();
	}

	public void attachEditor(TextEditor editor) {
		this.editor = editor;
		selectSet(this.charSetProvider.hasEditorMode(editor.mode) ? 5 : 2);
	}

	public final synchronized void selectSet(int setIndex) {
		cancelRepeat();
		if (this.setIndex != setIndex) {
			CharSet[] sets = this.charSets;
			this.setIndex = setIndex;
			currentSet = sets[setIndex];
			if (editor != null) {
				editor.refresh();
			}
		}
	}

	public final synchronized void cancelRepeat() {
		if (currentKey != -1) {
			currentKey = -1;
			editor.finishComposing();
		}
	}

	public final synchronized void commitPending() {
		if (setIndex != 0)
			scheduler.schedule(this);
	}

	private final synchronized void advanceCycle(int key, boolean repeat, boolean base,
			boolean advanceCharIndex) {
		if (!base && currentSet.isTextKey(key)) {
			selectSet(cycleIndex(setIndex));
			return;
		}

		currentSet = base ? editor.keyboard.getCharSet() : charSets[setIndex];
		lastKeyTime = System.currentTimeMillis();

		if (currentKey != key && advanceCharIndex) {
			if (currentKey != -1) {
				editor.finishComposing();
				if (base) {
					editor.keyboard.advance();
					// refresh charset
					currentSet = base ? editor.keyboard.getCharSet() : charSets[setIndex];
				}
			}

			currentKey = key;
			charIndex = 0;

			editor.setComposingChar(currentSet.charAt(currentKey, charIndex));
		} else if (repeat) {
			if (base || charIndex == currentSet.charCount(currentKey) - 1) {
				if (base)
					editor.setComposingChar(currentSet.charAt(key, currentSet.charCount(currentKey) - 1));
			} else {
				editor.setComposingChar(charSets[4].charAt(currentKey, 0));
			}
		} else {
			if (currentKey == key)
				charIndex = (charIndex + 1) % currentSet.charCount(currentKey);
			else {
				charIndex = 0;
				currentKey = key;
			}
			editor.setComposingChar(currentSet.charAt(currentKey, charIndex));
		}
		editor.refresh();
	}

	/**
	 * Obsługa wciśnięcia klawisza
	 * 
	 * @param keyCode
	 *            kod klawisza
	 * @param repeat
	 *            czy generowane przez OS?
	 * @param base
	 *            czy zakładka Base
	 * @param advanceCharIndex
	 *            czy przesuwac cursor?
	 */
	public final void onKeyDown(final int keyCode, final boolean repeat, final boolean base,
			final boolean advanceCharIndex) {
		pendingCommit = base;
		// obsluga tekstu
		if (isTextKey(keyCode) && setIndex != 0) {
			advanceCycle(keyCode, repeat, base, advanceCharIndex);
		} else {
			// obsluga klawiszy
			cancelRepeat();
			final int action = editor.getGameAction(keyCode);
			if (action != 0) {
				editor.gameActionPressed(action, repeat);
			} else {
				final int keyAction = mapKeyToAction(keyCode);
				editor.keyActionPressed(keyAction, repeat);
			}
		}
	}

	/**
	 * Obsluga puszczenia klawisza
	 */
	public final void onKeyUp(int keyCode) {
		if (isTextKey(keyCode)) {
			if (setIndex != 0 && !currentSet.isTextKey(keyCode))
				commitPending();
		} else {
			// Obsluga klawiszy
			int action = editor.getGameAction(keyCode);
			if (action != 0)
				editor.gameActionReleased(action);
			else {
				int keyAction = this.mapKeyToAction(keyCode);
				this.editor.keyActionReleased(keyAction);
			}
		}
	}

	private boolean isTextKey(int keyCode) {
		return (keyCode < 20 || keyCode == 127) ? false : true;
	}

	/**
	 * Mapowanie przycisku
	 */
	private final int mapKeyToAction(int keyCode) {
		int mapped = MainController.getInstance().getPlatform().mapKey(keyCode);
		if (mapped != 21) {
			if (mapped != 22) {
				if (mapped != 23) {
					switch (keyCode) {
					case -16:
					case -9:
					case -8:
					case 8:
					case 127:
						return 2;
					case 10:
						return 5;
					}

					mapped = -1;
				} else {
					mapped = 1;
				}
			} else {
				mapped = 0;
			}
		} else {
			mapped = 3;
		}

		return mapped;
	}

	@Override
	public void run() {
		if (pendingCommit)
			editor.keyboard.advance();
		editor.finishComposing();
		editor.refresh();
	}

	@Override
	public long getTimeout() {
		return 500;
	}

	@Override
	public synchronized void onTimeout() {
		if (currentKey == -1) {
			scheduler.unschedule(this);
		} else {
			if (currentSet.charCount(currentKey) == 1
					|| System.currentTimeMillis() >= (lastKeyTime + 500)) {
				currentKey = -1;
				editor.runLater(this);
			}
		}
	}

	/**
	 * Next charset cycling
	 */
	private final int cycleIndex(int setIndex) {
		if (cyclic) {
			int count = 5;
			setIndex = (setIndex + 1) % count;
			setIndex = setIndex > 1 ? setIndex : 1;
		}
		return setIndex;
	}

	private final void loadSets() {
		charSets[0] = null;
		charSets[1] = charSetProvider.getHomeView();
		charSets[3] = charSetProvider.getSearchView();
		charSets[2] = charSetProvider.getRouteView();
		charSets[4] = charSetProvider.getMapView();
		charSets[5] = charSetProvider.getTripView();
	}

	public final void paintCurrent(Graphics g) {
		if (currentSet == null || currentKey < 0 || boxWidth == 0) {
			return;
		}
		char[] chars = currentSet.getChars(currentKey);
		int charsNum = currentSet.charCount(currentKey);
		int localX = boxX + (boxWidth - Layout.titleInsets.charsWidth(chars, 0, charsNum) >> 1);
		g.setColor(Layout.titleColor);
		g.fillRect(boxX, boxY, boxWidth, boxHeight);
		g.setColor(Layout.subtitleShadow);
		g.drawRect(boxX, boxY, boxWidth - 1, boxHeight - 1);
		if (charIndex > 0) {
			g.setColor(Layout.subtitleColor);
			Layout.titleInsets.drawChars(g, chars, 0, charIndex, localX, boxY + (boxHeight >> 1),
					Graphics.LEFT | Graphics.VCENTER);
			localX += Layout.titleInsets.charsAdvance(chars, 0, charIndex);
		}
		g.setColor(Layout.subtitleShadow);
		Layout.titleInsets.drawChar(g, chars[charIndex], localX, boxY + (boxHeight >> 1),
				Graphics.LEFT | Graphics.VCENTER);
		if (charIndex < charsNum - 1) {
			g.setColor(Layout.subtitleColor);
			int nextX = localX + Layout.titleInsets.charWidth(chars[charIndex]);
			Layout.titleInsets.drawChars(g, chars, charIndex + 1, charsNum - charIndex - 1, nextX,
					boxY + (boxHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
		}
	}

	public void hide() {
		boxWidth = 0;
	}

	public void showAt(int x, int y, int minWidth) {
		if (currentSet == null) {
			boxWidth = 0;
			return;
		}
		boxWidth = Layout.titleInsets.charsWidth(currentSet.getChars(currentKey), 0, currentSet.charCount(currentKey))
				+ (Layout.categoryTitleColor << 1);
		boxWidth = Math.max(minWidth, boxWidth);
		boxX = x - (boxWidth >> 1);
		if (boxX < 0) {
			boxX = 0;
		} else if (boxX + boxWidth > ((ScaledCanvas) editor).getScaledWidth()) {
			boxX = ((ScaledCanvas) editor).getScaledWidth() - boxWidth;
		}
		boxY = y;
		repaintBox();
	}

	public void repaintBox() {
		((Canvas) editor).repaint(boxX, boxY, boxWidth, boxHeight);
	}

	public final boolean paintBox(Graphics g, int x, int y, int path) {
		if (currentSet == null)
			return false;
		final int cx = g.getClipX(), cy = g.getClipY();
		final int cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, path, rowHeight);
		final char[] chars = currentSet.getChars(currentKey);
		final int count = currentSet.charCount(currentKey);
		int localX = x + Layout.categoryTitleColor;
		g.setColor(Layout.bodyColor);
		Layout.bodyInsets.drawString(g, currentSet.label, localX, y, Graphics.TOP | Graphics.LEFT);
		if (currentKey != -1) {
			localX += Layout.bodyInsets.stringWidth(currentSet.label)
					+ Layout.categoryTitleColor;
			if (charIndex > 0) {
				Layout.bodyInsets.drawChars(g, chars, 0, charIndex, localX, y + (rowHeight >> 1),
						Graphics.LEFT | Graphics.VCENTER);
				localX += Layout.bodyInsets.charsAdvance(chars, 0, charIndex);
			}
			g.setColor(Layout.bodyTextColor);
			Layout.bodyInsets.drawChar(g, chars[charIndex], localX, y + (rowHeight >> 1), Graphics.LEFT
					| Graphics.VCENTER);
			if (charIndex < count - 1) {
				g.setColor(Layout.bodyColor);
				localX += Layout.bodyInsets.charWidth(chars[charIndex]);
				Layout.bodyInsets.drawChars(g, chars, charIndex + 1, count - charIndex - 1, localX, y
						+ (rowHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
			}
		}
		g.drawLine(0, rowHeight - 1, path, rowHeight - 1);

		g.setClip(cx, cy, cw, ch);

		return true;
	}

	public String toString() {
		return "KeyProcessor";
	}
}
