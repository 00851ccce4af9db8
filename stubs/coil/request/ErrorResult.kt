/*
 * Stand-in for coil 2's coil.request.ErrorResult (an AAR class): the failed load's cause.
 */
package coil.request

class ErrorResult(val throwable: Throwable)
