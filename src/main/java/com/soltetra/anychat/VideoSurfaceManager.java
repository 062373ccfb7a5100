/*
 * Keeps up to ten VideoSlot entries, each built around a SurfaceHolder and tagged with a user id.
 * allocateSlot returns an index, setSlotId tags that index, and the per-user methods locate a slot
 * through findSlot. Releasing a slot only sets its id to -1, and the array entry is freed on the
 * next allocateSlot call.
 */
package com.soltetra.anychat;

import android.view.SurfaceHolder;

public class VideoSurfaceManager {
	private int maxSlots = 10;
	VideoSlot[] slots = new VideoSlot[maxSlots];

	public int allocateSlot(SurfaceHolder localSurfaceHolder) {
		// Freed slots are cleared first so that a full array can take a new holder. The method
		// returns -1 only when all ten entries hold an id other than -1.
		int i = 0;
		// 先清除无用的slot
		for (i = 0; i < maxSlots; ++i) {
			if (slots[i] != null && slots[i].getUserId() == -1) {
				slots[i] = null;
			}
		}

		for (i = 0; i < maxSlots; ++i) {
			if (slots[i] == null) {
				slots[i] = new VideoSlot(localSurfaceHolder);
				return i;
			}
		}

		return -1;
	}

	public void releaseSlot(int videoslot) {
		setSlotId(videoslot, -1);
	}

	public void setSlotId(int videoslot, int userid) {
		if (videoslot < 0 || videoslot >= maxSlots
				|| slots[videoslot] == null) {
			return;
		}

		slots[videoslot].setUserId(userid);
	}

	/**
	 * Returns -1 when no slot has the id and 0 otherwise, including when setValue throws, because
	 * the exception is discarded.
	 */
	public int setSlotValue(int userid, int type, int value) {
		VideoSlot slot = findSlot(userid);
		if (slot == null) {
			return -1;
		}

		try {
			slot.setValue(type, value);
		} catch (Exception e) {

		}

		return 0;
	}

	public void setSlotScale(int userid, float scale) {
		VideoSlot s = findSlot(userid);
		if (s == null) {
			return;
		}
		s.setScale(scale);
	}

	public void writeSlotData(int userid, byte[] data, int width, int height) {
		VideoSlot slot = findSlot(userid);
		if (slot == null) {
			return;
		}

		slot.writeData(data,  width, height);
	}

	/**
	 * Linear scan from index 0, so when two slots share an id, only the lower index is ever
	 * returned.
	 */
	private VideoSlot findSlot(int userid) {
		for (int i = 0; i < maxSlots; ++i) {
			if (slots[i] != null && slots[i].getUserId() == userid) {
				return slots[i];
			}
		}

		return null;
	}
}
