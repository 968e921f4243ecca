package com.obsavex.ksk.bean;

/**
 * Asks the home screen to open the matching screen.
 */
public class MatchingCallEvent {
}
