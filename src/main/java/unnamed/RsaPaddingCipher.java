/*
 * Raw RSA transform. notifyStatus stores the key and the mode, and process checks the input size,
 * exponentiates (using CRT values when the key is a FiveSlotHolder), then trims or pads the result
 * to the block size.
 */
package unnamed;

public class RsaPaddingCipher implements Transformer {

	private ConfigPair key;
	private boolean forEncryption;
	private int padding;

	public void notifyStatus(boolean forEncryption, Tagged param) {
		this.key = (ConfigPair) param;
		this.forEncryption = forEncryption;
		int bl = this.key.getPrimary().bitLength();
		if (bl % 8 == 0) {
			this.padding = 0;
		} else {
			// For a 1023-bit modulus, padding is 1. The lengths are then 127 input bytes and 128
			// output bytes when encrypting, and the reverse when decrypting.
			this.padding = 8 - bl % 8;
		}
	}

	public int getLength() {
		int bl = this.key.getPrimary().bitLength();
		if (this.forEncryption)
			return (bl + 7) / 8 - 1;
		return (bl + 7) / 8;
	}

	public int getOffset() {
		int bl = this.key.getPrimary().bitLength();
		if (this.forEncryption)
			return (bl + 7) / 8;
		return (bl + 7) / 8 - 1;
	}

	public byte[] process(byte[] data, int pos, int len) {
		if (len > getLength() + 1) {
			throw new OutputTooShortException("input too large for RSA cipher.\n");
		}
		// A full-width input is rejected when its bit at the modulus's top bit position is set;
		// the mask is 64 for padding 1.
		if ((len == getLength() + 1) && ((data[pos] & 128 >> this.padding) != 0)) {
			throw new OutputTooShortException("input too large for RSA cipher.\n");
		}
		byte[] tmp;
		if ((pos != 0) || (len != data.length)) {
			tmp = new byte[len];
			System.arraycopy(data, pos, tmp, 0, len);
		} else {
			tmp = data;
		}
		BigNumber input = new BigNumber(1, tmp);
		byte[] res;
		if (this.key instanceof FiveSlotHolder) {
			FiveSlotHolder k = (FiveSlotHolder) this.key;
			BigNumber p = k.getPrimary2();
			BigNumber q = k.getSecondary2();
			BigNumber dP = k.getTertiary();
			BigNumber dQ = k.getQuaternary();
			BigNumber qInv = k.getQuinary();
			BigNumber mP = input.remainder(p).modPow(dP, p);
			BigNumber mQ = input.remainder(q).modPow(dQ, q);
			// Recombines the two half results as ((mP - mQ) * qInv mod p) * q + mQ.
			res = mP.subtract(mQ).multiply(qInv).mod(p).multiply(q).add(mQ).toBytes();
		} else {
			res = input.modPow(this.key.getSecondary(), this.key.getPrimary()).toBytes();
		}
		if (this.forEncryption) {
			// A leading zero sign byte is dropped, and a short result is left-padded with zeros to
			// getOffset bytes.
			if ((res[0] == 0) && (res.length > getOffset())) {
				byte[] tmp1 = new byte[res.length - 1];
				System.arraycopy(res, 1, tmp1, 0, tmp1.length);
				return tmp1;
			}
			if (res.length < getOffset()) {
				byte[] tmp1 = new byte[getOffset()];
				System.arraycopy(res, 0, tmp1, tmp1.length - res.length, res.length);
				return tmp1;
			}
		} else if (res[0] == 0) {
			byte[] tmp1 = new byte[res.length - 1];
			System.arraycopy(res, 1, tmp1, 0, tmp1.length);
			return tmp1;
		}
		return res;
	}
}
