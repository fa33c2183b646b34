/*
 * Turns the editor definitions of a parsed form into UI items and later writes their edited values
 * into output property sets. Every value is keyed by the form id, a dot and the property's value
 * id; the host's sensor-reading set stores the values under that key. Items are created prefilled
 * from that set, falling back to the property defaults, and are bound to their keys. buildForm
 * filters the editors by metadata mask and routes date or time properties to createItems and all
 * others to createItem. A date-time property of type 3 is split into time and date editors under
 * suffixed keys, which copyValues recombines into one string and then deletes.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Creates form items based on property descriptions.
 */
public class ItemFactory {
    
    private final AppCore host;
    
    /**
     * For example, the key "f.when" has a time editor at "f.when.t" and a date editor at
     * "f.when.d".
     */
    private final String timeSuffix = ".t";
    private final String dateSuffix = ".d";

    /**
     * Creates a new instance.
     *
     * @param host the application model
     */
    public ItemFactory(AppCore host) {
        this.host = host;
    }

    /**
     * Creates a set of form items from the given property.
     *
     * @param p the form property
     * @param formKey the part of the unique key
     * @param relativeDatePoint the date to use instead of the stored one, may be null
     * @return a set of form items that represent the given property
     */
    public FormItem[] createItems(FormProperty p, String formKey, String relativeDatePoint) {
        // Invalid properties produce null, which buildForm skips.
        if (!p.isValid()) {
            return null;
        }
        FormItem item = null;
        
        // With formKey "f" and value id "when" the key is "f.when".
        String valueId = new StringBuffer(formKey).append('.').append(p.getValueId()).toString();
        short id = p.getId();
        PropertySet props = host.getSensorReading();
        
        long time;
        // Precedence: an explicit relative date wins; otherwise a stored value in the reading
        // replaces the property's date, unless that date is -1.
        if(relativeDatePoint != null) {
            time = DateFormatter.parseDateTime(relativeDatePoint);
        } else {
            time = p.getDateAsLong();
            // When the property date is -1 the reading is not consulted, so -1 is passed on to the
            // editors.
            boolean useInstantTime = time != -1;
            if(useInstantTime) {
                time = props.containsKey(valueId) ? props.getLong(valueId).longValue() :
                    time;
            }
        }

        if (id == FormProperty.DATE_TIME) {
            NoteField label = new NoteField(p.getLabel());
            // Type 3 gets a time editor and then a date editor, both starting from the same
            // instant but bound to separate suffixed keys.
            if (p.getDateType() == 3) {
                // show time input, then date input
                Date date = new Date(time);
                DateEditor timeInput = new DateEditor("", time, 2);
                setLabelAndHelp(p, timeInput, new StringBuffer()
                        .append(valueId).append(timeSuffix).toString());
                DateEditor dateInput = new DateEditor("", time, 1);
                setLabelAndHelp(p, dateInput, new StringBuffer()
                        .append(valueId).append(dateSuffix).toString());
                return new FormItem[]{label, timeInput, dateInput};
            } else {
                // Other date types use one editor bound to the plain key, with the type passed
                // through unchanged.
                DateEditor dateInput = new DateEditor("", time, p.getDateType());
                setLabelAndHelp(p, dateInput, valueId);
                return new FormItem[]{label, dateInput};
            }
        }

        // Any property that is not DATE_TIME, such as TIME, becomes a single TimeField.
        TimeField timeField = new TimeField(p.getLabel(), time);
        setLabelAndHelp(p, timeField, valueId);
        return new FormItem[]{timeField};
    }

    private void setLabelAndHelp(FormProperty p, FormItem item, String valueId) {
        if(item != null) {
            if (valueId != null) {
                // Binds the item to its key in the shared reading set.
                item.setData(valueId, host.getSensorReading());
            }
            if (p.hasHelp()) {
                item.setText(p.getHelp());
            }
        }
    }

