/*
 * Checked exception with no added fields, constructors or message of its own.
 */
package com.tallemex.instacar.pojos.exceptions;

public class CantLogOutException extends Exception {
}
