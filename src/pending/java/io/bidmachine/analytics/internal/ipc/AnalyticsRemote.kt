/*
 * Sends analytics calls over a Binder connection by writing parcels by hand. Each proxy method
 * starts a request with the interface token, then writes a leading int, the package and user ids
 * and any bundles, and passes it to transact with a transaction code. Both the leading int and the
 * code come from fields of the ProtocolVersion argument, so one method can use different wire
 * numbers under different protocols. resolveVersion picks that ProtocolVersion from a Version.
 * Replies are read back as an int or an optional Bundle, and every parcel comes from
 * parcelFactory.
 */
package io.bidmachine.analytics.internal.ipc

import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import io.bidmachine.analytics.internal.core.Version

internal interface AnalyticsRemote : IInterface {

    /**
     * Returns the single int the remote side writes after its exception header.
     */
    fun requestStatus(version: Proxy.ProtocolVersion, packageId: String, userId: String): Int

    fun fetchBundle(version: Proxy.ProtocolVersion, packageId: String, userId: String, bundle: Bundle): Bundle?

    fun sendEvent(version: Proxy.ProtocolVersion, packageId: String, userId: String, bundle: Bundle): Bundle?

    fun sendEventPair(version: Proxy.ProtocolVersion, packageId: String, userId: String, leftBundle: Bundle, rightBundle: Bundle): Bundle?

