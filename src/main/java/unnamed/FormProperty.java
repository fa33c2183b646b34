/*
 * Gives typed read access to one form field stored as keyed values in a PropertySet. The short
 * stored under ID selects one of eleven type codes, and each code requires certain keys to be
 * present. isValid checks those keys, and toString relies on it: valid properties get a per-type
 * summary, and others get a marker plus the id. The getters read raw keys with no type check, so
 * callers should confirm the type with getId or isValid before using a getter the type does not
 * fill. An optional metadata long carries flags, and its lowest bit marks the field read-only.
 */
package unnamed;

import java.util.Date;

/**
 * A wrapper around the internal representation of a form property.
 */
public class FormProperty {
    
    /**
     * Key for the type code; isValid treats a missing ID as invalid before it checks anything
     * else.
     */
    public static final String ID = "id";
    
    /**
     * Type codes compared against getId(); they run from 0 to 10, and any other id makes isValid
     * return false.
     */
    public static final byte BOOLEAN = 0;
    public static final byte BOUNDED_INTEGER = 1;
    public static final byte DATE_TIME = 2;
    public static final byte TIME = 3;
    public static final byte INTEGER = 4;
    public static final byte NUMBER_FIELD = 5;
    public static final byte MULTIPLE = 6;
    public static final byte SINGLE = 7;
    public static final byte LABEL = 8;
    public static final byte STRING_FIELD = 9;
    public static final byte FLOAT = 10;
    
    // Boolean
    public static final String BOOLEAN_VALUE = "boolean.value";
    /**
     * getBooleanLabel falls back to an empty string when this is absent, yet isValid still
     * requires the key for BOOLEAN.
     */
    public static final String BOOLEAN_LABEL = "boolean.label";

    // Gauge
    public static final String INTEGER_VALUE = "integer.value";
    /**
     * Required by BOUNDED_INTEGER, NUMBER_FIELD and STRING_FIELD alike.
     */
    public static final String MAX_VALUE = "max.value";

    // Time
    public static final String DATE_TYPE = "date.type";
    /**
     * Holds epoch milliseconds, which getDate wraps in a Date; both DATE_TIME and TIME require it.
     */
    public static final String DATE_AS_LONG = "date.as.long";

    // Multiple and Single
    public static final String SELECTED_FLAGS = "selected.flags";
    /**
     * Required by both MULTIPLE and SINGLE; MULTIPLE pairs it with SELECTED_FLAGS, and SINGLE
     * pairs it with SELECTED_INDEX.
     */
    public static final String OPTIONS_ARRAY = "options.array";
    public static final String SELECTED_INDEX = "selected.index";

    // Label
    public static final String LABEL_KEY = "label";

    // String field
    public static final String STRING_VALUE = "string.value";
    /**
     * Read back as an int by getStringConstraint.
     */
    public static final String STRING_CONSTRAINT = "string.constraint";

    // Float
    public static final String FLOAT_VALUE = "float.value";

    // Common properties
    public static final String HELP = "help";
    /**
     * isValid never requires this key, though toString prints it for every valid type.
     */
    public static final String VALUE_ID = "value.id";
    
    // Optional properties
    public static final String METADATA = "metadata";
    
    /**
     * The internal representation of the current property.
     * 
     * @see PropertySet
     */
    private final PropertySet property;

    /**
     * Creates a new instance.
     *
     * @param p the internal property representation
     */
    public FormProperty(PropertySet p) {
        // Only the reference is stored, so later changes to the set show up in every getter call.
        this.property = p;
    }

    /**
     * Provides access to the property representation.
     *
     * @return the property set used to internally represent this item
     */
    public PropertySet getProperty() {
        return property;
    }

    public short getId() {
        // The result selects the type and is compared with the byte codes above.
        return property.getShort(ID);
    }
    
    public boolean getBooleanValue() {
        return property.getBoolean(BOOLEAN_VALUE);
    }
    
    public int getIntegerValue() {
        return property.getInteger(INTEGER_VALUE);
    }
    
    public int getMaxValue() {
        // Unboxing the Integer means a null result from getInteger would throw
        // NullPointerException here.
        Integer v = property.getInteger(MAX_VALUE);
        return v;
    }
    
    public float getFloatValue() {
        return property.getFloat(FLOAT_VALUE);
    }
    
    public int getDateType() {
        return property.getInteger(DATE_TYPE);
    }
    
    public Date getDate() {
        // The stored long is taken as milliseconds since the epoch, as java.util.Date expects.
        return new Date(property.getLong(DATE_AS_LONG).longValue());
    }
    
    public long getDateAsLong() {
        return property.getLong(DATE_AS_LONG);
    }
    
    public String[] getOptions() {
        return property.getStringArray(OPTIONS_ARRAY);
    }
    
    public boolean[] getSelectedFlags() {
        return property.getBooleanArray(SELECTED_FLAGS);
    }
    
    public int getSelectedIndex() {
        Integer v = property.getInteger(SELECTED_INDEX);
        return v;
    }
    
    public String getStringValue() {
        return property.getString(STRING_VALUE);
    }
    
    public int getStringConstraint() {
        return ((Integer)property.getInteger(STRING_CONSTRAINT)).intValue();
    }
    
    public String getLabel() {
        // An absent label yields an empty string instead of reading a missing key.
        if(property.containsKey(LABEL_KEY)) {
            return property.getString(LABEL_KEY);
        } else {
            return ""; // no label
        }
    }
    
    public String getBooleanLabel() {
        if(property.containsKey(BOOLEAN_LABEL)) {
            return property.getString(BOOLEAN_LABEL);
        } else {
            return ""; // no label
        }
    }

    public String getHelp() {
        return property.getString(HELP);
    }
    
