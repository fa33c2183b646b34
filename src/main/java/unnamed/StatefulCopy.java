package unnamed;

class StatefulCopy extends SettingsPair implements Named {

    private final LongValueHolder routeState = new LongValueHolder();
    private final LongValueHolder guidanceState = new LongValueHolder();
    
    private final LongValueHolder alertState = new LongValueHolder();
    private final LongValueHolder trafficState = new LongValueHolder();

    public TimeSource getRouteState() {
        return routeState;
    }
    
    public TimeSource getGuidanceState() {
        return guidanceState;
    }
    
    public TimeSource getAlertState() {
        return alertState;
    }

    public TimeSource getTrafficState() {
        return trafficState;
    }

    public void copyFrom(Named src) {
        super.copyFrom(src);
        routeState.append(src.getRouteState());
        guidanceState.append(src.getGuidanceState());
        alertState.append(src.getAlertState());
        trafficState.append(src.getTrafficState());
    }

} // StatefulCopy
