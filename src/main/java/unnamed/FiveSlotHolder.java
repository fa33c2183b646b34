package unnamed;

public class FiveSlotHolder extends ConfigPair {

	private Style primary;

	private Style secondary;

	private Style tertiary;

	private Style quaternary;

	private Style quinary;

	public Style getPrimary2() {
		return primary;
	}

	public Style getSecondary2() {
		return secondary;
	}

	public Style getTertiary() {
		return tertiary;
	}

	public Style getQuaternary() {
		return quaternary;
	}

	public Style getQuinary() {
		return quinary;
	}
}
