/*
 * Holds one SMS service read from a stream: parallel arrays of phone numbers and message texts,
 * plus string key-value details such as a price or an HTTP address. readFrom must run before the
 * arrays are used, since until then they are null. The entries are walked with an index cursor
 * through reset, hasNext and next, and the static fillTemplate substitutes {key} placeholders from
 * a lookup table.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class SmsService 
{
    private String[] numbers = null;
    private String[] contents = null;
    private Hashtable additionalInfo = new Hashtable();
    private int index = 0;
    
    public String getFriendlyName()
    {
        return (String)additionalInfo.get("friendly.name");
    }
    
    public String getMessage()
    {
        return (String)additionalInfo.get("message");
    }
    
    public String getPrice()
    {
        return (String)additionalInfo.get("price");
    }
    
    public String getServiceCode()
    {
        return (String)additionalInfo.get("service.code");
    }
    
    public String getPostOkMessage()
    {
        return (String)additionalInfo.get("post.ok.message");
    }

    public String getPostFailMessage()
    {
        return (String)additionalInfo.get("post.fail.message");
    }

    public boolean hasHttpUrl()
    {
        String url = (String)additionalInfo.get("http.url");
        // An address made only of whitespace counts as absent.
        return url != null && url.trim().length() != 0;
    }

    public String getHttpUrl()
    {
        return (String)additionalInfo.get("http.url");
    }
    
    public String getTokenCode()
    {
    	return (String)additionalInfo.get("token.code");
    }
    
    public void readFrom(DataInputStream in) throws IOException
    {
        // The reads must follow the stream order: numbers, contents, then keys and values paired
        // by position, so values needs at least as many items as keys. The cursor is not reset
        // here, so call reset before iterating a newly read service.
        additionalInfo.clear();
        numbers = Codec.readStrings(in);
        contents = Codec.readStrings(in);
        String[] keys = Codec.readStrings(in);
        String[] values = Codec.readStrings(in);
        for(int i=0; i< keys.length; i++) {
            additionalInfo.put(keys[i], values[i]);
        }
    }
    
    public boolean equals(Object o)
    {
        if(this == o) {
            return true;
        }
        if(!(o instanceof SmsService)) {
            return false;
        }
        SmsService s = (SmsService)o;
        // check sizes
        if((s.numbers.length != numbers.length) 
                || (s.contents.length != contents.length)
                || (s.contents.length != numbers.length)
                || (s.additionalInfo.size() != additionalInfo.size())) {
            return false;
            
        }
        // check numbers and contents
        for(int i=0;i<s.contents.length;i++) {
            if(!(s.contents[i].equals(contents[i]) && s.numbers[i].equals(numbers[i]))) {
                return false;
            }
        }
        return Utils.sameContents(s.additionalInfo, additionalInfo);
    }
    
    public void reset()
    {
        index = 0;
    }
    
    public boolean hasNext()
    {
        return index < contents.length;
    }
    
    /**
     * @return next entry in numbers/contents-Arrays.<br>
     * This is an array of two Strings where 
     * <ul> 
     * <li> the first one denotes the phone number of this slot, and 
     * <li> the second one denotes the text to send.
     * </ul>
     * Both are <code>null</code> if the service has an http url.
     */
    public String[] next()
    {
        // When an HTTP address is set, both slots stay null and the cursor does not move;
        // otherwise hasNext must hold first, because reading past the end throws
        // ArrayIndexOutOfBoundsException.
        String[] xDest = new String[2];
        if(!hasHttpUrl()) {
            xDest[0] = numbers[index];
            xDest[1] = contents[index];
            index++;
        }
        return xDest;
    }
    
    /**
     * @param theMessage template with <code>{key}</code> placeholders
     * @param lookup values for the placeholders
     * @return desired result using template substitution
     */
    public static String fillTemplate(String theMessage, Hashtable lookup) 
    {
        StringBuffer result = new StringBuffer();
        if(theMessage.indexOf('{') >= 0) {
            int posTE = 0;
            int posNext = 0;
            int posTS;
            // Each pass copies the text up to the next '{', then replaces the placeholder with its
            // lookup value or restores it as {key} when the key is missing; with name mapped to
            // Bob, "Hi {name}, {x}" becomes "Hi Bob, {x}".
            while((posTS = theMessage.indexOf('{', posNext)) != -1 && posTS < theMessage.length()) {
                result.append(theMessage.substring(posNext, posTS));
                posTE = theMessage.indexOf('}', posTS);
                if(posTE == -1) {
                    // unclosed placeholder: the rest is appended as is
                    posTE = posTS-1;
                    break;
                }
                String expr = theMessage.substring(posTS+1, posTE);
                if(lookup.containsKey(expr)) {
                    // A value that is not a String is appended in its toString form.
                    result.append(lookup.get(expr));
                }
                else {
                    result.append('{').append(expr).append('}');
                }
                posNext = posTE+1;
            }
            // posTE+1 points past the last handled '}', or at the unclosed '{' after the break, so
            // "a{b" yields "a{b".
            result.append(theMessage.substring(posTE+1));
        }
        else {
            result.append(theMessage);
        }
        return result.toString();
    }
    
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("SmsService [");
        buf.append("numbers: (");
        // Each item is followed by a comma, including the last one.
        for(int i=0; i<this.numbers.length; i++) {
            buf.append(this.numbers[i]);
            buf.append(",");
        }
        buf.append(") ");
        buf.append("contents: (");
        for(int i=0; i<this.contents.length; i++) {
            buf.append(this.contents[i]);
            buf.append(",");
        }
        buf.append(") ");
        buf.append("additionalInfo: [");
        Enumeration cur = this.additionalInfo.keys();
        while(cur.hasMoreElements()) {
            Object curKey = cur.nextElement();
            Object curValue = this.additionalInfo.get(curKey);
            buf.append("(k: "+curKey+", v:"+curValue+")");
        }
        buf.append("] ]");
        return buf.toString();
    }

    /**
     * Returns the first entry of number/contents of this Service
     * @return first entry of number/contents of this Service
     */
    public String[] getFirstEntry() 
    {
        // Reads slot 0 without touching the cursor, and needs at least one entry when no HTTP
        // address is set.
        String[] xDest = new String[2];
        if(!hasHttpUrl()) {
            xDest[0] = numbers[0];
            xDest[1] = contents[0];
        }
        return xDest;
    }
}
