package com.tallemex.instacar.pojos.eventbus;

/**
 * Its only constructor requires a success flag. There is no no-argument or error-message form.
 */
public class SignInOAuthMessage extends BaseRestEventBusMessage {

	/**
	 * OAuth sign in completed event constructor.
	 *
	 * @param success parse success
	 */
	public SignInOAuthMessage(boolean success){
		super(success);
	}

}
