package com.tallemex.instacar.pojos.eventbus;

/**
 * It offers no-argument and success-only forms, with no constructor taking an error message.
 */
public class ProfileGetMessage extends BaseRestEventBusMessage
{

    /**
     * Profile get event constructor.
     */
    public ProfileGetMessage()
    {
        super();
    }

    /**
     * Profile get completed event constructor.
     *
     * @param success parse success
     */
    public ProfileGetMessage(boolean success)
    {
        super(success);
    }

}
