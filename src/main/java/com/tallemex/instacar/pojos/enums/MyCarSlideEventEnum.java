/*
 * States a sliding car panel can report: collapsed, expanded, or sliding.
 */
package com.tallemex.instacar.pojos.enums;

public enum MyCarSlideEventEnum {
    COLLAPSED,
    EXPANDED,
    SLIDED
}
