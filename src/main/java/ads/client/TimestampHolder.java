package ads.client;

public final class TimestampHolder {
	
	public final d.b.b.a.j.k.b_2 adRequestHolder;
	public long lastUpdateTime;

	/**
	 * lastUpdateTime starts at 0 until a caller sets it.
	 */
	public TimestampHolder(d.b.b.a.j.k.b_2 adRequestHolder) {
		super();
		this.adRequestHolder = adRequestHolder;
		c.x.y.a(this.adRequestHolder);
	}
	
}
