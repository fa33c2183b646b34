package unnamed;

public class ResponseHandler {
	
	private final MainController session;
	private final Container connection;
	
	public ResponseHandler(MainController s) {
	    this.session= s;
		this.connection= s.getCanvas();
	}
	
	public boolean processIncoming(final GeoPoint p) {
	    if (p == null) {
	        return false;
		}
	    
		// request name
		Form2 namePrompt= new Form2();
		TextInput2 name= new TextInput2(144, "", 255);
		namePrompt.add(name);
		
		if (!connection.editForm(601, namePrompt)) {
		    return false;
		}
		
		// publish place
		PublishPlaceRequest pr= PublishPlaceRequest.create(p, name.getText2());
		if (!connection.runTask(577, pr)) {
		    return false;
		}
		
		// show result
		String result= pr.getResponseMessage();
		String code= pr.getFaceAppUrl();
		if (result == null || code == null) {
		    String message= result != null ? result : LocaleStrings.getString(373);
			connection.showInfo(message);
		} else {
		    Dialog d= connection.getScreenFactory().createLocalizedMessage(270, result);
		    d.show();
		    if (d.getSelectedCommand() == connection.okCommand) {
		        session.openUrl(code);
		    }
		}
		
		return true;
	}
	
}
