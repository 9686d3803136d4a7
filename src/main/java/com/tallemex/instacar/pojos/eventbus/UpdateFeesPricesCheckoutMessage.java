/*
 * Event that adds nothing to its base class and declares no constructor, so only the default one
 * exists.
 */
package com.tallemex.instacar.pojos.eventbus;

public class UpdateFeesPricesCheckoutMessage extends BaseRestEventBusMessage
{
}
