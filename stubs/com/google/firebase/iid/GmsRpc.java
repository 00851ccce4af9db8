/*
 * Stand-in for com.google.firebase.iid.GmsRpc (Firebase Instance ID, not on Maven Central).
 * io.adn names it only as the type of a video asset's tracking value; no member is called.
 */
package com.google.firebase.iid;

public class GmsRpc {
}
