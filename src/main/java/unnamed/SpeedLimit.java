package unnamed;

public class SpeedLimit extends ScreenBase {
	protected SpeedLimit(PropertySet metaData) {
		super(metaData);
	}

	/**
	 * Speed limit read from the <tt>sp</tt> property.
	 */
	public int getSpeedLimit() {
		return properties.getInteger("sp").intValue();
	}

	public boolean exceedsLimit(int speed) {
		return speed > getSpeedLimit();
	}
}