    /**
     * Creates a single form item described by the given property.
     *
     * @param p the form property
     * @param formKey the part of the unique key property name
     * @return the form item
     */
    public FormItem createItem(FormProperty p, String formKey) {
        if (!p.isValid()) {
            return null;
        }
        FormItem item = null;
        
        String valueId = new StringBuffer(formKey).append('.').append(p.getValueId()).toString();
        short id = p.getId();
        PropertySet props = host.getSensorReading();
        
        // Ids without a case here, such as DATE_TIME and TIME, leave item null; null is then
        // returned, and setLabelAndHelp ignores it.
        switch (id) {
            case FormProperty.BOOLEAN:
                // In every case a value already stored in the reading under the key wins over the
                // property's default.
                boolean b = props.containsKey(valueId) ? props.getBoolean(valueId).booleanValue() : p.getBooleanValue();
                item = new CheckBoxItem(p.getLabel(), p.getBooleanLabel(), b);
                break;
            case FormProperty.BOUNDED_INTEGER:
                int value = props.containsKey(valueId) ? props.getInteger(valueId).intValue() :
                    p.getIntegerValue();
                item = new GaugeItem(p.getLabel(), value, p.getMaxValue());
                break;
            case FormProperty.INTEGER:
                int integer = props.containsKey(valueId) ? props.getInteger(valueId).intValue() :
                    p.getIntegerValue();
                item = new NumericInputItem(p.getLabel(), integer);
                break;
            case FormProperty.NUMBER_FIELD:
                int bounded = props.containsKey(valueId) ? 
                    props.getInteger(valueId).intValue() :
                    p.getIntegerValue();
                item = new BoundedNumberField(p.getLabel(), bounded, p.getMaxValue());
                break;
            case FormProperty.MULTIPLE:
                boolean[] flags = props.containsKey(valueId) ? 
                    props.getBooleanArray(valueId) :
                    p.getSelectedFlags();
                item = new MultipleChoiceItem(p.getLabel(), p.getOptions(), flags);
                break;
            case FormProperty.SINGLE:
                int intValue = props.containsKey(valueId) ? props.getInteger(valueId).intValue() :
                    p.getSelectedIndex();
                item = new SingleChoiceField(p.getLabel(), p.getOptions(), intValue);
                break;
            case FormProperty.LABEL:
                item = new NoteField(p.getLabel());
                break;
            case FormProperty.STRING_FIELD:
                String txt = props.containsKey(valueId) ?
                    props.getString(valueId) :
                    p.getStringValue();
                item = new TextInput2(p.getLabel(), txt, p.getMaxValue(), p.getStringConstraint());
                break;
        }
        
        setLabelAndHelp(p, item, valueId);
        return item;
    }
    
