package unnamed;

public class DataSendTask extends BackgroundTask2 {
	
	private final String name;
	private final RouteReader writer;
	private final MapListener listener3;
	private final boolean reliable;
	
	public DataSendTask(String profileName, MapListener ml, Object addr) {
	    this(profileName, ml, addr, true);
	}
	
	public DataSendTask(String profileName, MapListener ml, Object addr, boolean reliable) {
	    this.reliable= reliable;
		this.name= profileName;
		this.writer= new RouteReader(addr, MainController.getInstance().getEventBus().getServerTime());
		this.listener3= ml;
	}

	public boolean execute() throws ChainedException {
	    MainController controller= MainController.getInstance();
	    AppCore store= controller.getUserStore();
	    AbstractStore profiles= controller.getProfile();
	    
	    try {
	        Integer profileSize= profiles.getLength(name);
	        if (profileSize != null) {
	            setProgress(profileSize.intValue());
	        }
            
            byte[] key= store.getDeviceInfo();
            ProgressInputStream in= new ProgressInputStream(new XorInputStream(profiles.openInput(name), key), this);
            try {
                this.writer.readRoute(in, this.listener3, reliable, 512);
            } finally {
                Codec.closeQuietly(in);
            }
            
	    	if (cancelled) return false;
	    	return true;
	    } catch (StaleRouteException e) {
	        handleFailure(ChainedException.fatal(LocaleStrings.getString(388)), store);
	        return false;
	    } catch (CodecException e) {
	        throw new ChainedException(LocaleStrings.getString(751), e);
	    } catch (OutOfMemoryError e) {
	        throw new ChainedException(LocaleStrings.getString(538), e);
	    } catch (Throwable e) {
	        handleFailure(e, store);
	        return false;
	    }
	}
	
	private final void handleFailure(Throwable e, AppCore store) throws ChainedException {
	    try {
            MainController.getInstance().getProfile().delete(name);
            store.getSettings().removeName(name);
        } catch (SessionException ignored) {
        }
        if (e instanceof ChainedException) {
            throw (ChainedException) e;
        }
        throw new ChainedException(LocaleStrings.getString(768), e);
	}
	
	public synchronized void cancel() {
		super.cancel();
		writer.cancel();
	}
	
    public byte getPriority() {
        return 63;
    }

}
