package com.tallemex.instacar.pojos.eventbus;

/**
 * The success flag and the optional error message are passed to the base class unchanged.
 */
public class ReserveMessage extends BaseRestEventBusMessage {

	/**
	 * Instantiates a new reserve  message.
	 */
	public ReserveMessage() {
		super();
	}

	
	/**
	 * Instantiates a new reserve message.
	 *
	 * @param success
	 *            is parse success.
	 */
	public ReserveMessage(boolean success){
		super(success);
	}

	/**
	 * Instantiates a new reserve message.
	 *
	 * @param success
	 *            is parse success.
	 * @param errorMessage
	 *            The error message.
	 */
	public ReserveMessage(boolean success, String errorMessage) {
		super(success, errorMessage);
	}
		

}
