package unnamed;

/**
 * A parsed form definition.
 *
 * <p>Instances of this class are persisted and can be converted to corresponding Form instances.</p>
 */
public class Form3 implements Persistable {
    
    private String formId;
    private FormProperty[] editors;
    
    /** Creates a new empty instance. */
    public Form3() {
        this.formId = "";
        this.editors = new FormProperty[0];
    }
    
    /**
     * Creates a new form definition from the given description.
     *
     * @param props the definition of this form
     */
    public Form3(PropertySet props) {
        transfer(props, true);
    }
    
    /**
     * Provides access to premade form editors.
     *
     * @return a set of form properties with values
     */
    public FormProperty[] getEditors() {
        return editors;
    }
    
    public void transfer(PropertySet ps, boolean freeze) {
        if (freeze) {
            formId = ps.getString("form.id");
            ResourceHandler[] values = ps.getObjectArray("editors");
            editors = new FormProperty[values.length];
            for (int i = 0; i < values.length; i++) {
                editors[i] = new FormProperty((PropertySet)values[i]);
            }
        } else {
            PropertySet[] properties = new PropertySet[editors.length];
            for (int i = 0; i < properties.length; i++) {
                properties[i] = editors[i].getProperty();
            }
            ps.putString("form.id", formId);
            ps.putObjectArray("editors", properties);
        }
    }
    
    public String getFormId() {
        return formId;
    }
    
    public boolean isEmpty() {
        return editors.length == 0;
    }
    
    public String toString() {
        return super.toString();
    }
    
    public static Form3[] fromProperties(PropertySet[] propertySets) {
        Form3[] result = new Form3[propertySets.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Form3(propertySets[i]);
        }
        return result;
    }
    
}
