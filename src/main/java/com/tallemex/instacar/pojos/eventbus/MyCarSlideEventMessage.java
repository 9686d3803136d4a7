/*
 * Event that holds one MyCarSlideEventEnum value, set at construction and replaceable afterwards.
 */
package com.tallemex.instacar.pojos.eventbus;

import com.tallemex.instacar.pojos.enums.MyCarSlideEventEnum;

public class MyCarSlideEventMessage
{
    /**
     * The class does not extend BaseRestEventBusMessage, so this event has no success flag.
     */
    private MyCarSlideEventEnum slideEvent;
    
    public MyCarSlideEventMessage(MyCarSlideEventEnum slideEvent)
    {
        this.slideEvent = slideEvent;
    }
    
    public MyCarSlideEventEnum getSlideEvent()
    {
        return slideEvent;
    }
    
    public void setSlideEvent(MyCarSlideEventEnum slideEvent)
    {
        this.slideEvent = slideEvent;
    }
}
