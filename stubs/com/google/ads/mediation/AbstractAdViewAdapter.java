package com.google.ads.mediation;

/**
 * Stand-in for the ad service's mediation adapter, which is not rebuilt here.
 */
public abstract class AbstractAdViewAdapter {
}
