/*
 * Models a map point that also carries address and contact strings, plus two integer counters, on
 * top of the GeoPoint base. Two binary layouts exist: saveVersioned/loadVersioned add the counters
 * only from version 2 on, while writeBase/readBase always use the counter-free layout; both
 * delegate the six address strings to writeFields/readFields. Every public setter that holds a
 * persisted or compared field raises fireChanged before assigning. Equality and hashing cover the
 * same twelve fields after the base class has been consulted, and text filtering and search draw
 * on the address strings.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A {@link GeoPoint} which also holds address and contact details.
 */
public final class ContactRecord extends GeoPoint {
	/**
	 * Transient and set to an empty string by reset; it is not written to either stream layout and
	 * is not part of equals, hashCode or copy.
	 */
	private transient String tag;
	/**
	 * Written and read only when the stream version is 2 or higher; older layouts leave it at the
	 * value reset gave it.
	 */
	private int count;
	private int total;
	private String name2;
	private String title;
	private String address;
	private String city;
	private String region;
	private String country;
	private String postcode;
	private String phone;
	/**
	 * Like memo, website and notes, this is set only through its setter and is not read by any
	 * stream, equality, hash or copy code in this class.
	 */
	private String extra;
	private String memo;
	private String website;
	private String email;
	private String fax;
	private String notes;
	
	public ContactRecord() {
		reset();
	}

	/**
	 * After super.reset, computeHash clears city through fax, and the lines below clear the rest,
	 * so address, country, city and region are non-null for toDisplayString and
	 * getDefaultDescription.
	 */
	public void reset() {
		super.reset();
	
		computeHash();
		this.count = 0;
		this.total = 0;
		this.name2 = "";
		this.title = "";
		this.address = "";
		this.tag = "";
	}
	
	/**
	 * Despite the name, it computes nothing; it sets the seven location and contact strings from
	 * city to fax to empty strings, and reset relies on that.
	 */
	public void computeHash() {
		this.city = "";
		this.region = "";
		this.country = "";
		this.postcode = "";
		this.phone = "";
		this.email = "";
		this.fax = "";
	}
	
	/**
	 * The read order must match writeFields exactly: address, city, region, country, postcode,
	 * phone.
	 */
	private void readFields(final DataInput input) throws IOException {
		this.address = input.readUTF();
		this.city = input.readUTF();
		this.region = input.readUTF();
		this.country = input.readUTF();
		this.postcode = input.readUTF();
		this.phone = input.readUTF();
	}
	
	private void writeFields(final DataOutputStream output) throws IOException {
		output.writeUTF(GeoPoint.nonNull(this.address));
		output.writeUTF(GeoPoint.nonNull(this.city));
		output.writeUTF(GeoPoint.nonNull(this.region));
		output.writeUTF(GeoPoint.nonNull(this.country));
		output.writeUTF(GeoPoint.nonNull(this.postcode));
		output.writeUTF(GeoPoint.nonNull(this.phone));
	}

	/**
	 * Layout after the base data is name2, count if version ≥ 2, title, total if version ≥ 2, the
	 * six address strings, then one empty string if version < 2. For example, version 1 writes no
	 * ints but ends with an extra empty string, and loadVersioned must consume that string.
	 */
	public void saveVersioned(final DataOutputStream output, final short version) throws IOException {
		super.saveVersioned(output, version);
		output.writeUTF(GeoPoint.nonNull(this.name2));
		if (version >= 2) {
			output.writeInt(this.count);
		}
		output.writeUTF(GeoPoint.nonNull(this.title));
		if (version >= 2) {
			output.writeInt(this.total);
		}
		writeFields(output);
		if (version < 2) {
			output.writeUTF("");
		}
	}
	
	protected void loadVersioned(final DataInput input, final short version) throws IOException {
		super.loadVersioned(input, version);
		
		this.name2 = input.readUTF();
		if (version >= 2) {
			this.count = input.readInt();
		}
		this.title = input.readUTF();
		if (version >= 2) {
			this.total = input.readInt();
		}
		readFields(input);
		// Discards the trailing string that version 1 layouts carry, so the stream stays aligned
		// for the next record.
		if (version < 2) {
			input.readUTF();
		}
	}
	
