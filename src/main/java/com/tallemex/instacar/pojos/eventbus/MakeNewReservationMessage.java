/*
 * Empty marker event with no state and no base class; its type is the whole signal.
 */
package com.tallemex.instacar.pojos.eventbus;

public class MakeNewReservationMessage
{
}
