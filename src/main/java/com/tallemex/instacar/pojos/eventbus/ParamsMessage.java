/*
 * Event that carries only a success flag, handed to the base message class.
 */
package com.tallemex.instacar.pojos.eventbus;

public class ParamsMessage extends BaseRestEventBusMessage{

	public ParamsMessage(boolean success){
		super(success);
	}

}
