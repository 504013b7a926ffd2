/*
 * Holds a pair of mobile receive and transmit byte counters read from TrafficStats and folds
 * successive readings into running totals. A caller takes snapshots over time and passes an older
 * and a newer one to accumulate on a total snapshot. accumulate then adds either the newer reading
 * in full or the difference between the two.
 */
package com.fenneza.zjydcmcc.statistics.bean;

import android.net.TrafficStats;
import android.os.Build;

public class TrafficSnapshot implements Comparable {
	public long rxBytes = 0;
	public long txBytes = 0;
	public static final int MODE_NONE = 0;
	public static final int MODE_INIT = 1;
	public static final int MODE_REFRESH = 1;

	public int compareTo(Object obj) {
		return compareCounters((TrafficSnapshot) obj);
	}

	public TrafficSnapshot() {
	}

	public TrafficSnapshot(int mode) {
		if (mode == MODE_INIT) {
			refresh();
		}
	}
	
	public boolean isEmpty(){
		return rxBytes == 0 && txBytes == 0;
	}

	/**
	 * Only positive readings are stored; TrafficStats returns a negative value when counting is
	 * unsupported, and then the previous values stay in place.
	 */
	public void refresh() {
		if (Build.VERSION.SDK_INT >= 8) {
			long mobileRx = TrafficStats.getMobileRxBytes();
			long mobileTx = TrafficStats.getMobileTxBytes();
			if (mobileRx > 0) {
				rxBytes = mobileRx;
			}
			if (mobileTx > 0) {
				txBytes = mobileTx;
			}
		}
	}

	/**
	 * Returns 1 when either counter of this is larger than obj's, else 0. It never returns a
	 * negative value, so it gives no full ordering.
	 */
	public int compareCounters(TrafficSnapshot obj) {
		if (this.rxBytes > obj.rxBytes || this.txBytes > obj.txBytes) {
			return 1;
		}
		return 0;
	}

	public void accumulate(TrafficSnapshot oldSnapshot,
			TrafficSnapshot newSnapshot) {
		if (oldSnapshot.isEmpty()) {
			this.rxBytes += newSnapshot.rxBytes;
			this.txBytes += newSnapshot.txBytes;
		} else {
			// An old reading larger than the new one is treated as a counter reset and the new
			// reading counts in full; otherwise only the delta is added. Example: old rx 500 and
			// new rx 800 add 300, while old rx 900 and new rx 200 add 200.
			int type = oldSnapshot.compareCounters(newSnapshot);
			if (type == 1) {
				this.rxBytes += newSnapshot.rxBytes;
				this.txBytes += newSnapshot.txBytes;
			} else if (type == 0) {
				this.rxBytes += newSnapshot.rxBytes - oldSnapshot.rxBytes;
				this.txBytes += newSnapshot.txBytes - oldSnapshot.txBytes;
			}
		}
	}

	public String toString() {
		return "" + rxBytes + "" + txBytes;
	}

}
