package unnamed;

import java.util.Hashtable;

/**
 * Builder class for constructing HTTP URLs for Plus Premium services. Handles URL construction
 * by combining base URL with path segments and parameters.
 */
public class PremiumUrlBuilder extends Connector2 {
	private StringBuffer urlBase;
	private Hashtable parameters;
	private String firstSegment;
	private String secondSegment;
	private String thirdSegment;

	private int findSeparatorIndex(StringBuffer urlBase) {
		int result = -1;

		for (int i = urlBase.length() - 1; i >= 11; i--) {
			if ((urlBase.charAt(i) == '-')
					&& (urlBase.charAt(i - 3) == 'T')
					&& (urlBase.charAt(i - 7) == 'T')) {
				result = i - 11;
			}
		}
		if (result == -1) {
			throw new RuntimeException("Plus Premium --> Invalid Plus Premium HTTP address: " + urlBase);
		}

		return result;
	}


	public void setFirstSegment(String segment) {
		this.firstSegment = segment;
	}


	public void setSecondSegment(String segment) {
		this.secondSegment = segment;
	}


	public void setThirdSegment(String segment) {
		this.thirdSegment = segment;
	}

	/**
	 * Constructor that initializes the builder with a base URL.
	 */
	public PremiumUrlBuilder(String urlBase) {
		this.urlBase = new StringBuffer();
		this.parameters = new Hashtable();
		this.urlBase.append(urlBase.trim());
	}

	/**
	 * Adds a parameter to the stored parameters.
	 */
	public void addParameter(String key, String value) {
		this.parameters.put(key, value);
	}

	/**
	 * Sets the security token parameter.
	 */
	public void setSecureToken(String token) {
		this.addParameter("ne-secure-token", token);
	}

	/**
	 * Sends a POST request using the built URL and provided parameters.
	 * Overrides the superclass method to use the constructed URL.
	 */
	public void startTaskWithParams(String ignored, Hashtable parameters, int flags) {
		super.startTaskWithParams(this.buildUrl(), parameters, flags);
	}

	/**
	 * Sends a GET request using the built URL and provided parameters.
	 * Overrides the superclass method to use the constructed URL.
	 */
	public void runTaskWithParams(String ignored, Hashtable parameters, int flags) {
		super.runTaskWithParams(this.buildUrl(), parameters, flags);
	}

	/**
	 * Sends a POST request using the built URL and the stored parameters.
	 */
	public void startTask(String ignored, int flags) {
		super.startTaskWithParams(this.buildUrl(), this.parameters, flags);
	}

	/**
	 * Sends a GET request using the built URL and the stored parameters.
	 */
	public void runTask(String ignored, int flags) {
		super.runTaskWithParams(this.buildUrl(), this.parameters, flags);
	}

	/**
	 * Constructs the complete URL by inserting path segments into the base URL.
	 */
	private String buildUrl() {
		StringBuffer urlBuffer = new StringBuffer(this.urlBase.toString());

		int index = this.findSeparatorIndex(urlBuffer);

		urlBuffer.insert(index, new StringBuffer().append(this.thirdSegment).append("/").toString());
		urlBuffer.insert(index, new StringBuffer().append(this.secondSegment).append("/").toString());
		urlBuffer.insert(index, new StringBuffer().append(this.firstSegment).append("/").toString());

		return urlBuffer.toString();
	}

	/**
	 * Returns the service name for this connector.
	 */
	public String getTaskName() {
		return "Plus Premium";
	}
}
