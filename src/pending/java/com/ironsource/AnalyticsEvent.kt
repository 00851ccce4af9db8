/*
 * Builds analytics events as an integer code plus an ordered parameter list, and reports them by
 * forwarding both to an AnalyticsSink. The show, HTTP-error and load groups each pair a factory
 * companion with a constants object, and every factory returns a CodedEvent built from one of
 * those constants. The sink is supplied only when report is called, so an event can be created
 * first and reported later. No state is shared between events, and the calls need no particular
 * order.
 */
package com.ironsource

import com.ironsource.AnalyticsParams.Duration
import com.ironsource.AnalyticsParams.ErrorCode
import com.ironsource.AnalyticsParams.ErrorReason
import com.ironsource.AnalyticsParams.LoaderState

/**
 * Implementations decide what reaching the sink means; because the sink is an argument, one event
 * can be reported to several sinks or reported more than once.
 */
interface AnalyticsEvent {
    fun report(analytics: AnalyticsSink)
    /**
     * Stores the code and the list reference exactly as given and passes that same list, in its
     * original order, to trackEvent. No copy is made here, so any change the holder makes to the
     * list after construction is what gets reported.
     */
    class CodedEvent(private val code: Int, private val arrayList: MutableList<EventParam>) :
        AnalyticsEvent {
        override fun report(analytics: AnalyticsSink) {
            analytics.trackEvent(code, arrayList)
        }
    }

    class ShowEvents {
        companion object ShowEventFactory {
            @JvmStatic
            fun requested(): AnalyticsEvent {
                return CodedEvent(ShowEventCodes.requested, mutableListOf())
            }

            @JvmStatic
            fun started(vararg entity: EventParam): AnalyticsEvent {
                return CodedEvent(ShowEventCodes.started, mutableListOf(*entity))
            }

            @JvmStatic
            fun withDuration(duration: Duration): AnalyticsEvent {
                return CodedEvent(
                    ShowEventCodes.withDuration,
                    mutableListOf(duration)
                )
            }

            @JvmStatic
            fun failedWithLoaderState(
                errorCode: ErrorCode,
                errorReason: ErrorReason,
                duration: Duration,
                loaderState: LoaderState
            ): AnalyticsEvent {
                // List order follows argument order (error code, reason, duration, loader state),
                // and the sink receives the parameters in that order.
                return CodedEvent(
                    ShowEventCodes.failedWithLoaderState,
                    mutableListOf(
                        errorCode,
                        errorReason,
                        duration,
                        loaderState
                    )
                )
            }

            @JvmStatic
            fun ready(): CodedEvent {
                return CodedEvent(ShowEventCodes.ready, mutableListOf())
            }

            @JvmStatic
            fun failed(errorCode: ErrorCode, errorReason: ErrorReason): AnalyticsEvent {
                return CodedEvent(
                    ShowEventCodes.failed,
                    mutableListOf(errorCode, errorReason)
                )
            }

            @JvmStatic
            fun succeeded(vararg entity: EventParam): AnalyticsEvent {
                return CodedEvent(
                    ShowEventCodes.succeeded,
                    mutableListOf(*entity)
                )
            }

            @JvmStatic
            fun withExtra(extra: EventParam): AnalyticsEvent {
                return CodedEvent(
                    ShowEventCodes.withExtra,
                    mutableListOf(extra)
                )
            }

            @JvmStatic
            fun dismissed(): AnalyticsEvent {
                return CodedEvent(ShowEventCodes.dismissed, mutableListOf())
            }

            @JvmStatic
            fun withErrorReason(errorReason: ErrorReason): AnalyticsEvent {
                return CodedEvent(
                    ShowEventCodes.withErrorReason,
                    mutableListOf(errorReason)
                )
            }
        }

        /**
         * Show-flow codes in the 101 to 113 range. The factories read them by name, so changing a
         * value changes what every matching event reports.
         */
        object ShowEventCodes {
            const val requested = 101
            const val started = 102
            const val withDuration = 103
            const val failedWithLoaderState = 104
            const val ready = 105
            const val failed = 109
            const val succeeded = 110
            const val withExtra = 111
            const val dismissed = 112
            const val withErrorReason = 113
        }
    }