    /**
     * Copies values stored in reading to output set.
     * 
     * @param output output set
     * @param secondary output set for secondary data
     */
    public void copyValues(Form3 form, PropertySet output, PropertySet secondary, boolean onDemand) {
        PropertySet reading = host.getSensorReading();
        FormProperty[] editors = form.getEditors();
        for (int i = 0; i < editors.length; i++) {
            FormProperty p = editors[i];
            String valueId = new StringBuffer(form.getFormId()).append('.').append(p.getValueId()).toString();
            // When the values are requested on demand, read-only properties ignore the reading and
            // always report their defaults.
            boolean skip = p.isReadOnly() && onDemand;
            switch (p.getId()) {
                case FormProperty.BOOLEAN: {
                    Boolean b = skip ? null : reading.getBoolean(valueId);
                    // A missing reading value (null) falls back to the default, as in the cases
                    // below.
                    output.putBoolean(valueId, b == null ? p.getBooleanValue() : b.booleanValue());
                    break;
                }
                case FormProperty.BOUNDED_INTEGER:
                case FormProperty.INTEGER:
                case FormProperty.NUMBER_FIELD: {
                    Integer i1 = skip ? null : reading.getInteger(valueId);
                    output.putInt(valueId, i1 == null ? p.getIntegerValue() : i1.intValue());
                    break;
                }
                case FormProperty.DATE_TIME:
                case FormProperty.TIME: {
                    String v;
                    // Type 3 stores its time and date at separate suffixed keys, which are merged
                    // here.
                    if(p.getId() == FormProperty.DATE_TIME && p.getDateType() == 3) {
                        Long t = skip ? null : reading.getLong(new StringBuffer().append(valueId).append(timeSuffix).toString());
                        Long d = skip ? null : reading.getLong(new StringBuffer().append(valueId).append(dateSuffix).toString());
                        // If either part is missing or both are -1, the current server time is
                        // used.
                        if(t == null || d == null || (t.longValue() == -1 && d.longValue() == -1)) {
                           v = DateFormatter.formatDateMillis(MainController.getInstance().getEventBus().getServerTime());
                        } else {
                            // If only one part is -1, the other instant is formatted whole.
                            if(t.longValue() == -1) {
                                v = DateFormatter.formatDateMillis(d.longValue());
                            } else if(d.longValue() == -1) {
                                v = DateFormatter.formatDateMillis(t.longValue());
                            } else {
                                // The hour and minute come from the time instant and the year,
                                // month and day from the date instant; e.g. a time instant at
                                // 14:30 combined with any date instant gives that day at 14:30.
                                Calendar form1 = Calendar.getInstance();
                                form1.setTime(new Date(t.longValue()));
                                int minute = form1.get(Calendar.MINUTE);
                                int hours = form1.get(Calendar.HOUR_OF_DAY);
                                form1.setTime(new Date(d.longValue()));
                                // Calendar.MONTH is zero-based, hence the +1.
                                v = DateFormatter.formatDateTime(form1.get(Calendar.YEAR), form1.get(Calendar.MONTH) + 1,
                                        form1.get(Calendar.DAY_OF_MONTH), hours, minute);
                            }
                        }
                    } else {
                        // A plain date or time uses the stored instant if present, else the server
                        // time.
                        long l = !skip && reading.containsKey(valueId) ?
                            reading.getLong(valueId).longValue() :
                            MainController.getInstance().getEventBus().getServerTime();
                        v = DateFormatter.formatDateMillis(l);
                    }
                    // The suffix keys are removed for every date or time property, so split
                    // entries do not remain in the reading after copying.
                    reading.remove(new StringBuffer().append(valueId).append(timeSuffix).toString());
                    reading.remove(new StringBuffer().append(valueId).append(dateSuffix).toString());
                    // pass a string value to output set
                    output.putString(valueId, v);
                    // Only date and time values are also written to the secondary set.
                    secondary.putString(valueId, v);
                    break;
                }
                case FormProperty.MULTIPLE: {
                    boolean[] flags = skip ? null : reading.getBooleanArray(valueId);
                    output.putBooleanArray(valueId, flags == null ? p.getSelectedFlags() : flags);
                    break;
                }
                case FormProperty.SINGLE: {
                    Integer integer = skip ? null : reading.getInteger(valueId);
                    output.putInt(valueId, integer == null ? p.getSelectedIndex() : integer.intValue());
                    break;
                }
                case FormProperty.STRING_FIELD: {
                    String s = skip ? null : reading.getString(valueId);
                    output.putString(valueId, s == null ? p.getStringValue() : s);
                    break;
                }
            }
        }
    }
    
    /**
     * Creates a form containing items represented by subset of editors in Form3.
     *
     * @param form2 parsed form definition
     * @param includePlain whether to include plain property types
     * @param includeTimeOrDate whether to include time or date property types
     * @param defaults date values to use for time or date properties, may be null
     * @param mask metadata bits of properties to leave out
     * @return the form with the created items
     */
    public Form2 buildForm(Form3 form2,
            boolean includePlain, boolean includeTimeOrDate,
            PropertySet defaults, long mask) {
        FormProperty[] editors = form2.getEditors();
        Vector items = new Vector();
        for (int i = 0; i < editors.length; i++) {
            FormProperty p = editors[i];
            // For example, metadata 0x4 with mask 0x6 gives a nonzero AND, so the property is
            // skipped; a mask of 0 skips nothing.
            if((p.getMetadata() & mask) != 0) {
                // masked properties are skipped
            } else {
                boolean isTimeOrDate = p.isDateOrTime();
                if (includeTimeOrDate && isTimeOrDate) {
                    // The defaults set is looked up with the same key form as the reading and
                    // supplies a date string that createItems parses.
                    String relativeDateVal = defaults == null ? null :
                        defaults.getString(new StringBuffer().append(form2.getFormId()).append('.').append(p.getValueId()).toString());
                    FormItem[] grouped = createItems(p, form2.getFormId(), relativeDateVal);
                    // createItems returns null for an invalid property, so the null check covers
                    // that case.
                    for (int j = 0; grouped != null && j < grouped.length; j++) {
                        items.addElement(grouped[j]);
                    }
                } else if(includePlain && !isTimeOrDate) {
                    FormItem item1 = createItem(p, form2.getFormId());
                    if (item1 != null) {
                        items.addElement(item1);
                    }
                }
            }
        }
        // Items keep the editors' order, with the items of a type 3 property in sequence.
        FormItem[] itemsArray = new FormItem[items.size()];
        items.copyInto(itemsArray);
        return new Form2(itemsArray);
    }
    
}
