package unnamed;

/**
 * Factory for the BaseDisplayHandler and GpsReceiver implementations.
 */
abstract class ComponentFactory2 {
	/**
	 * Creates and returns a new instance of BaseDisplayHandler implementation. Loads the implementation class and instantiates it.
	 */
	public static BaseDisplayHandler createInstance() {
		try {
			return (BaseDisplayHandler) loadImplementationClass().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(new StringBuffer().append("DEV: ").append(e).toString());
		}
	}

	private static Class loadImplementationClass() throws ClassNotFoundException {
		return Class.forName("unnamed.DevicePlatform");
	}

	/**
	 * Returns the version code of this build (720914).
	 */
	public static final int getVersionCode() {
		return 720914;
	}

	/**
	 * Creates and returns a new GpsLocationSource.
	 */
	public static final GpsReceiver createHandler() {
		return new GpsLocationSource();
	}
}
