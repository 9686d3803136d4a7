package com.tallemex.instacar.pojos.eventbus;

/**
 * The success flag and the optional error message are handed to the base class unchanged. This
 * class adds no fields.
 */
public class ForgotPasswordMessage extends BaseRestEventBusMessage {

	/**
	 * Instantiates a new forgot password message.
	 */
	public ForgotPasswordMessage() {
        super();
	}

	/**
	 * Instantiates a new forgot password message.
	 *
	 * @param success
	 *            is parse success.
	 */
	public ForgotPasswordMessage(boolean success){
		super(success);
	}

	/**
	 * Instantiates a new forgot password message.
	 *
	 * @param success
	 *            is parse success.
	 * @param errorMessage
	 *            The error message.
	 */
	public ForgotPasswordMessage(boolean success, String errorMessage) {
		super(success, errorMessage);
	}
		

}
