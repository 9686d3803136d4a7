package com.tallemex.instacar.pojos.eventbus;

/**
 * The success flag and the optional error message are handed to the base class unchanged. This
 * class adds no fields.
 */
public class ProfilePhotoUploadMessage extends BaseRestEventBusMessage {

	/**
	 * Instantiates a new profile photo upload message.
	 */
	public ProfilePhotoUploadMessage() {
		super();
	}

	
	/**
	 * Instantiates a new profile photo upload message.
	 *
	 * @param success
	 *            is parse success.
	 */
	public ProfilePhotoUploadMessage(boolean success){
		super(success);
	}

	/**
	 * Upload Photo for Profile.
	 *
	 * @param success
	 *            is parse success.
	 * @param errorMessage
	 *            The error message.
	 */
	public ProfilePhotoUploadMessage(boolean success, String errorMessage) {
		super(success, errorMessage);
	}
		

}
