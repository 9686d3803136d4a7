/*
 * Event that pairs the base success flag with a MyCarStatus, so a receiver learns both whether the
 * request worked and which car state applies.
 */
package com.tallemex.instacar.pojos.eventbus;

import com.tallemex.instacar.pojos.enums.status.MyCarStatus;

public class MyCarReceivedMessage extends BaseRestEventBusMessage
{
    private MyCarStatus myCarStatus;
    
    /**
     * Leaves myCarStatus null, and the base class in its default state, until setMyCarStatus is
     * called.
     */
    public MyCarReceivedMessage()
    {
        
    }
    
    public MyCarReceivedMessage(boolean success, MyCarStatus myCarStatus)
    {
        super(success);
        this.myCarStatus = myCarStatus;
    }
    
    public MyCarStatus getMyCarStatus()
    {
        return myCarStatus;
    }
    
    public void setMyCarStatus(MyCarStatus myCarStatus)
    {
        this.myCarStatus = myCarStatus;
    }
}
