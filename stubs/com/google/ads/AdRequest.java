/*
 * Stand-in for the ad service's AdRequest: Maven Central serves no ad SDK with this class. It
 * carries nothing; AdView.loadAd only needs one to be handed in.
 */
package com.google.ads;

public class AdRequest {
}
