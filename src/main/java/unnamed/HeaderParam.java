package unnamed;

public class HeaderParam {

	private final String name;
	private final String value;
	private final HeaderField[] parameters;

	public HeaderParam(String name, String value, HeaderField[] parameters) {
		this.name = name;
		this.value = value;
		this.parameters = parameters != null ? parameters : new HeaderField[0];
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public HeaderField[] getParameters() {
		return parameters;
	}
}
