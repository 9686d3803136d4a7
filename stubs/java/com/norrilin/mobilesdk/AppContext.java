// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk;

/** State of the SDK's current cropping task. */
public class AppContext {
    private static final AppContext instance = new AppContext();
    private TaskState croppingState;
    private boolean cropping;

    public static AppContext getInstance() { return instance; }

    public void setCroppingState(TaskState state) { croppingState = state; }

    public void setCropping(boolean cropping) { this.cropping = cropping; }
}