    class HttpErrorEvents {
        companion object HttpErrorFactory {
            @JvmStatic
            fun notAcceptable(): AnalyticsEvent {
                return CodedEvent(
                    HttpErrorCodes.notAcceptable,
                    mutableListOf()
                )
            }

            /**
             * One factory covers two codes: true selects gone (410) and false selects
             * lengthRequired (411), and neither carries parameters.
             */
            @JvmStatic
            fun goneOrLengthRequired(gone: Boolean): AnalyticsEvent {
                return if (gone) {
                    CodedEvent(HttpErrorCodes.gone, mutableListOf())
                } else {
                    CodedEvent(
                        HttpErrorCodes.lengthRequired,
                        mutableListOf()
                    )
                }
            }

            @JvmStatic
            fun forbidden(
                errorCode: ErrorCode,
                errorReason: ErrorReason
            ): AnalyticsEvent {
                return CodedEvent(
                    HttpErrorCodes.forbidden,
                    mutableListOf(errorCode, errorReason)
                )
            }

            @JvmStatic
            fun proxyAuthRequired(vararg entity: EventParam): AnalyticsEvent {
                return CodedEvent(
                    HttpErrorCodes.proxyAuthRequired,
                    mutableListOf(*entity)
                )
            }

            @JvmStatic
            fun notFound(vararg entity: EventParam): AnalyticsEvent {
                return CodedEvent(
                    HttpErrorCodes.notFound,
                    mutableListOf(*entity)
                )
            }

            @JvmStatic
            fun conflict(vararg entity: EventParam): AnalyticsEvent {
                return CodedEvent(
                    HttpErrorCodes.conflict,
                    mutableListOf(*entity)
                )
            }

            @JvmStatic
            fun unauthorized(vararg entity: EventParam): AnalyticsEvent {
                return CodedEvent(
                    HttpErrorCodes.unauthorized,
                    mutableListOf(*entity)
                )
            }

            @JvmStatic
            fun timeout(vararg entity: EventParam): AnalyticsEvent {
                return CodedEvent(
                    HttpErrorCodes.timeout,
                    mutableListOf(*entity)
                )
            }

            @JvmStatic
            fun methodNotAllowed(vararg entity: EventParam): AnalyticsEvent {
                return CodedEvent(
                    HttpErrorCodes.methodNotAllowed,
                    mutableListOf(*entity)
                )
            }
        }

        /**
         * Each value equals the standard HTTP status code its name denotes; for example, notFound
         * is 404.
         */
        object HttpErrorCodes {
            const val unauthorized = 401
            const val forbidden = 403
            const val notFound = 404
            const val methodNotAllowed = 405
            const val notAcceptable = 406
            const val proxyAuthRequired = 407
            const val timeout = 408
            const val conflict = 409
            const val gone = 410
            const val lengthRequired = 411
        }
    }

    class LoadEvents {
        companion object LoadEventFactory {
            @JvmStatic
            fun started(): AnalyticsEvent {
                return CodedEvent(LoadEventCodes.started, mutableListOf())
            }

            @JvmStatic
            fun cleared(): AnalyticsEvent {
                return CodedEvent(LoadEventCodes.cleared, mutableListOf())
            }

            @JvmStatic
            fun withLoaderState(ext1: LoaderState): AnalyticsEvent {
                return CodedEvent(
                    LoadEventCodes.withLoaderState,
                    mutableListOf(ext1)
                )
            }

            /**
             * Unlike ShowEvents.withDuration, this accepts any EventParam rather than only a
             * Duration, so the parameter type does not restrict what is reported under code 202.
             */
            @JvmStatic
            fun withDuration(duration: EventParam): AnalyticsEvent {
                return CodedEvent(
                    LoadEventCodes.withDuration,
                    mutableListOf(duration)
                )
            }

            /**
             * Reports code 203 with error code, reason and duration in that order, whereas
             * ShowEvents.failedWithLoaderState appends a loader state as a fourth entry.
             */
            @JvmStatic
            fun failedWithDuration(
                errorCode: ErrorCode,
                errorReason: ErrorReason,
                duration: Duration
            ): AnalyticsEvent {
                return CodedEvent(
                    LoadEventCodes.failedWithDuration,
                    mutableListOf(
                        errorCode,
                        errorReason,
                        duration
                    )
                )
            }

            @JvmStatic
            fun withEntities(vararg entity: EventParam): AnalyticsEvent {
                return CodedEvent(
                    LoadEventCodes.withEntities,
                    mutableListOf(*entity)
                )
            }
        }

        /**
         * Load-flow codes start at 201, so they stay apart from the 1xx show codes and the 4xx
         * HTTP codes. Because the three ranges do not overlap, each integer belongs to exactly one
         * group.
         */
        object LoadEventCodes {

            const val started = 201
            const val withDuration = 202
            const val failedWithDuration = 203
            const val withEntities = 204
            const val reserved = 205
            const val cleared = 206
            const val withLoaderState = 207
        }
    }
}
