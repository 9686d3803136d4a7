package com.tallemex.instacar.pojos.eventbus;

/**
 * The success flag and the optional error message are handed to the base class unchanged. This
 * class adds no fields.
 */
public class ReferralsMessage extends BaseRestEventBusMessage {

	/**
	 * Instantiates a new referral  message.
	 */
	public ReferralsMessage() {
		super();
	}

	
	/**
	 * Instantiates a new referral message.
	 *
	 * @param success
	 *            is parse success.
	 */
	public ReferralsMessage(boolean success){
		super(success);
	}

	/**
	 * Instantiates a new referral message.
	 *
	 * @param success
	 *            is parse success.
	 * @param errorMessage
	 *            The error message.
	 */
	public ReferralsMessage(boolean success, String errorMessage) {
		super(success, errorMessage);
	}
		

}