    /**
     * Writes Binder transactions directly; transaction codes and the leading
     * int argument come from the [ProtocolVersion] passed to each call.
     */
    class Proxy(private val binder: IBinder,
                private val parcelFactory: () -> Parcel = { Parcel.obtain() }) : AnalyticsRemote {

        companion object {
            /**
             * Each field holds wire numbers: major, patch, revision and extra are passed to
             * transact as transaction codes, and minor, build, subBuild and extraBuild are written
             * as the first request int.
             */
            val V1: ProtocolVersion = ProtocolVersion(
                major = 1,
                minor = 28,
                patch = 11,
                build = 26,
                revision = 9,
                subBuild = 6,
                extra = 901,
                extraBuild = 20
            )
            /**
             * Each later protocol starts from the previous one and overrides only the listed
             * fields. Aliases such as V3 = V2 refer to the very same instance, and V13 has the
             * same field values as V12, so data-class equality treats those as identical.
             */
            val V2 = V1.copy(minor = 17, build = 9, extraBuild = 17)
            val V3 = V2
            val V4 = V3.copy(minor = 19, build = 19)
            val V5 = V4
            val V6 = V5.copy(minor = 20, extraBuild = 20)
            val V7 = V6
            val V8 = V7.copy(minor = 21)
            val V9 = V8.copy(minor = 22)
            val V10 = V9
            val V11 = V10
            val V12 = V11.copy(minor = 23)
            val V13 = V12.copy(minor = 23)
            val V14 = V13.copy(minor = 25, build = 24)
            val V15 = V14.copy(minor = 27, build = 26)
            val V16 = V15
            val V17 = V16
            val V18 = V17
            val V19 = V18.copy(minor = 28)

            // Picks the first protocol whose upper bound covers the version; newer versions fall back to V1.
            fun resolveVersion(version: Version): ProtocolVersion {
                // Branches are tested top to bottom and the first match wins. A version at or
                // below maxForV2 yields V2 even if it also satisfies a later bound, and a version
                // above every bound reaches else and gets V1.
                return when {
                    version <= VersionBounds.maxForV2() -> V2
                    version <= VersionBounds.maxForV3() -> V3
                    version <= VersionBounds.maxForV4() -> V4
                    version <= VersionBounds.maxForV5() -> V5
                    version <= VersionBounds.maxForV6() -> V6
                    version <= VersionBounds.maxForV7() -> V7
                    version <= VersionBounds.maxForV8() -> V8
                    version <= VersionBounds.maxForV9() -> V9
                    version <= VersionBounds.maxForV10() -> V10
                    version <= VersionBounds.maxForV11() -> V11
                    version <= VersionBounds.maxForV12() -> V12
                    version <= VersionBounds.maxForV13() -> V13
                    version <= VersionBounds.maxForV14() -> V14
                    version <= VersionBounds.maxForV15() -> V15
                    version <= VersionBounds.maxForV16() -> V16
                    version <= VersionBounds.maxForV17() -> V17
                    version <= VersionBounds.maxForV18() -> V18
                    version <= VersionBounds.maxForV19() -> V19
                    else -> V1
                }
            }

            /**
             * The interface's fully qualified class name is written as the token at the head of
             * every request, so the receiving stub must expect exactly this string.
             */
            val descriptor: String by lazy { AnalyticsRemote::class.java.name }
        }

        data class ProtocolVersion(
            val major: Int,
            val minor: Int,
            val patch: Int,
            val build: Int,
            val revision: Int,
            val subBuild: Int,
            val extra: Int,
            val extraBuild: Int
        ) {
            /**
             * Calling super here uses Any.toString, which replaces the generated data-class text
             * (the field list) with the class name and hash.
             */
            override fun toString(): String = super.toString()
        }

        override fun asBinder(): IBinder = binder

        // The request layout is token, minor, packageId, userId, sent with the code in major.
        override fun requestStatus(version: ProtocolVersion, packageId: String, userId: String): Int {
            val request = newRequestParcel()
            request.writeInt(version.minor)
            request.writeString(packageId)
            request.writeString(userId)
            val response = transact(version.major, request)
            return response.readInt().also { response.recycle() }
        }

        override fun fetchBundle(version: ProtocolVersion, packageId: String, userId: String, bundle: Bundle): Bundle? {
            val request = newRequestParcel()
            request.writeInt(version.build)
            request.writeString(packageId)
            request.writeString(userId)
            // A null string occupies the slot between userId and the bundle, and the receiver must
            // read it in this position. sendEvent writes the same slot, but sendEventPair does
            // not.
            request.writeString(null)
            request.writeParcelable(bundle)
            val response = transact(version.patch, request)
            return (response.readParcelable(Bundle.CREATOR) as Bundle?).also { response.recycle() }
        }

        override fun sendEvent(version: ProtocolVersion, packageId: String, userId: String, bundle: Bundle): Bundle? {
            val request = newRequestParcel()
            request.writeInt(version.subBuild)
            request.writeString(packageId)
            request.writeString(userId)
            request.writeString(null)
            request.writeParcelable(bundle)
            val response = transact(version.revision, request)
            return (response.readParcelable(Bundle.CREATOR) as Bundle?).also { response.recycle() }
        }

        // The request holds two bundles back to back with no null string before them. The leading
        // int is extraBuild and the transaction code is extra.
        override fun sendEventPair(version: ProtocolVersion, packageId: String, userId: String, leftBundle: Bundle, rightBundle: Bundle): Bundle? {
            val request = newRequestParcel()
            request.writeInt(version.extraBuild)
            request.writeString(packageId)
            request.writeString(userId)
            request.writeParcelable(leftBundle)
            request.writeParcelable(rightBundle)
            val response = transact(version.extra, request)
            return (response.readParcelable(Bundle.CREATOR) as Bundle?).also { response.recycle() }
        }

        // Every request gets its own fresh parcel. Because transact recycles it, parcelFactory
        // must return a new parcel on each call, never a shared one.
        private fun newRequestParcel(): Parcel {
            return parcelFactory().apply { writeInterfaceToken(descriptor) }
        }

        // The leading 1 is the presence flag that readParcelable checks. Requests always write 1
        // here, since their bundles are non-null.
        private fun Parcel.writeParcelable(parcelable: Parcelable) {
            writeInt(1)
            parcelable.writeToParcel(this, 0)
        }

        // The request is always recycled here. The response is recycled only if an exception
        // escapes; otherwise the caller owns it and must recycle it after reading.
        fun transact(transactionId: Int, request: Parcel): Parcel {
            val response = parcelFactory()
            try {
                // Flags 0 make this a blocking two-way call that waits for the reply to be filled
                // in.
                binder.transact(transactionId, request, response, 0)
                // If the remote side wrote an exception header, this rethrows it locally. The
                // catch block then recycles the response before the exception is thrown again.
                response.readException()
            } catch (throwable: Throwable) {
                response.recycle()
                throw throwable
            } finally {
                request.recycle()
            }
            return response
        }

        // Reads the presence flag first. For example, a reply beginning with int 0 yields null and
        // the creator is never called, while any other value makes Bundle.CREATOR read the bundle
        // that follows.
        private fun Parcel.readParcelable(creator: Parcelable.Creator<*>): Parcelable? {
            return if (readInt() == 0) null else creator.createFromParcel(this) as Parcelable
        }
    }
}
