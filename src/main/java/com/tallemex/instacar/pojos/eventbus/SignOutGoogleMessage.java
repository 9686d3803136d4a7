package com.tallemex.instacar.pojos.eventbus;

/**
 * The success flag and the optional error message are handed to the base class unchanged. This
 * class adds no fields.
 */
public class SignOutGoogleMessage extends BaseRestEventBusMessage {

	/**
	 * Instantiates a new sign out Google message.
	 */
	public SignOutGoogleMessage() {
		super();
	}

	
	/**
	 * Instantiates a new sign out Google message.
	 *
	 * @param success
	 *            is parse success.
	 */
	public SignOutGoogleMessage(boolean success){
		super(success);
	}

	/**
	 * Instantiates a new sign out Google message.
	 *
	 * @param success
	 *            is parse success.
	 * @param errorMessage
	 *            The error message.
	 */
	public SignOutGoogleMessage(boolean success, String errorMessage) {
		super(success, errorMessage);
	}
		

}
