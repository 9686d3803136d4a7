package com.tallemex.instacar.pojos.eventbus;

/**
 * The success flag and the optional error message are passed to the base class unchanged.
 */
public class SignInMessage extends BaseRestEventBusMessage {

	/**
	 * Instantiates a new sign  message.
	 */
	public SignInMessage() {
		super();
	}

	
	/**
	 * Instantiates a new sign message.
	 *
	 * @param success
	 *            is parse success.
	 */
	public SignInMessage(boolean success){
		super(success);
	}

	/**
	 * Instantiates a new sign message.
	 *
	 * @param success
	 *            is parse success.
	 * @param errorMessage
	 *            The error message.
	 */
	public SignInMessage(boolean success, String errorMessage) {
		super(success, errorMessage);
	}
		

}
