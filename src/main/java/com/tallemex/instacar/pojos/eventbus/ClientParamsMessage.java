package com.tallemex.instacar.pojos.eventbus;

/**
 * The success flag and the optional error message are handed to the base class unchanged. This
 * class adds no fields.
 */
public class ClientParamsMessage extends BaseRestEventBusMessage
{

    /**
     * Instantiates a new client params  message.
     */
    public ClientParamsMessage()
    {
        super();
    }

    /**
     * Instantiates a new client params message.
     *
     * @param success is parse success.
     */
    public ClientParamsMessage(boolean success)
    {
        super(success);
    }

    /**
     * Instantiates a new client params message.
     *
     * @param success      is parse success.
     * @param errorMessage The error message.
     */
    public ClientParamsMessage(boolean success, String errorMessage)
    {
        super(success, errorMessage);
    }


}
