/*
 * Event that adds no fields, built either bare or with a success flag for the base class.
 */
package com.tallemex.instacar.pojos.eventbus;

public class MyCarV1_1Message extends BaseRestEventBusMessage
{
    
    public MyCarV1_1Message()
    {
        super();
    }
    
    public MyCarV1_1Message(boolean success)
    {
        super(success);
    }
    
}
