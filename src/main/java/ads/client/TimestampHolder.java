/*
 * Pairs a request holder, rejected at construction if null, with a timestamp that this class
 * leaves at zero.
 */
package ads.client;

import com.google.android.gms.common.internal.Preconditions;

public final class TimestampHolder {
	
	public final d.b.b.a.j.k.b_2 adRequestHolder;
	public long lastUpdateTime;

	public TimestampHolder(d.b.b.a.j.k.b_2 adRequestHolder) {
		super();
		this.adRequestHolder = adRequestHolder;
		Preconditions.checkNotNull(this.adRequestHolder);
	}
	
}
