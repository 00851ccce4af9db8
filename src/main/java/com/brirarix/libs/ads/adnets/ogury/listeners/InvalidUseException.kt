/*
 * Thrown when a listener receives a callback it does not support.
 */
package com.brirarix.libs.ads.adnets.ogury.listeners

class InvalidUseException : Exception("Invalid use of this object's contract")