	public int hashCode() {
		return hashWith(super.hashCode());
	}

	/**
	 * Folds the same twelve fields that equals compares into the base hash with multiplier 37.
	 * Integer overflow just wraps, and null strings are passed through nonNull before hashing.
	 */
	private int hashWith(final int superHash) {
		int hash = superHash;
	
		hash = 37 * hash + GeoPoint.nonNull(this.name2).hashCode();
		hash = 37 * hash + this.count;
		hash = 37 * hash + GeoPoint.nonNull(this.title).hashCode();
		hash = 37 * hash + this.total;
		hash = 37 * hash + GeoPoint.nonNull(this.address).hashCode();
		hash = 37 * hash + GeoPoint.nonNull(this.city).hashCode();
		hash = 37 * hash + GeoPoint.nonNull(this.region).hashCode();
		hash = 37 * hash + GeoPoint.nonNull(this.country).hashCode();
		hash = 37 * hash + GeoPoint.nonNull(this.postcode).hashCode();
		hash = 37 * hash + GeoPoint.nonNull(this.phone).hashCode();
		hash = 37 * hash + GeoPoint.nonNull(this.email).hashCode();
		hash = 37 * hash + GeoPoint.nonNull(this.fax).hashCode();
		return hash;
	}

	public String toString() {
		return super.toString();
	}
	
	public byte getType() {
		return 3;
	}

