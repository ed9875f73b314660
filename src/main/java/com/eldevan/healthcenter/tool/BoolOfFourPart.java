/*
 * Stores part flags as bits of one int, bit n for part n; getData returns the packed int, which
 * the constructor accepts back.
 */
package com.eldevan.healthcenter.tool;

public final class BoolOfFourPart {
	private int mParts = 0;

	public BoolOfFourPart(int parts) {
		mParts = parts;
	}

	public boolean hasClickThisPart(int part) {
		return (mParts & 1 << part) > 0;
	}

	public void set(int part, boolean bool) {
		if (bool) {
			mParts |= 1 << part;
		} else {
			mParts &= ~(1 << part);
		}
	}

	public int getData() {
		return mParts;
	}
}
