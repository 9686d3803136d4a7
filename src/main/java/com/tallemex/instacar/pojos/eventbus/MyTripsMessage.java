package com.tallemex.instacar.pojos.eventbus;

/**
 * It offers no-argument and success-only forms, with no constructor taking an error message.
 */
public class MyTripsMessage extends BaseRestEventBusMessage {

	/**
	 * Instantiates a new Trip params  message.
	 */
	public MyTripsMessage() {
		super();
	}

	
	/**
	 * Instantiates a new Trip params message.
	 *
	 * @param success
	 *            is parse success.
	 */
	public MyTripsMessage(boolean success){
		super(success);
	}

}
