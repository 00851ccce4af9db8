/*
 * The constant names equal the strings ViewInterruptClassifier matches against view.signal.
 */
package adsmanager.core.internal

internal enum class ViewLifecycleSignal { FOREGROUND, BACKGROUNDED }
