package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MessageCodec extends SyncTask2 {

    protected boolean runSync() throws IOException, ProtocolException, ChainedException {
        return readPayload(transport);
    }

    public static boolean readPayload(SyncSession ss) throws IOException, ProtocolException, ChainedException {
        writeHashes(ss.getOutput());
        byte response = ss.exchange((byte)-100);
        DataInputStream dis = ss.getInput();
        switch (response) {
        case -99: 
            readHashes(dis);
            break;
        default:
            ProtocolErrors.readError(dis, response);
        }
        return true;
    }
    
    protected static void readHashes(DataInputStream dis) throws IOException, ChainedException {
        try {
            PropertySet ps = PropertySet.readFrom((InputStream) dis);
            if (ps.containsKey("hsh")) {
                NodeTree editor = new NodeTree();
                LayeredIdSet lists = new LayeredIdSet();
                editor.transfer(ps, true);
                lists.transfer(ps, true);
                AppCore editable = MainController.getInstance().
                    getUserStore();
                String[] lived = editable.collectRoutes();
                for (int i = 0; i < lived.length; i++) {
                    TreeNode found = editor.findByName(lived[i]);
                    if (null != found) {
                        lists.setItem(found, true);
                    }
                }
                editable.restoreState(editor, lists);
            }
        } catch (InstantiationException ie) {
            throw new ChainedException(LocaleStrings.getString(779));
        } catch (SessionException vcpe) {
            throw new ChainedException(LocaleStrings.getString(779));
        }
    }
    
    protected static void writeHashes(DataOutputStream dos) throws IOException {
        MainController env = MainController.getInstance(); 
        Integer hash = env.getUserStore().getRoutes().getHash();
        PropertySet ps = new PropertySet();
        if (null != hash) {
            ps.putInt("hsh", hash.intValue());
        }
        ps.writeTo(dos);
    }
}
