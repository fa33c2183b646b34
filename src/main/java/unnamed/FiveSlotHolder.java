package unnamed;

public class FiveSlotHolder extends ConfigPair {

	private BigNumber primary;

	private BigNumber secondary;

	private BigNumber tertiary;

	private BigNumber quaternary;

	private BigNumber quinary;

	public FiveSlotHolder(BigNumber modulus, BigNumber exponent, BigNumber primary, BigNumber secondary,
			BigNumber tertiary, BigNumber quaternary, BigNumber quinary) {
		super(true, modulus, exponent);
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
		this.quaternary = quaternary;
		this.quinary = quinary;
	}

	public BigNumber getPrimary2() {
		return primary;
	}

	public BigNumber getSecondary2() {
		return secondary;
	}

	public BigNumber getTertiary() {
		return tertiary;
	}

	public BigNumber getQuaternary() {
		return quaternary;
	}

	public BigNumber getQuinary() {
		return quinary;
	}
}
