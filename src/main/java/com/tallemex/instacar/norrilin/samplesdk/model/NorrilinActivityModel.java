package com.tallemex.instacar.norrilin.samplesdk.model;

/**
 * State of the ID-scan screens, held by DataContext.
 */
public class NorrilinActivityModel {
}
