// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk;

/** State of the SDK's current cropping task; nothing here reads it, so it is not kept. */
public class AppContext {
    private static final AppContext instance = new AppContext();

    public static AppContext getInstance() { return instance; }

    public void setCroppingState(TaskState state) { }

    public void setCropping(boolean cropping) { }
}
