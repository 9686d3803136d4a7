package com.tallemex.instacar.pojos.eventbus;

/**
 * The success flag and the optional error message are handed to the base class unchanged. This
 * class adds no fields.
 */
public class CreateAccountMessage extends BaseRestEventBusMessage
{

    /**
     * Create account event constructor.
     */
    public CreateAccountMessage()
    {
        super();
    }

    /**
     * Create account completed event constructor.
     *
     * @param success parse success
     */
    public CreateAccountMessage(boolean success)
    {
        super(success);
    }

    /**
     * Create account completed event constructor with error.
     *
     * @param success      parse success
     * @param errorMessage the error message
     */
    public CreateAccountMessage(boolean success, String errorMessage)
    {
        super(success, errorMessage);
    }


}
