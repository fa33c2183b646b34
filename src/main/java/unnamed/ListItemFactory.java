package unnamed;

import java.util.Vector;

public class ListItemFactory extends CommandScreen2 {

	private final ScreenFactory parent;
    
    public ListItemFactory(ScreenFactory parent, ContactRecord contact, StoredRecord record, int focus) {
        // initialize basic list parameters
        super(parent, focus);
        this.parent = parent;
        ListItem item= new ListItem();
        item.setName(record.getName2());
        item.setSelectedIndex(record.getCi());
        item.setFocusIndex(record.getSi());
        item.setHint(record.getHint());
        item.setFooter(record.getAlias());
        item.setIcon(record.getImageData());
        item.setItems(record.getMediaData());
        item.setLargeIcon(record.getImageBytes());
        item.setHandler(record.getSoundStream());
        item.setTag(record.getCountry());
        item.setTimestamp(record.getFileId());
        // add entries
        GeoPoint record2 = contact!=null ? contact : record.toRecord();
        Vector vector= new Vector();
        int commandCode= addFlagMessages(vector, record2);
	    PropertySet[] children= record.getChildren();
        if (children != null) {
            MainController controller = MainController.getInstance();
            for (int i = 0; i < children.length; i++) {
                PropertySet child = children[i];
                if (child != null) {
                    switch (record.readCode(child)) {
                    case 2:
                        String name= record.readLabel(child);
                        String value= record.readValue(child);
                        if (Utils.isNotBlank(value) && Utils.isNotBlank(name)) {
                            vector.addElement(createFlaggedMessage(name, commandCode++, value));
                        }
                        break;
                    case 0:
                        String prefix= record.readLabel(child);
                        String number= PhoneNumbers.cleanDialString(record.readValue(child));
                        if (Utils.isNotBlank(number)) {
                            if (Utils.isEmpty(prefix)) {
                                prefix= LocaleStrings.getString(255);
                            }
                            if (item.getFooter() == null) {
                                item.setDetail(number);
                            }
                            if (controller.isCostPromptNeeded()) { 
                                vector.addElement(createCodedMessage(prefix, commandCode++, number));
                            }
                        }
                        break;
                    case 1:
                        String description= record.readLabel(child);
                        String link= record.readValue(child);
                        if (Utils.isNotBlank(link)) {
                            if (Utils.isEmpty(description)) {
                                description= LocaleStrings.getString(986);
                            }
                            if (item.getHint() == null) {
                                item.setSummary(link);
                            }
                            vector.addElement(createSimpleMessage(description, commandCode++, link));
                        }
                        break;
                    }
                }
            }
        }
        buildForm(item, vector);
    }
    
}
