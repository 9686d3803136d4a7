package com.tallemex.instacar.pojos.eventbus;

/**
 * Base of the messages posted when a REST call ends: whether it succeeded and, when it did not,
 * the text to show the user. The no-argument form starts unsuccessful with no text.
 */
public class BaseRestEventBusMessage {

	private boolean success;
	private String errorMessage;

	public BaseRestEventBusMessage() {
	}

	public BaseRestEventBusMessage(boolean success) {
		this.success = success;
	}

	public BaseRestEventBusMessage(boolean success, String errorMessage) {
		this.success = success;
		this.errorMessage = errorMessage;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
