/*
 * Multi-tap text entry for a CustomForm editor. While a non-zero char set is active, onKeyDown
 * sends printable codes to advanceCycle, which walks the chars a KeyTable gives that key and shows
 * the one at charIndex as the editor's composing char. Other codes become game or key actions
 * passed to the editor. Once commitPending schedules it, the timer calls onTimeout, which commits
 * the char by posting run() to the editor. attachEditor must come before any key event, and the
 * synchronized methods guard state shared by the timer and key events.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Metrics implements Runnable, Timed {
	/**
	 * Slot 0 stays null; set index 0 means text keys are not composed and fall through to key
	 * actions.
	 */
	public final KeyTable[] charSets = new KeyTable[6];
	public static final int rowHeight = Theme.bodyInsets.height + 1;
	public static final int boxHeight = Theme.titleInsets.height << 1;
	private CustomForm editor;
	private TimerThread scheduler;
	private long lastKeyTime;
	private int currentKey = -1;
	private int charIndex;
	private KeyTable currentSet = null;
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

	public void attachEditor(CustomForm editor) {
		this.editor = editor;
		// Set 5 is chosen when the provider reports the editor's mode, otherwise set 2.
		selectSet(this.charSetProvider.hasEditorMode(editor.mode) ? 5 : 2);
	}

	public final synchronized void selectSet(int setIndex) {
		// Any char still being composed is finished first, so it is never reread in the new set;
		// choosing the current index refreshes nothing.
		cancelRepeat();
		if (this.setIndex != setIndex) {
			KeyTable[] sets = this.charSets;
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
		// Outside base mode, a key that the current set marks as a text key switches to the next
		// set instead of composing.
		if (!base && currentSet.isTextKey(key)) {
			selectSet(cycleIndex(setIndex));
			return;
		}

		currentSet = base ? editor.keyboard.getCharSet() : charSets[setIndex];
		lastKeyTime = System.currentTimeMillis();

		// A different key finishes the previous char and starts the new one at index 0; in base
		// mode the keyboard advances first and its char set is read again.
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
			// An OS repeat shows the key's last char in base mode; otherwise, unless already at
			// the last char, it shows the key's first char from set 4.
			if (base || charIndex == currentSet.charCount(currentKey) - 1) {
				if (base)
					editor.setComposingChar(currentSet.charAt(key, currentSet.charCount(currentKey) - 1));
			} else {
				editor.setComposingChar(charSets[4].charAt(currentKey, 0));
			}
		} else {
			// Pressing the same key again cycles with wraparound, so a key with 3 chars goes 0, 1,
			// 2, 0; a new key restarts at 0.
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
		// Remembered for run(), which advances the cursor only when the last press was in base
		// mode.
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
		// Platform codes 21, 22 and 23 become actions 3, 0 and 1; otherwise a few raw key codes
		// map to 2 or 5, and anything else gives -1.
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
		// With nothing composing, polling ends. Otherwise the char is committed when its key has
		// one char or 500 ms have passed since the last press, so a press at 1000 ms commits on
		// the first poll at or after 1500 ms. The next poll then finds currentKey -1 and
		// unschedules.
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
			// Cycles sets 1 to 4 and skips 0: 1 goes to 2, 3 to 4, and 4 to 1. Set 5 also lands on
			// 1, so set 5 is reached only through selectSet.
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
		// Nothing is drawn until a key is composing and showAt has given the box a width; hide()
		// sets that width back to 0.
		if (currentSet == null || currentKey < 0 || boxWidth == 0) {
			return;
		}
		char[] chars = currentSet.getChars(currentKey);
		int charsNum = currentSet.charCount(currentKey);
		// Centres the chars: with a 60-pixel box and 40 pixels of text, drawing starts 10 pixels
		// in; the current char gets a different colour from those before and after it.
		int localX = boxX + (boxWidth - Theme.titleInsets.measureChars(chars, 0, charsNum) >> 1);
		g.setColor(Theme.titleColor);
		g.fillRect(boxX, boxY, boxWidth, boxHeight);
		g.setColor(Theme.subtitleShadow);
		g.drawRect(boxX, boxY, boxWidth - 1, boxHeight - 1);
		if (charIndex > 0) {
			g.setColor(Theme.subtitleColor);
			Theme.titleInsets.drawChars(g, chars, 0, charIndex, localX, boxY + (boxHeight >> 1),
					Graphics.LEFT | Graphics.VCENTER);
			localX += Theme.titleInsets.measureCharRange(chars, 0, charIndex);
		}
		g.setColor(Theme.subtitleShadow);
		Theme.titleInsets.drawChar(g, chars[charIndex], localX, boxY + (boxHeight >> 1),
				Graphics.LEFT | Graphics.VCENTER);
		if (charIndex < charsNum - 1) {
			g.setColor(Theme.subtitleColor);
			int nextX = localX + Theme.titleInsets.measureCharWidth(chars[charIndex]);
			Theme.titleInsets.drawChars(g, chars, charIndex + 1, charsNum - charIndex - 1, nextX,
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
		// The width is the text width plus twice Theme.labelColor, and at least minWidth. The box
		// is then centred on x and clamped inside the scaled width, so x 10 with width 60 gives
		// -20, which is clamped to 0.
		boxWidth = Theme.titleInsets.measureChars(currentSet.getChars(currentKey), 0, currentSet.charCount(currentKey))
				+ (Theme.labelColor << 1);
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
		int localX = x + Theme.labelColor;
		g.setColor(Theme.bodyColor);
		Theme.bodyInsets.drawString(g, currentSet.label, localX, y, Graphics.TOP | Graphics.LEFT);
		if (currentKey != -1) {
			localX += Theme.bodyInsets.measureString(currentSet.label)
					+ Theme.labelColor;
			if (charIndex > 0) {
				Theme.bodyInsets.drawChars(g, chars, 0, charIndex, localX, y + (rowHeight >> 1),
						Graphics.LEFT | Graphics.VCENTER);
				localX += Theme.bodyInsets.measureCharRange(chars, 0, charIndex);
			}
			g.setColor(Theme.bodyTextColor);
			Theme.bodyInsets.drawChar(g, chars[charIndex], localX, y + (rowHeight >> 1), Graphics.LEFT
					| Graphics.VCENTER);
			if (charIndex < count - 1) {
				g.setColor(Theme.bodyColor);
				localX += Theme.bodyInsets.measureCharWidth(chars[charIndex]);
				Theme.bodyInsets.drawChars(g, chars, charIndex + 1, count - charIndex - 1, localX, y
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
