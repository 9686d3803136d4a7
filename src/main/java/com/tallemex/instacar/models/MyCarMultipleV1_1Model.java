/*
 * An empty model type that adds no state to what it inherits from SimpleObservable.
 */
package com.tallemex.instacar.models;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class MyCarMultipleV1_1Model extends SimpleObservable<MyCarMultipleV1_1Model> {
}
