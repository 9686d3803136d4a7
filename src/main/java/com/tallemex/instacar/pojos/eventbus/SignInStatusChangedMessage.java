package com.tallemex.instacar.pojos.eventbus;

/**
 * Tells that the user signed in (true) or out / failed to sign in (false).
 */
public class SignInStatusChangedMessage extends BaseRestEventBusMessage {

	public SignInStatusChangedMessage(boolean success) {
		super(success);
	}
}
