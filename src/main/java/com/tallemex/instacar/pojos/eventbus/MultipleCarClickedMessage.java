package com.tallemex.instacar.pojos.eventbus;

import com.tallemex.instacar.pojos.Car;

/**
 * A car picked from the list of cars that share one map marker.
 */
public class MultipleCarClickedMessage extends BaseRestEventBusMessage {

	private Car car;

	public MultipleCarClickedMessage(boolean success, Car car) {
		super(success);
		this.car = car;
	}

	public Car getCar() {
		return car;
	}
}