	/**
	 * The base class decides first, so two records with different base data are never equal.
	 * Strings are compared null-safely field by field.
	 */
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}

		if (!(obj instanceof ContactRecord)) {
			return false;
		}
		final ContactRecord element = (ContactRecord)obj;

		return (this.count == element.count && 
				this.total == element.total) &&
				(this.name2 == null ? element.name2 == null : this.name2.equals(element.name2)) &&
				(this.title == null ? element.title == null : this.title.equals(element.title)) &&
				(this.address == null ? element.address == null : this.address.equals(element.address)) &&
				(this.city == null ? element.city == null : this.city.equals(element.city)) &&
				(this.region == null ? element.region == null : this.region.equals(element.region)) &&
				(this.country == null ? element.country == null : this.country.equals(element.country)) &&
				(this.postcode == null ? element.postcode == null : this.postcode.equals(element.postcode)) &&
				(this.phone == null ? element.phone == null : this.phone.equals(element.phone)) &&
				(this.email == null ? element.email == null : this.email.equals(element.email)) &&
				(this.fax == null ? element.fax == null : this.fax.equals(element.fax));
	}

	/**
	 * Every setter in this class that raises fireChanged does so before assigning, so the notice
	 * goes out while the old value is still stored.
	 */
	public void setCount(int count) {
		fireChanged();
		this.count = count;
	}
	
	public int getCount() {
		return this.count;
	}

	public void setTotal(int total) {
		fireChanged();
		this.total = total;
	}
	
	public int getTotal() {
		return this.total;
	}
	
	public void setName2(String name2) {
		fireChanged();
		this.name2 = name2;
	}

	/**
	 * Returns the value stored by setName2.
	 */
	public String getName3() {
		return this.name2;
	}

	public void setTitle(String title) {
		fireChanged();
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}
	
	public void setAddress(String address) {
		fireChanged();
		this.address = address;
	}

	public String getAddress() {
		return this.address;
	}
	
	public void setCity(String city) {
		fireChanged();
		this.city = city;
	}

	public String getCity() {
		return this.city;
	}
	
	public void setRegion(String region) {
		fireChanged();
		this.region = region;
	}

	public String getRegion() {
		return this.region;
	}

	public void setCountry(String country) {
		fireChanged();
		this.country = country;
	}

	public String getCountry() {
		return this.country;
	}	

	public void setPostcode(String postcode) {
		fireChanged();
		this.postcode = postcode;
	}

	public String getPostcode() {
		return this.postcode;
	}

	public void setPhone(String phone) {
		fireChanged();
		this.phone = phone;
	}

	public String getPhone() {
		return this.phone;
	}
	
	public void setEmail(String email) {
		fireChanged();
		this.email = email;
	}

	public String getEmail() {
		return this.email;
	}
	
	public void setFax(String fax) {
		fireChanged();
		this.fax = fax;
	}

	public String getFax() {
		return this.fax;
	}
	
	/**
	 * Appends country, then city, then region, and each later part is added only when the earlier
	 * one is non-blank after trim. For example, address "1 Main St", country "X", city "Y" and
	 * region "Z" give "1 Main St, X, Y Z"; with an empty country, only the address remains.
	 */
	protected String toDisplayString() {
		final StringBuffer addr = new StringBuffer();
		
		addr.append(this.address);
		if (!"".equals(this.country.trim())) {
			addr.append(", ").append(this.country);
			if (!"".equals(this.city.trim())) {
				addr.append(", ").append(this.city);
				if (!"".equals(this.region.trim())) {
					addr.append(" ").append(this.region);
				}
			}
		}
		return addr.toString();
	}
	
	/**
	 * Uses the address up to its first comma, trimmed. "12 High St, Town" gives "12 High St", and
	 * an address without a comma is returned whole.
	 */
	protected String getDefaultDescription() {
		final String def;
		final int mark = this.address.indexOf(',');
		
		if (mark != -1) {
			def = this.address.substring(0, mark).trim();
		} else {
			def = this.address;
		} 
		return def;
	}

	/**
	 * Counter-free layout: name2, title, the six address strings and one string that is read and
	 * dropped, matching the empty string that writeBase writes.
	 */
	public void readBase(DataInput input) throws IOException {
		super.readBase(input);
		this.name2 = input.readUTF();
		this.title = input.readUTF();
		readFields(input);
		input.readUTF();
	}

	public void writeBase(DataOutputStream output) throws IOException {
		super.writeBase(output);
		output.writeUTF(GeoPoint.nonNull(this.name2));
		output.writeUTF(GeoPoint.nonNull(this.title));
		writeFields(output);
		output.writeUTF(GeoPoint.nonNull(""));
	}

	/**
	 * Base data is copied first, then each field through its setter, so the new node raises a
	 * change notice per field. tag, extra, memo, website and notes are not carried over.
	 */
	public Object copy() {
		ContactRecord node = new ContactRecord();
		
		node.copyFrom(this);
		node.setPostcode(this.postcode);
		node.setName2(this.name2);
		node.setCount(this.count);
		node.setCountry(this.country);
		node.setRegion(this.region);
		node.setFax(this.fax);
		node.setName(getName());
		node.setEmail(this.email);
		node.setPhone(this.phone);
		node.setAddress(this.address);
		node.setCity(this.city);
		node.setTitle(this.title);
		node.setTotal(this.total);
		return node;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	public void setWebsite(String website) {
		this.website = website;
	}
	
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public String getTag() {
		return this.tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Short-circuits on the first match, checking the base fields before the address strings,
	 * name2, title and fax.
	 */
	public boolean matchesFilter(final RabinKarpMatcher p) {
		return super.matchesFilter(p) ||
				p.matchesAnyOf(GeoPoint.nonNull(this.address)) ||
				p.matchesAnyOf(GeoPoint.nonNull(this.country)) ||
				p.matchesAnyOf(GeoPoint.nonNull(this.city)) ||
				p.matchesAnyOf(GeoPoint.nonNull(this.region)) ||
				p.matchesAnyOf(GeoPoint.nonNull(this.name2)) ||
				p.matchesAnyOf(GeoPoint.nonNull(this.title)) ||
				p.matchesAnyOf(GeoPoint.nonNull(this.fax));
	}
	
	/**
	 * Unlike matchesFilter, fax is not included here, and entries are not passed through nonNull,
	 * so they can be null.
	 */
	protected String[] getSearchTexts() {
		return new String[] {
			getName(),
			this.address,
			this.country,
			this.city,
			this.region,
			this.name2,
			this.title
		};
	}
	
}