    public String getValueId() {
        return property.getString(VALUE_ID);
    }
    
    /**
     * Only checks that the keys this type needs exist; value types and ranges are not checked. For
     * example, id 7 (SINGLE) with OPTIONS_ARRAY and SELECTED_INDEX is valid even without a label,
     * and id 11 falls through to false.
     */
    public boolean isValid() {
        if(!property.containsKey(ID)) {
            return false;
        }
        short id = getId();
        switch (id) {
            case BOOLEAN:
                return property.containsKey(BOOLEAN_VALUE) && property.containsKey(BOOLEAN_LABEL);
            case BOUNDED_INTEGER:
                return property.containsKey(INTEGER_VALUE) && property.containsKey(MAX_VALUE);
            case DATE_TIME:
                return property.containsKey(DATE_AS_LONG) && property.containsKey(DATE_TYPE);
            case TIME:
                return property.containsKey(DATE_AS_LONG);
            case INTEGER:
                return property.containsKey(INTEGER_VALUE);
            case NUMBER_FIELD:
                // NUMBER_FIELD requires the same two keys as BOUNDED_INTEGER; the two differ only
                // in their code and their toString prefix.
                return property.containsKey(INTEGER_VALUE) && property.containsKey(MAX_VALUE);
            case MULTIPLE:
                return property.containsKey(OPTIONS_ARRAY) && property.containsKey(SELECTED_FLAGS);
            case SINGLE:
                return property.containsKey(OPTIONS_ARRAY) && property.containsKey(SELECTED_INDEX);
            case LABEL:
                return property.containsKey(LABEL_KEY);
            case STRING_FIELD:
                // STRING_FIELD also needs MAX_VALUE, a key it shares with the integer types.
                return property.containsKey(STRING_VALUE) && property.containsKey(MAX_VALUE) && property.containsKey(STRING_CONSTRAINT);
            case FLOAT:
                return property.containsKey(FLOAT_VALUE);
        }
        // Ids outside 0 to 10 end up here.
        return false;
    }
    
    public boolean hasHelp() {
        return property.containsKey(HELP);
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        // Checking validity first means each branch below reads only the keys isValid confirmed,
        // apart from the value id, label and help.
        if(!isValid()) {
            sb.append("INVALID PROPERTY ");
            // The id is printed only when present, so an invalid property with no ID gives just
            // "INVALID PROPERTY ".
            sb.append(property.containsKey(ID) ? ""+getId() : "");
            return sb.toString();
        }
        
        switch(getId()) {
            case BOOLEAN:
               sb.append("boolean property: ").
                       append(getValueId()).append("; ").
                       append(getLabel()).append("; ").
                       append(getBooleanLabel()).append("; ").
                       append(getBooleanValue()).append("; ");
               break;
            case BOUNDED_INTEGER:
                sb.append("bounded property: ").
                       append(getValueId()).append("; ").
                       append(getLabel()).append("; ").
                       append(getIntegerValue()).append("; ").
                       append(getMaxValue()).append("; ");
                break;
            case DATE_TIME:
                sb.append("date time property: ").
                       append(getValueId()).append("; ").
                       append(getLabel()).append("; ").
                       append(getDate()).append("; ").
                       append(getDateType()).append("; ");
                break;
            case TIME:
                sb.append("time property: ").
                       append(getValueId()).append("; ").
                       append(getLabel()).append("; ").
                       append(getDate()).append("; ");
                break;
            case INTEGER:
                sb.append("integer property: ").
                       append(getValueId()).append("; ").
                       append(getLabel()).append("; ").
                       append(getIntegerValue()).append("; ");
                break;
            case NUMBER_FIELD:
                sb.append("bounded integer property: ").
                   append(getValueId()).append("; ").
                   append(getLabel()).append("; ").
                   append(getIntegerValue()).append("; ").
                   append(getMaxValue()).append("; ");
                break;
            case MULTIPLE:
                // For MULTIPLE and SINGLE, neither the options nor the selection is printed.
                sb.append("multiple property: ").
                        append(getValueId()).append("; ");
                break;
                
            case SINGLE:
                sb.append("single property: ").
                        append(getValueId()).append("; ");
                break;
                
            case LABEL:
                sb.append("label property: ").
                        append(getValueId()).append("; ").
                        append(getLabel());
                break;
            
            case STRING_FIELD:
                sb.append("string property: ").
                       append(getValueId()).append("; ").
                       append(getLabel()).append("; ").
                       append(getStringValue()).
                       append(getMaxValue()).append("; ").
                       append(getStringConstraint()).append("; ");
                break;
            case FLOAT:
                sb.append("float property: ").
                       append(getValueId()).append("; ").
                       append(getLabel()).append("; ").
                       append(getFloatValue()).append("; ");
                break;
        }
        // Help is optional for every type and is appended last.
        if (hasHelp()) {
            sb.append(getHelp()).append("; ");
        }
        
        return sb.toString();
    }

    public boolean isDateOrTime() {
        // True only for codes 2 (DATE_TIME) and 3 (TIME).
        short id = property.getShort(ID);
        return id == TIME || id == DATE_TIME;
    }

    public long getMetadata() {
        // A missing metadata entry counts as 0, meaning no flags are set.
        return property.getLong(METADATA) == null ? 0 : property.getLong(METADATA).longValue();
    }
    
    public boolean isReadOnly() {
        // Uses the same null default as getMetadata, so a property without metadata is writable.
        if(property.getLong(METADATA) == null) {
            return false;
        }
        // Tests only bit 0: metadata 5 (binary 101) is read-only, 4 (binary 100) is not, and the
        // other bits are ignored here.
        return (property.getLong(METADATA).longValue() & 1L) != 0L;
    }

}
