/*
 * Builds LabeledCommand entries for a menu and later acts on a chosen one by its code. The fifth
 * constructor argument of each command is the code that dispatch switches on, and the last is the
 * payload that dispatch casts back. The payload made for a code must therefore match its case: a
 * String for codes 1 and 2, an Object[] of caption and Long for 16, and a GeoPoint for the flag
 * codes. The flag mask is fixed at construction and read by addFlagMessages.
 */
package unnamed;

import java.util.Vector;

/**
 * Base class that creates {@link LabeledCommand}s for the flags it is
 * given and dispatches such commands by their code.
 */
abstract class FlaggedMessageDispatcher 
{
	/** 
	 * Flag mask of which commands to generate. 
	 */
	private final int flags;
    
    FlaggedMessageDispatcher(int flags)
    {
        this.flags = flags;
    }
    
    protected LabeledCommand createSimpleMessage(String label, int x, String id)
    {
        return new LabeledCommand(label, 8, x, 104, 1, id);
    }
    
    protected LabeledCommand createCodedMessage(String label, int x, String id)
    {
        return new LabeledCommand(label, 8, x, 107, 2, id);
    }
    
    protected LabeledCommand createFlaggedMessage(String label, int x, String id)
    {
        return new LabeledCommand(label, 8, x, 101, 2, id);
    }

    /**
     * This method is static, so it needs no dispatcher; case 16 reads the caption from index 0 and
     * the id from index 1, so the array order matters.
     */
    protected static LabeledCommand createPaymentMessage(String caption, Long id)
    {
    	return new LabeledCommand(LocaleStrings.getString(87), 8, 0, -1, 16, new Object[] {caption, id});
    }
	
    private boolean hasFlag(int flag)
    {
        return (flags & flag) != 0;
    }
    
    protected int addFlagMessages(Vector vec, GeoPoint id)
    {
        // Positions start at 2 and advance only for flags that are set, in this fixed order rather
        // than bit order; with flags 32|4 the commands land at 2 and 3, and 4 is returned as the
        // next free position.
        int x = 2;
        if(hasFlag(32)) {
        	vec.addElement(new LabeledCommand(LocaleStrings.getString(400), 8, x++, 37, 32, id));
        }
        if(hasFlag(64)) {
        	vec.addElement(new LabeledCommand(LocaleStrings.getString(912), 8, x++, 7, 64, id));
        }
        if(hasFlag(128)) {
            vec.addElement(new LabeledCommand(LocaleStrings.getString(919), 8, x++, 7, 128, id));
        }
        if(hasFlag(256)) {
        	vec.addElement(new LabeledCommand(LocaleStrings.getString(774), 8, x++, 127, 256, id));
        }
        if(hasFlag(512)) {
        	vec.addElement(new LabeledCommand(LocaleStrings.getString(776), 8, x++, 129, 512, id));
        }
        // Flags 512 and 1024 share one label but carry different codes, so dispatch handles them
        // differently.
        if(hasFlag(1024)) {
        	vec.addElement(new LabeledCommand(LocaleStrings.getString(776), 8, x++, 129, 1024, id));
        }
        if(hasFlag(2048)) {
            vec.addElement(new LabeledCommand(LocaleStrings.getString(866), 8, x++, 87, 2048, id));
        }
        if(hasFlag(4)) {
            vec.addElement(new LabeledCommand(LocaleStrings.getString(364), 8, x++, 105, 4, id));
        }
        if(hasFlag(8)) {
            vec.addElement(new LabeledCommand(LocaleStrings.getString(601), 8, x++, 101, 8, id));
        }
        return x;
    }
    
    protected void dispatch(Container dis, LabeledCommand code, MainController c) throws CfmException
    {
    	// Codes without a case do nothing.
    	switch(code.getCode()) {
    		case 1:
    			{
    				c.openUrl((String)code.getPayload());
    			} break;
		    case 2:
		        {
		            String number = (String)code.getPayload();
		            c.callNumber(number);
		        } break;
		    case 4:
		        {
		            GeoPoint fmark = (GeoPoint)code.getPayload();
		            MenuController.showPage(dis, fmark);
    	            new SmsDialog(c).sendTo(fmark);
		        } break;
		    case 8:
			    {
			        GeoPoint fmark = (GeoPoint)code.getPayload();
			        new ResponseHandler(c).processIncoming(fmark);
				} break;
		    case 16:
		    	{
		    		Object[] params = (Object[])code.getPayload();
		    		String msg = (String)params[0];
		    		Long id = (Long)params[1];
		    		
		    		CouponImageLoader cb = new CouponImageLoader(msg, id);
		    		// The image is shown only when runTask reports the task as added.
		    		final boolean added = dis.runTask(195, cb);
		    		if(added) {
		    			dis.showImage(LocaleStrings.getString(88), cb.getImage());
		    		}
		    	} break;
		    // Codes 32, 64, 128, 256 and 1024 leave by throwing a CfmException that wraps the
		    // point with a distinct number, so the caller must catch it to act; code 1024 shows
		    // the page first.
		    case 32:
		    	{
					GeoPoint fmark = (GeoPoint)code.getPayload();
					throw new CfmException(new TaggedRef(fmark, 0));
		    	}
			case 64:
				{
					GeoPoint fmark = (GeoPoint)code.getPayload();
					throw new CfmException(new TaggedRef(fmark, 3));
				}
			case 128:
				{
					GeoPoint fmark = (GeoPoint)code.getPayload();
					throw new CfmException(new TaggedRef(fmark, 4));
				}
		    case 256:
				{
					GeoPoint fmark = (GeoPoint)code.getPayload();
					throw new CfmException(new TaggedRef(fmark, 6));
				}
		    case 512:
			    {
			        GeoPoint fmark = (GeoPoint)code.getPayload();
			        MenuController.showPage(dis, fmark);
			        MapScreen.viewListFor(c, fmark);
			    } break;
		    case 1024:
	    		{
	        		GeoPoint fmark = (GeoPoint)code.getPayload();
	        		MenuController.showPage(dis, fmark);
	        		throw new CfmException(new TaggedRef(fmark, 5));
				}
		    case 2048:
		        {
		            GeoPoint fmark = (GeoPoint)code.getPayload();
		            // A point already in the list only produces an info message; otherwise an info
		            // message appears only when renameRoute succeeds.
		            if(RouteSelectionScreen.isInList(fmark)) {
		                dis.showInfo(378);
		            }
		            else {
		                RouteSelectionScreen listf = new RouteSelectionScreen(c);
		                if(listf.renameRoute(fmark)) {
		                    dis.showInfo(877);
		                }
		            }
		        } break;
    	}
    }
}
