// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk.detect;

/** A custom layout shown before a PDF417 scan starts. */
public class InitialDescriptor {
    private final Integer idLayout;

    public InitialDescriptor(Integer idLayout) { this.idLayout = idLayout; }

    public Integer getIdLayout() { return idLayout; }
}
