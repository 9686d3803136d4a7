/*
 * Event that adds no fields of its own. It is built either bare or with a success flag for the
 * base class.
 */
package com.tallemex.instacar.pojos.eventbus;

public class MyCarMultipleV1_1Message extends BaseRestEventBusMessage
{
    
    public MyCarMultipleV1_1Message()
    {
        super();
    }
    
    public MyCarMultipleV1_1Message(boolean success)
    {
        super(success);
    }
    
}
