/*
 * Turns touch drags into swipe key events for up to four pointers at once. Each pointer id claims
 * a slot whose buffer addSample fills with timestamped positions. evaluate, also run at the start
 * of reset, compares each slot's first and newest samples and, once the larger axis displacement
 * exceeds a twelfth of the screen width, sends one of four key codes to the game screen. After a
 * swipe the slot stays blocked for 500 ms, and a slot whose first sample is over a second old is
 * freed.
 */
package app.core;

public class GestureTracker {

	public int[] lastIndex, startIndex, pointerIds;
	public final int maxSamples;
	public final int bufferSize;
	public int threshold;

	public int[][][] samples;
	public long[][] timestamps;
	public long[] lastTime;

	public boolean[] blocked;
	public long[] blockedSince;

	public GestureTracker() {
		// On a 1080-pixel-wide screen, for example, a swipe must move more than 90 pixels along
		// its main axis.
		threshold = GameApp.instance.getScreenWidth() / 12;

		maxSamples = 1000;
		bufferSize = maxSamples + 100;

		// -1 marks a free slot; the four entries set how many pointers can be tracked.
		pointerIds = new int[] { -1, -1, -1, -1 };
		samples = new int[pointerIds.length][bufferSize][2];
		timestamps = new long[pointerIds.length][bufferSize];
		startIndex = new int[pointerIds.length];
		lastIndex = new int[pointerIds.length];
		for (int i = 0; i < lastIndex.length; i++) {
			lastIndex[i] = -1;
		}
		lastTime = new long[pointerIds.length];

		blocked = new boolean[pointerIds.length];
		blockedSince = new long[pointerIds.length];
	}

	public void addSample(int id, int x, int y) {
		int slot = slotFor(id);

		// A sample arriving within the same millisecond as the slot's previous one is dropped.
		if (System.currentTimeMillis() - lastTime[slot] < 1) {
			return;
		}

		lastIndex[slot]++;
		samples[slot][lastIndex[slot]][0] = x;
		samples[slot][lastIndex[slot]][1] = y;

		lastTime[slot] = System.currentTimeMillis();
		timestamps[slot][lastIndex[slot]] = lastTime[slot];
	}

	public void reset(int id) {
		// Evaluating before the slot is cleared lets a swipe that finished just as the pointer
		// lifted still fire.
		evaluate();

		int slot = slotFor(id);
		startIndex[slot] = 0;
		lastIndex[slot] = -1;
		lastTime[slot] = 0;
		pointerIds[slot] = -1;
	}

	public void unblock(int id) {
		int slot = slotFor(id);
		blocked[slot] = false;
	}

	/**
	 * Returns the slot already holding id, otherwise claims the first free one; with all four
	 * taken, slot 0 is shared.
	 */
	public final int slotFor(int id) {
		int len = pointerIds.length;
		for (int i = 0; i < len; i++) {
			if (id == pointerIds[i]) {
				return i;
			}
		}
		for (int i = 0; i < len; i++) {
			if (pointerIds[i] == -1) {
				pointerIds[i] = id;
				return i;
			}
		}

		return 0;
	}

	public void evaluate() {
		long now = System.currentTimeMillis();
		for (int p = 0; p < pointerIds.length; p++) {
			if (pointerIds[p] == -1 || lastIndex[p] == -1) {
				continue;
			}
			if (blocked[p]) {
				// A blocked slot is skipped until 500 ms after its swipe, then freed entirely,
				// pointer id included.
				if (now - blockedSince[p] > 500) {
					// unblock
					startIndex[p] = 0;
					lastIndex[p] = -1;
					lastTime[p] = 0;
					pointerIds[p] = -1;
					blocked[p] = false;
				}
				continue;
			}

			// make sure sample collection is not stale
			if (timestamps[p][startIndex[p]] != 0
					&& now - timestamps[p][startIndex[p]] > 1000) {
				startIndex[p] = 0;
				lastIndex[p] = -1;
				lastTime[p] = 0;
				pointerIds[p] = -1;
				blocked[p] = false;
				continue;
			}

			// Both deltas run from the newest sample back to the first, so a drag from x=300 to
			// x=100 gives dx=200.
			int dx = samples[p][startIndex[p]][0] - samples[p][lastIndex[p]][0];
			int dy = samples[p][startIndex[p]][1] - samples[p][lastIndex[p]][1];

			// The axis with the larger magnitude decides; equal magnitudes go to the vertical
			// test.
			if (Math.abs(dx) > Math.abs(dy)) {
				if (Math.abs(dx) > threshold) {
					if (dx > 0) {
						// Firing blocks the slot and empties its samples but keeps its pointer id,
						// so one drag yields one swipe until the block expires.
						GameApp.instance.gameScreen.keyPressed(118);
						blocked[p] = true;
						blockedSince[p] = now;
						startIndex[p] = 0;
						lastIndex[p] = -1;
						lastTime[p] = 0;
					} else {
						GameApp.instance.gameScreen.keyPressed(119);
						blocked[p] = true;
						blockedSince[p] = now;
						startIndex[p] = 0;
						lastIndex[p] = -1;
						lastTime[p] = 0;
					}
				}
			} else {
				if (Math.abs(dy) > threshold) {
					if (dy > 0) {
						GameApp.instance.gameScreen.keyPressed(120);
						blocked[p] = true;
						blockedSince[p] = now;
						startIndex[p] = 0;
						lastIndex[p] = -1;
						lastTime[p] = 0;
					} else {
						GameApp.instance.gameScreen.keyPressed(121);
						blocked[p] = true;
						blockedSince[p] = now;
						startIndex[p] = 0;
						lastIndex[p] = -1;
						lastTime[p] = 0;
					}
				}
			}
		}
	}
}
