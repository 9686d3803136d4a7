package com.tallemex.instacar.pojos.eventbus;

/**
 * There is no success-only constructor. Callers use either the no-argument form or success plus an
 * error message.
 */
public class ProfilePostMessage extends BaseRestEventBusMessage {

	/**
	 * Instantiates a new profile post message.
	 */
	public ProfilePostMessage() {
		super();
	}

	/**
	 * Instantiates a new profile post message.
	 *
	 * @param success
	 *            is parse success.
	 * @param errorMessage
	 *            The error message.
	 */
	public ProfilePostMessage(boolean success, String errorMessage) {
		super(success, errorMessage);
	}
		

}
