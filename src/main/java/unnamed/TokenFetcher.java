package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The purchase page: loads the offers from the server (SessionRequest, for a page code or the
 * default page -1) and shows them as a menu; choosing an offer shows its message.
 */
public class TokenFetcher extends ConfigurableScreen {
    public TokenFetcher(MainController controller) {
        super(controller);
    }

    public void execute() {
        this.show(new SessionRequest());
    }

    public void refreshWithCode(int code) {
        this.show(new SessionRequest(code));
    }

    private void show(SessionRequest request) {
        if (!this.container.runTask(447, request) || request.getResponse() == null) {
            return;
        }
        KeyedRecordTable page = request.getResponse();
        Vector items = new Vector();
        Enumeration groups = page.keys();
        while (groups.hasMoreElements()) {
            ResourceTable2 group = (ResourceTable2) page.getProperty((String) groups.nextElement());
            Enumeration services = group.keys();
            while (services.hasMoreElements()) {
                SmsService service = (SmsService) group.getProperty((String) services.nextElement());
                items.addElement(ComponentFactory.create(service.getFriendlyName(), service));
            }
        }
        MenuItemSpec[] offers = new MenuItemSpec[items.size()];
        items.copyInto(offers);
        TileSource menu = this.container.createMenu(page.getName(), offers);
        while (true) {
            MenuItemSpec item = menu.getProvider().item;
            if (item == null) {
                return;
            }
            SmsService service = (SmsService) item.getData();
            this.container.getScreenFactory().createMessageByText(service.getMessage()).show();
        }
    }
}
