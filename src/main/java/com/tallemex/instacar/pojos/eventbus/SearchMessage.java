package com.tallemex.instacar.pojos.eventbus;

/**
 * Posted when a search reply has been loaded into SearchManager (or the search failed).
 */
public class SearchMessage extends BaseRestEventBusMessage {

	public SearchMessage() {
		super();
	}

	public SearchMessage(boolean success) {
		super(success);
	}
}
