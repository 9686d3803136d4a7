package com.tallemex.instacar.pojos.eventbus;

/**
 * The success flag and the optional error message are handed to the base class unchanged. This
 * class adds no fields.
 */
public class AllowedZonesMessage extends BaseRestEventBusMessage {

	/**
	 * Instantiates a new allowed zones  message.
	 */
	public AllowedZonesMessage() {
		super();
	}

	
	/**
	 * Instantiates a new allowed zones message.
	 *
	 * @param success
	 *            is parse success.
	 */
	public AllowedZonesMessage(boolean success){
		super(success);
	}

	/**
	 * Instantiates a new allowed zones message.
	 *
	 * @param success
	 *            is parse success.
	 * @param errorMessage
	 *            The error message.
	 */
	public AllowedZonesMessage(boolean success, String errorMessage) {
		super(success, errorMessage);
	}
		

}
