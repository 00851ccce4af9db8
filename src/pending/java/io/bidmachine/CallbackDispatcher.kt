/*
 * Dispatches callbacks and parser events from many subsystems through one class. Each instance
 * holds a target object and a classId, and every method casts target to the single type it works
 * on, so a method called on an instance built around another type throws ClassCastException. The
 * Matroska methods (startMasterElement, integerElement, binaryElement) write into a
 * MatroskaExtractor in the order elements arrive, and binaryElement advances a blockState machine
 * across calls. Rendering-ad callbacks branch on classId: 10 forwards to a unified callback, and
 * other ids update FullScreenAd state and post work to the UI thread. The rest forward MRAID, HLS,
 * network-init, viewability, media and link events to target.
 */
package io.bidmachine

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler

import androidx.browser.customtabs.CustomTabsIntent
import androidx.media3.common.FlagSet
import androidx.media3.common.util.LongArray

import io.adn.sdk.internal.data.repository.NativeAdLoaderImpl
import io.adn.sdk.internal.data.repository.PrivacyRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteInitConfigRepositoryImpl
import io.adn.sdk.internal.data.repository.ScriptCacheStrategy
import io.adn.sdk.internal.data.repository.SdkSessionRepositoryImpl
import io.adn.sdk.internal.data.repository.StorageRepositoryImpl
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.NativeAdMetadata
import io.bidmachine.core.Logger
import io.bidmachine.core.Utils
import io.bidmachine.iab.IabError
import io.bidmachine.iab.mraid.MraidHelper
import io.bidmachine.iab.mraid.MraidInterstitial
import io.bidmachine.iab.mraid.MraidLog
import io.bidmachine.iab.mraid.MraidView
import io.bidmachine.iab.mraid.MraidViewListener
import io.bidmachine.iab.mraid.MraidWebViewListener
import io.bidmachine.iab.utils.IabClickCallback
import io.bidmachine.iab.vast.VastRequest
import io.bidmachine.iab.view.CloseableLayout
import io.bidmachine.internal.UnifiedAdCallbackImpl
import io.bidmachine.media3.common.ColorInfo
import io.bidmachine.media3.common.Format
import io.bidmachine.media3.common.MimeTypes
import io.bidmachine.media3.common.ParserException
import io.bidmachine.media3.common.TrackGroup
import io.bidmachine.media3.common.util.Log
import io.bidmachine.media3.common.util.Util
import io.bidmachine.media3.exoplayer.BaseRenderer
import io.bidmachine.media3.exoplayer.audio.`AudioRendererEventListener$EventDispatcher$$ExternalSyntheticLambda0`
import io.bidmachine.media3.exoplayer.audio.MediaCodecAudioRenderer
import io.bidmachine.media3.exoplayer.hls.HlsMediaPeriod
import io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper
import io.bidmachine.media3.exoplayer.hls.playlist.`DefaultHlsPlaylistTracker$$ExternalSyntheticLambda0`
import io.bidmachine.media3.exoplayer.image.ImageDecoder
import io.bidmachine.media3.exoplayer.source.SequenceableLoader
import io.bidmachine.media3.exoplayer.source.TrackGroupArray
import io.bidmachine.media3.exoplayer.text.SubtitleDecoderFactory
import io.bidmachine.media3.extractor.DefaultExtractorInput
import io.bidmachine.media3.extractor.SeekMap
import io.bidmachine.media3.extractor.TrackOutput
import io.bidmachine.media3.extractor.mkv.MatroskaExtractor
import io.bidmachine.nativead.NativeAdObject
import io.bidmachine.nativead.tasks.DownloadImageTask
import io.bidmachine.nativead.tasks.DownloadVideoTask
import io.bidmachine.nativead.view.MediaView
import io.bidmachine.rendering.ad.fullscreen.FullScreenAd
import io.bidmachine.rendering.ad.fullscreen.`FullScreenAd$$ExternalSyntheticLambda0`
import io.bidmachine.rendering.ad.fullscreen.`FullScreenAd$$ExternalSyntheticLambda1`
import io.bidmachine.rendering.ad.fullscreen.`FullScreenAd$$ExternalSyntheticLambda4`
import io.bidmachine.rendering.ad.view.AdView as RenderingAdView
import io.bidmachine.rendering.ad.view.`AdView$$ExternalSyntheticLambda1`
import io.bidmachine.rendering.ad.view.`AdView$$ExternalSyntheticLambda15`
import io.bidmachine.rendering.ad.view.AdViewListener
import io.bidmachine.rendering.model.BrokenCreativeEvent
import io.bidmachine.rendering.model.ClickData
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.unified.UnifiedBannerAdCallback
import io.bidmachine.unified.UnifiedFullscreenAdCallback
import io.bidmachine.util.Error
import io.bidmachine.util.SystemComponent
import io.bidmachine.util.UiUtils
import io.bidmachine.util.viewabilityhandler.ViewabilityHandlerListener
import io.bidmachine.util.viewabilitytracker.model.ActionEvent
import io.bidmachine.utils.BMError
import io.ktor.http.toBMError
import io.ktor.http.toEventParams
import okio.`Path$Companion`
import p.haeg.w.`m$$ExternalSyntheticLambda0`

import java.io.File
import java.util.Arrays
import java.util.Objects

import kotlin.math.max
import kotlin.math.toBMError
import kotlin.text.isExpired

/**
 * target is typed Any, so the type behind it is fixed only by the constructor that was used;
 * classId picks the branch in the rendering callbacks that both share a signature.
 */
class CallbackDispatcher(
	@JvmField val target: Any,
	@JvmField val classId: Int
) :
	ScriptCacheStrategy,
	ViewabilityHandlerListener,
	AdListener,
	NetworkInitializationCallback,
	AdViewListener,
	MraidViewListener,
	CloseableLayout.OnCloseClickListener,
	MraidWebViewListener,
	SequenceableLoader.Callback,
	ImageDecoder.Factory,
	SubtitleDecoderFactory,
	DownloadVideoTask.OnLoadedListener {

	/**
	 * Builds its own target from classId alone. Any id other than 18, 23 or 25 gets an
	 * MraidHelper, so a mistyped id still yields an instance rather than an error.
	 */
	constructor(classId: Int) : this(
		when (classId) {
			18 -> FlagSet.Builder(3)
			23 -> `DefaultHlsPlaylistTracker$$ExternalSyntheticLambda0`(29)
			25 -> `Path$Companion`(4)
			else -> MraidHelper()
		},
		classId
	)

	/**
	 * Banner and fullscreen callbacks get distinct ids; only 10 takes the unified-callback branch
	 * of the rendering callbacks, so a fullscreen callback instance (12) goes to the FullScreenAd
	 * branch there.
	 */
	constructor(callback: UnifiedBannerAdCallback) : this(callback, 10)
	constructor(callback: UnifiedFullscreenAdCallback) : this(callback, 12)
	constructor(activity: Activity) : this(activity, 2)
	constructor(nativeAdLoader: NativeAdLoaderImpl) : this(nativeAdLoader, 4)

	/**
	 * Requires a FlagSet.Builder target; a false condition leaves the builder untouched.
	 */
	fun addIf(
		intFlag: Int,
		condition: Boolean
	) {
		val flagSetBuilder = target as FlagSet.Builder
		if (condition) flagSetBuilder.add(intFlag)
	}

	/**
	 * Consumes contentSize bytes of one binary element from input and stores them on the current
	 * track or extractor, or skips them. Ids outside the handled set throw ParserException. For
	 * 161 and 163 the method may run more than once for one element, resuming from
	 * extractor.blockState: 0 means the track number is not yet read, 1 means the header is being
	 * read, and 2 means samples are being written.
	 */
	fun binaryElement(
		id: Int,
		contentSize: Int,
		input: DefaultExtractorInput
	) {
		val extractor = target as MatroskaExtractor
		val tracks = extractor.tracks
		if (id != 161 && id != 163) {
			if (id != 165) {
				if (id != 16877) {
					if (id != 16981) {
						if (id != 18402) {
							if (id != 21419) {
								if (id != 25506) {
									if (id != 30322) {
										throw ParserException.createForMalformedContainer(
											null as String?,
											"Unexpected id: $id"
										)
									}
									// This and the similar branches below copy the whole payload
									// into a freshly allocated array, so the track never shares a
									// buffer with the input.
									extractor.assertInTrackEntry(id)
									val eBinaryContent = ByteArray(contentSize)
									extractor.currentTrack.projectionData = eBinaryContent
									input.readFully(eBinaryContent, 0, contentSize, false)
								} else {
									extractor.assertInTrackEntry(id)
									val eBinaryContent = ByteArray(contentSize)
									extractor.currentTrack.codecPrivate = eBinaryContent
									input.readFully(eBinaryContent, 0, contentSize, false)
								}
							} else {
								// Right-aligns up to four bytes in a zeroed 4-byte buffer and
								// reads them as an unsigned int. For example, contentSize 2 lands
								// at offset 2, giving 0x0000XXXX. The offset 4 - contentSize is
								// negative above four bytes.
								val seekEntryIdBytes = extractor.seekEntryIdBytes
								Arrays.fill(seekEntryIdBytes.data, 0.toByte())
								input.readFully(seekEntryIdBytes.data, 4 - contentSize, contentSize, false)
								seekEntryIdBytes.setPosition(0)
								extractor.seekEntryId = seekEntryIdBytes.readUnsignedInt().toInt()
							}
						} else {
							// The key id is read before the track-entry check, so the bytes are
							// consumed even when that check throws.
							val encryptionKeyId = ByteArray(contentSize)
							input.readFully(encryptionKeyId, 0, contentSize, false)
							extractor.assertInTrackEntry(id)
							extractor.currentTrack.cryptoData = TrackOutput.CryptoData(1, encryptionKeyId, 0, 0)
						}
					} else {
						extractor.assertInTrackEntry(id)
						val eBinaryContent = ByteArray(contentSize)
						extractor.currentTrack.sampleStrippedBytes = eBinaryContent
						input.readFully(eBinaryContent, 0, contentSize, false)
					}
				} else {
					extractor.assertInTrackEntry(id)
					val track = extractor.currentTrack
					// Only the two block-add types tested here keep their bytes, in
					// dolbyVisionConfigBytes; any other type, including the default, is skipped
					// without storing anything.
					val blockAddIdType = track.blockAddIdType
					if (blockAddIdType != 1685485123 && blockAddIdType != 1685480259) {
						input.skipFully(contentSize)
					} else {
						val configBytes = ByteArray(contentSize)
						track.dolbyVisionConfigBytes = configBytes
						input.readFully(configBytes, 0, contentSize, false)
					}
				}
			} else if (extractor.blockState == 2) {
				// Data for this id is kept only while a block is mid-write (blockState 2), for a
				// VP9 track with blockAdditionalId 4; the buffer is reset to contentSize before
				// the read so it holds exactly this payload.
				val track = tracks.get(extractor.blockTrackNumber) as MatroskaExtractor.Track?
				if (extractor.blockAdditionalId == 4 && "V_VP9" == track!!.codecId) {
					val parsableByteArray = extractor.supplementalData
					parsableByteArray.reset(contentSize)
					input.readFully(parsableByteArray.data, 0, contentSize, false)
				} else {
					input.skipFully(contentSize)
				}
			}
		} else {
			val blockState = extractor.blockState
			val scratch = extractor.scratch
			// The first call for a block reads the track-number varint, records its byte length
			// for the size arithmetic below, and clears scratch so readScratch starts counting
			// from zero.
			if (blockState == 0) {
				val varintReader = extractor.varintReader
				extractor.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
				extractor.blockTrackNumberLength = varintReader.length
				extractor.blockDurationUs = -9223372036854775807L
				extractor.blockState = 1
				scratch.reset(0)
			}
			val track = tracks.get(extractor.blockTrackNumber) as MatroskaExtractor.Track?
			if (track == null) {
				input.skipFully(contentSize - extractor.blockTrackNumberLength)
				extractor.blockState = 0
			} else {
				Objects.requireNonNull(track.output)
				if (extractor.blockState == 1) {
					// Three header bytes follow the track number: two for the relative timecode,
					// then the flags byte.
					extractor.readScratch(input, 3)
					// Bits 1-2 of the block flags hold the lacing type
					val lacing = (scratch.data[2].toInt() and 6) shr 1
					if (lacing == 0) {
						// Without lacing there is one sample covering the rest of the element; for
						// example, contentSize 100 with a 1-byte track number leaves 100 - 1 - 3 =
						// 96 bytes.
						extractor.blockSampleCount = 1
						var sizes = extractor.blockSampleSizes
						// blockSampleSizes is reused across blocks and only grows: it at least
						// doubles when too small, so repeated blocks do not reallocate each time.
						if (sizes == null) {
							sizes = IntArray(1)
						} else if (sizes.size < 1) {
							sizes = IntArray(max(sizes.size * 2, 1))
						}

						extractor.blockSampleSizes = sizes
						sizes[0] = contentSize - extractor.blockTrackNumberLength - 3
					} else {
						// The fourth scratch byte holds the laced sample count minus one, so 0
						// means one sample and 255 means 256.
						extractor.readScratch(input, 4)
						val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
						extractor.blockSampleCount = sampleCount
						var sizes = extractor.blockSampleSizes
						if (sizes == null) {
							sizes = IntArray(sampleCount)
						} else if (sizes.size < sampleCount) {
							sizes = IntArray(max(sizes.size * 2, sampleCount))
						}

						extractor.blockSampleSizes = sizes

						// Number of scratch bytes read so far for the block header and lacing sizes
						var headerSize = 4
						when (lacing) {
							2 -> {
								// All laced samples share the same size
								val sampleSize = contentSize - extractor.blockTrackNumberLength - 4
								val count = extractor.blockSampleCount
								Arrays.fill(sizes, 0, count, sampleSize / count)
							}
							1 -> {
								// Each size is a run of bytes ending with a byte below 255
								var sampleIndex = 0
								var totalSize = 0
								// Every sample but the last has an explicit size; the last takes
								// whatever remains after the header and the listed sizes. Example:
								// bytes 255, 10 give a first size of 265.
								while (sampleIndex < extractor.blockSampleCount - 1) {
									extractor.blockSampleSizes[sampleIndex] = 0
									var sizeByte: Int
									do {
										// headerSize grows one byte at a time, and readScratch is
										// asked for exactly that many bytes, so scratch never
										// reads past the size bytes it needs.
										val byteIndex = headerSize++
										extractor.readScratch(input, headerSize)
										sizeByte = scratch.data[byteIndex].toInt() and 0xff
										extractor.blockSampleSizes[sampleIndex] += sizeByte
									} while (sizeByte == 255)
									totalSize += extractor.blockSampleSizes[sampleIndex]
									sampleIndex++
								}

								extractor.blockSampleSizes[extractor.blockSampleCount - 1] =
									contentSize - extractor.blockTrackNumberLength - headerSize - totalSize
							}
							3 -> {
								// The first size is a varint, the following ones are signed differences
								var sampleIndex = 0
								var totalSize = 0
								while (sampleIndex < extractor.blockSampleCount - 1) {
									extractor.blockSampleSizes[sampleIndex] = 0
									// Each size is a varint whose leading byte's highest set bit
									// gives its length. A zero leading byte has no such bit and is
									// rejected.
									var readPosition = headerSize + 1
									extractor.readScratch(input, readPosition)
									if (scratch.data[headerSize].toInt() == 0) {
										throw ParserException.createForMalformedContainer(null as String?,
											"No valid varint length mask found")
									}

									var readValue = 0L
									var lengthIndex = 0
									while (lengthIndex < 8) {
										val lengthMask = 1 shl (7 - lengthIndex)
										if ((scratch.data[headerSize].toInt() and lengthMask) == 0) {
											lengthIndex++
										} else {
											val readEnd = readPosition + lengthIndex
											extractor.readScratch(input, readEnd)
											// The length-marker bit is masked off the first byte,
											// then the following bytes are shifted in. Example: a
											// single byte 0x81 yields 1.
											readValue = (scratch.data[headerSize].toInt() and 0xff and lengthMask.inv()).toLong()
											while (readPosition < readEnd) {
												readValue = (readValue shl 8) or (scratch.data[readPosition].toInt() and 0xff).toLong()
												readPosition++
											}
											if (sampleIndex > 0) {
												// Sizes after the first are signed differences
												// stored with a bias of 2^(7n-1)-1 for an n-byte
												// varint. For example, one byte 0xBF gives 63 - 63 =
												// 0, so the sample has the same size as the previous
												// one.
												readValue -= (1L shl (lengthIndex * 7 + 6)) - 1L
											}
											break
										}
									}
									headerSize = readPosition

									// The range check comes before toInt so an out-of-range
									// difference is rejected rather than truncated.
									if (readValue < -2147483648L || readValue > 2147483647L) {
										throw ParserException.createForMalformedContainer(null as String?,
											"EBML lacing sample size out of range.")
									}
									var sampleSize = readValue.toInt()
									val blockSampleSizes = extractor.blockSampleSizes
									if (sampleIndex != 0) {
										sampleSize += blockSampleSizes[sampleIndex - 1]
									}
									blockSampleSizes[sampleIndex] = sampleSize
									totalSize += sampleSize
									sampleIndex++
								}

								extractor.blockSampleSizes[extractor.blockSampleCount - 1] =
									contentSize - extractor.blockTrackNumberLength - headerSize - totalSize
							}
							else -> throw ParserException.createForMalformedContainer(null as String?, "Unexpected lacing value: $lacing")
						}
					}

					val data = scratch.data
					// data[0] is sign-extended, so the timecode is a signed 16-bit value. For
					// example, bytes 0xFF, 0xFE give (-256) or 254 = -2, meaning a block that
					// starts before the cluster timecode.
					val timecode = (data[0].toInt() shl 8) or (data[1].toInt() and 0xff)
					extractor.blockTimeUs = extractor.scaleTimecodeToUs(timecode.toLong()) + extractor.clusterTimecodeUs
					// Key frame flag
					extractor.blockFlags = if (track.type != 2 && (id != 163 || (scratch.data[2].toInt() and 0x80) != 128)) 0 else 1
					extractor.blockState = 2
					extractor.blockSampleIndex = 0
				}

				// For 163, each sample is written and committed at once, with time offset by its
				// index. Example: index 2 with defaultSampleDurationNs 20,000,000 gives
				// blockTimeUs + 40,000.
				if (id == 163) {
					while (extractor.blockSampleIndex < extractor.blockSampleCount) {
						val sampleSize = extractor.writeSampleData(input, track, extractor.blockSampleSizes[extractor.blockSampleIndex], false)
						val sampleTimeUs = extractor.blockSampleIndex * track.defaultSampleDurationNs / 1000 + extractor.blockTimeUs
						extractor.commitSampleToOutput(track, sampleTimeUs, extractor.blockFlags, sampleSize, 0)
						extractor.blockSampleIndex++
					}
					extractor.blockState = 0
				} else {
					// For 161, samples are only written; each size slot is overwritten with the
					// value writeSampleData returns, and blockState stays 2, which lets a later
					// data element for this id (165) still be read.
					while (extractor.blockSampleIndex < extractor.blockSampleCount) {
						val sampleIndex = extractor.blockSampleIndex
						extractor.blockSampleSizes[sampleIndex] =
							extractor.writeSampleData(input, track, extractor.blockSampleSizes[sampleIndex], true)
						extractor.blockSampleIndex++
					}
				}
			}
		}
	}

	/**
	 * Applies one unsigned-integer element to the extractor or its current track. Unknown ids are
	 * ignored, while the compression, encryption and version checks throw ParserException for any
	 * value other than the one accepted.
	 */
	fun integerElement(
		id: Int,
		value: Long
	) {
		val extractor = target as MatroskaExtractor
		if (id != 20529) {
			if (id != 20530) {
				when (id) {
					131 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.type = value.toInt()
					}
					136 -> {
						extractor.assertInTrackEntry(id)
						// Only the exact value 1 sets the flag; any other value clears it.
						extractor.currentTrack.flagDefault = value == 1L
					}
					155 -> {
						extractor.blockDurationUs = extractor.scaleTimecodeToUs(value)
					}
					159 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.channelCount = value.toInt()
					}
					176 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.width = value.toInt()
					}
					179 -> {
						extractor.assertInCues(id)
						// Cue times are converted with the current timecodeScale, so they depend
						// on that scale being read before them.
						extractor.cueTimesUs.add(extractor.scaleTimecodeToUs(value))
					}
					186 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.height = value.toInt()
					}
					215 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.number = value.toInt()
					}
					231 -> {
						extractor.clusterTimecodeUs = extractor.scaleTimecodeToUs(value)
					}
					238 -> {
						extractor.blockAdditionalId = value.toInt()
					}
					241 -> {
						// Only the first cluster position inside a cue point is kept;
						// startMasterElement with id 187 clears the flag for the next cue point.
						if (!extractor.seenClusterPositionForCurrentCuePoint) {
							extractor.assertInCues(id)
							extractor.cueClusterPositions.add(value)
							extractor.seenClusterPositionForCurrentCuePoint = true
						}
					}
					251 -> {
						extractor.blockHasReferenceBlock = true
					}
					16871 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.blockAddIdType = value.toInt()
					}
					16980 -> {
						if (value != 3L) {
							throw ParserException.createForMalformedContainer(null as String?,
								"ContentCompAlgo " + value + " not supported")
						}
					}
					17029 -> {
						if (value < 1L || value > 2L) {
							throw ParserException.createForMalformedContainer(null as String?,
								"DocTypeReadVersion " + value + " not supported")
						}
					}
					17143 -> {
						if (value != 1L) {
							throw ParserException.createForMalformedContainer(null as String?,
								"EBMLReadVersion " + value + " not supported")
						}
					}
					18401 -> {
						if (value != 5L) {
							throw ParserException.createForMalformedContainer(null as String?,
								"ContentEncAlgo " + value + " not supported")
						}
					}
					18408 -> {
						if (value != 1L) {
							throw ParserException.createForMalformedContainer(null as String?,
								"AESSettingsCipherMode " + value + " not supported")
						}
					}
					21420 -> {
						// The stored value is relative to the segment content, so it is rebased
						// onto segmentContentPosition, which startMasterElement sets.
						extractor.seekEntryPosition = value + extractor.segmentContentPosition
					}
					21432 -> {
						val stereoMode = value.toInt()
						extractor.assertInTrackEntry(id)
						// The stored values are remapped: 0 stays 0, 1 becomes 2, 3 becomes 1 and
						// 15 becomes 3. Any other value leaves the track's stereoMode unchanged.
						when (stereoMode) {
							0 -> extractor.currentTrack.stereoMode = 0
							1 -> extractor.currentTrack.stereoMode = 2
							3 -> extractor.currentTrack.stereoMode = 1
							15 -> extractor.currentTrack.stereoMode = 3
						}
					}
					21680 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.displayWidth = value.toInt()
					}
					21682 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.displayUnit = value.toInt()
					}
					21690 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.displayHeight = value.toInt()
					}
					21930 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.flagForced = value == 1L
					}
					21938 -> {
						extractor.assertInTrackEntry(id)
						val track = extractor.currentTrack
						track.hasColorInfo = true
						track.bitsPerChannel = value.toInt()
					}
					21998 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.maxBlockAdditionId = value.toInt()
					}
					22186 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.codecDelayNs = value
					}
					22203 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.seekPreRollNs = value
					}
					25188 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.audioBitDepth = value.toInt()
					}
					30114 -> {
						extractor.blockGroupDiscardPaddingNs = value
					}
					30321 -> {
						extractor.assertInTrackEntry(id)
						val projectionType = value.toInt()
						// Values outside 0 to 3 are ignored, leaving the track's projectionType
						// unchanged.
						if (projectionType in 0..3) {
							extractor.currentTrack.projectionType = projectionType
						}
					}
					2352003 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.defaultSampleDurationNs = value.toInt()
					}
					2807729 -> {
						extractor.timecodeScale = value
					}
					21945 -> {
						extractor.assertInTrackEntry(id)
						when (value.toInt()) {
							// The two range codes are swapped on storage (1 becomes 2, and 2
							// becomes 1); other values leave colorRange as it was.
							1 -> extractor.currentTrack.colorRange = 2
							2 -> extractor.currentTrack.colorRange = 1
						}
					}
					21946 -> {
						extractor.assertInTrackEntry(id)
						val colorTransfer = ColorInfo.isoTransferCharacteristicsToColorTransfer(value.toInt())
						// A return of -1 from the conversion means no match, and the track keeps
						// its previous colorTransfer.
						if (colorTransfer != -1) {
							extractor.currentTrack.colorTransfer = colorTransfer
						}
					}
					21947 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.hasColorInfo = true
						val colorSpace = ColorInfo.isoColorPrimariesToColorSpace(value.toInt())
						if (colorSpace != -1) {
							extractor.currentTrack.colorSpace = colorSpace
						}
					}
					21948 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.maxContentLuminance = value.toInt()
					}
					21949 -> {
						extractor.assertInTrackEntry(id)
						extractor.currentTrack.maxFrameAverageLuminance = value.toInt()
					}
				}
			} else if (value != 1L) {
				throw ParserException.createForMalformedContainer(null as String?,
					"ContentEncodingScope " + value + " not supported")
			}
		} else if (value != 0L) {
			throw ParserException.createForMalformedContainer(null as String?,
				"ContentEncodingOrder " + value + " not supported")
		}
	}

	/**
	 * Loads metadata for a bid response and rejects a result with no assets by throwing
	 * AdException with NoCreativesError instead of returning it.
	 */
	suspend operator fun invoke(response: BidResponse): NativeAdMetadata {
		val loader = target as NativeAdLoaderImpl
		val metadata = loader.loadAdMetadata(response)
		if (metadata.assets.isEmpty()) throw AdException(AdError.NoCreativesError, null)
		return metadata
	}

	/**
	 * For classId 10 the cast is the only effect. Otherwise the appeared listener runs on the UI
	 * thread only when setAppeared returns true.
	 */
	override fun onAdAppeared(adView: Any) {
		when (classId) {
			10 -> {
				val adView = adView as RenderingAdView
			}
			else -> {
				val adView = adView as RenderingAdView
				val fullScreenAd = target as FullScreenAd
				if (fullScreenAd.state.setAppeared(true)) UiUtils.onUiThread(`FullScreenAd$$ExternalSyntheticLambda4`(fullScreenAd))
			}
		}
	}

	/**
	 * Requires an AdView target and forwards with that AdView, not the incoming ad, as the source;
	 * the external listener is optional.
	 */
	override fun onAdClicked(ad: IAd) {
		val ad = ad as ViewAd
		val adView = target as AdView
		if (adView.externalListener != null) adView.externalListener!!.onAdClicked(adView)
	}

	/**
	 * Mirrors onAdAppeared: setAppeared(false) gates the disappear notification.
	 */
	override fun onAdDisappeared(adView: Any) {
		when (classId) {
			10 -> {
				val adView = adView as RenderingAdView
			}
			else -> {
				val adView = adView as RenderingAdView
				val fullScreenAd = target as FullScreenAd
				if (fullScreenAd.state.setAppeared(false)) UiUtils.onUiThread(`FullScreenAd$$ExternalSyntheticLambda0`(fullScreenAd, 0))
			}
		}
	}

	override fun onAdExpired(ad: IAd) {
		val ad = ad as ViewAd
		val adView = target as AdView
		if (adView.externalListener != null) adView.externalListener!!.onAdExpired(adView)
	}

	/**
	 * classId 10 reports through UnifiedAdCallbackImpl, converting the error with BMError.NoFill
	 * passed to toBMError. Other ids post the failure only when setLoaded(false) returns true.
	 */
	override fun onAdFailToLoad(adView: Any, error: Error) {
		when (classId) {
			10 -> {
				val adView = adView as RenderingAdView
				val bmError = error.toBMError(BMError.NoFill)
				(target as UnifiedAdCallbackImpl).onAdLoadFailed(bmError)
			}
			else -> {
				val adView = adView as RenderingAdView
				val fullScreenAd = target as FullScreenAd
				if (fullScreenAd.state.setLoaded(false)) UiUtils.onUiThread(`FullScreenAd$$ExternalSyntheticLambda1`(fullScreenAd, error, 1))
			}
		}
	}

	/**
	 * classId 10 sends the converted error to the adProcessCallback. Other ids post the failure
	 * with no state check, so every call reaches the UI thread.
	 */
	override fun onAdFailToShow(adView: Any, error: Error) {
		when (classId) {
			10 -> {
				val adView = adView as RenderingAdView
				val bmError = error.toBMError(BMError.InternalUnknownError)
				((target as UnifiedAdCallbackImpl).adProcessCallback as AdProcessCallback).processShowFail(bmError)
			}
			else -> {
				val adView = adView as RenderingAdView
				UiUtils.onUiThread(`FullScreenAd$$ExternalSyntheticLambda1`(target as FullScreenAd, error, 0))
			}
		}
	}

	/**
	 * The activity is closed first, then the ad is marked not appeared, then finished.
	 * compareAndSet lets only the first call send state change 12 and post the finish runnable.
	 */
	override fun onAdFinished(adView: Any) {
		when (classId) {
			10 -> {
				val adView = adView as RenderingAdView
			}
			else -> {
				val adView = adView as RenderingAdView
				val fullScreenAd = target as FullScreenAd
				fullScreenAd.activityHandler.closeActivity()
				val state = fullScreenAd.state
				if (state.setAppeared(false)) UiUtils.onUiThread(`FullScreenAd$$ExternalSyntheticLambda0`(fullScreenAd, 0))
				val finished = state.finished.compareAndSet(false, true)
				if (finished) state.notifyStateChanged(12)
				if (finished) UiUtils.onUiThread(`FullScreenAd$$ExternalSyntheticLambda0`(fullScreenAd, 1))
			}
		}
	}

	override fun onAdImpression(ad: IAd) {
		val ad = ad as ViewAd
		val adView = target as AdView
		if (adView.externalListener != null) adView.externalListener!!.onAdImpression(adView)
	}

	override fun onAdLoadFailed(
		ad: IAd,
		error: BMError
	) {
		val ad = ad as ViewAd
		val adView = target as AdView
		if (adView.externalListener != null) adView.externalListener!!.onAdLoadFailed(adView, error)
	}

	/**
	 * The external listener hears of the load before performShow runs, so it sees the loaded ad
	 * before any show attempt.
	 */
	override fun onAdLoaded(ad: IAd) {
		val ad = ad as ViewAd
		val adView = target as AdView
		if (adView.externalListener != null) adView.externalListener!!.onAdLoaded(adView)
		adView.performShow()
	}

	override fun onAdShowFailed(
		ad: IAd,
		error: BMError
	) {
		val ad = ad as ViewAd
		val adView = target as AdView
		if (adView.externalListener != null) adView.externalListener!!.onAdShowFailed(adView, error)
	}

	/**
	 * markShown gates the post, so a shown notification reaches the UI thread only when markShown
	 * returns true.
	 */
	override fun onAdShown(adView: Any) {
		when (classId) {
			10 -> {
				val adView = adView as RenderingAdView
			}
			else -> {
				val adView = adView as RenderingAdView
				val fullScreenAd = target as FullScreenAd
				if (fullScreenAd.state.markShown()) UiUtils.onUiThread(`FullScreenAd$$ExternalSyntheticLambda4`(fullScreenAd))
			}
		}
	}

	/**
	 * The error is always logged. It is forwarded to the renderer's event listener only when the
	 * dispatcher has a handler; otherwise the error stops at the log.
	 */
	fun onAudioSinkError(audioSinkError: Exception) {
		Log.e("MediaCodecAudioRenderer", "Audio sink error", audioSinkError)
		val eventDispatcher = (target as MediaCodecAudioRenderer).eventDispatcher
		val handler = eventDispatcher.a_4 as Handler?
		if (handler != null) handler.post(`AudioRendererEventListener$EventDispatcher$$ExternalSyntheticLambda0`(eventDispatcher, audioSinkError, 8))
	}

	/**
	 * classId 10 converts the event to event params for the process callback. Other ids drop the
	 * event once the ad is destroyed.
	 */
	override fun onBrokenCreativeEvent(
		adView: Any,
		event: BrokenCreativeEvent
	) {
		when (classId) {
			10 -> {
				val adView = adView as RenderingAdView
				val eventParams = event.toEventParams()
				((target as UnifiedAdCallbackImpl).adProcessCallback as AdProcessCallback).onBrokenCreativeEvent(eventParams)
			}
			else -> {
				val adView = adView as RenderingAdView
				val fullScreenAd = target as FullScreenAd
				if (!fullScreenAd.state.destroyed.get()) UiUtils.onUiThread(`AdView$$ExternalSyntheticLambda1`(2, fullScreenAd, event))
			}
		}
	}

	override fun onCalendarEvent(
		adView: MraidView,
		storeData: String,
		clickListener: IabClickCallback
	) {
		// Every MRAID view callback below logs through a LazyMessage, then forwards to the
		// interstitial's optional listener with the interstitial, not the view, as the source.
		MraidLog.d("MraidInterstitial", MraidLog.LazyMessage(arrayOf<Any?>(storeData), 0, "ViewListener - onCalendarEvent (%s)"))
		val interstitial = target as MraidInterstitial
		val listener = interstitial.listener
		if (listener != null) listener.onCalendarEvent(interstitial, storeData, clickListener)
	}

	/**
	 * closed is set and resources are cleaned up on every call. The closeNotified flag lets only
	 * the first call notify the listener and, if destroyOnClose is set, destroy the interstitial
	 * after that notification.
	 */
	override fun onClose(adView: MraidView) {
		MraidLog.d("MraidInterstitial", MraidLog.LazyMessage(arrayOf<Any?>(), 0, "ViewListener - onClose"))
		val interstitial = target as MraidInterstitial
		interstitial.closed.set(true)
		MraidInterstitial.cleanUp(interstitial)
		if (!interstitial.closeNotified) {
			interstitial.closeNotified = true
			val listener = interstitial.listener
			if (listener != null) listener.onClose(interstitial)
			if (interstitial.destroyOnClose) interstitial.destroy()
		}
	}

	/**
	 * A close click is reported as IabError 5: first to the ad measurer, then to the listener as a
	 * show failure, then as a close.
	 */
	override fun onCloseClick() {
		val error = IabError(5, "Close button clicked")
		val adView = target as MraidView
		val adMeasurer = adView.adMeasurer
		if (adMeasurer != null) adMeasurer.onError(error)
		val listener = adView.listener
		if (listener != null) listener.onShowFailed(adView, error)
		val closeListener = adView.listener
		if (closeListener != null) closeListener.onClose(adView)
	}

	/**
	 * The wrapper argument is ignored; the period itself is reported as the loader that needs more
	 * loading.
	 */
	override fun onContinueLoadingRequested(sequenceableLoader: SequenceableLoader) {
		val loader = sequenceableLoader as HlsSampleStreamWrapper
		val hlsMediaPeriod = target as HlsMediaPeriod
		hlsMediaPeriod.mediaPeriodCallback.onContinueLoadingRequested(hlsMediaPeriod)
	}

	override fun onCountDownFinish() = Unit

	override fun onExpand(view: MraidView) = Unit

	override fun onExpired(
		view: MraidView,
		error: IabError
	) {
		MraidLog.d("MraidInterstitial", MraidLog.LazyMessage(arrayOf<Any?>(error), 0, "ViewListener - onExpired (%s)"))
		val interstitial = target as MraidInterstitial
		val listener = interstitial.listener
		if (listener != null) listener.onExpired(interstitial, error)
	}

	/**
	 * Both flags are cleared before callbacks run, so a callback sees the adapter as neither
	 * initialized nor initializing. The set is then emptied, so each registered callback hears the
	 * outcome of one attempt only once.
	 */
	override fun onFail(reason: String) {
		val adapter = target as NetworkAdapter
		adapter.isInitialized.set(false)
		adapter.isInitializing.set(false)
		val iterator = adapter.initializeCallbackSet.iterator()

		while (iterator.hasNext()) {
			val callback = iterator.next() as InternalNetworkInitializationCallback
			callback.onFail(adapter, reason)
		}

		adapter.initializeCallbackSet.clear()
	}

	/**
	 * Cleans up the interstitial and sets loaded false and failed true before the listener runs,
	 * so the listener sees the final state.
	 */
	override fun onLoadFailed(
		adView: MraidView,
		error: IabError
	) {
		MraidLog.d("MraidInterstitial", MraidLog.LazyMessage(arrayOf<Any?>(error), 0, "ViewListener - onLoadFailed (%s)"))
		val interstitial = target as MraidInterstitial
		MraidInterstitial.cleanUp(interstitial)
		interstitial.loaded = false
		interstitial.failed = true
		val listener = interstitial.listener
		if (listener != null) listener.onLoadFailed(interstitial, error)
	}

	override fun onLoaded(adView: MraidView) {
		MraidLog.d("MraidInterstitial", MraidLog.LazyMessage(arrayOf<Any?>(), 0, "ViewListener - onLoaded"))
		val interstitial = target as MraidInterstitial
		interstitial.loaded = true
		val listener = interstitial.listener
		if (listener != null) listener.onLoaded(interstitial)
	}

	override fun onOpenPrivacySheet(
		adView: MraidView,
		params: PrivacySheetParams
	) {
		MraidLog.d("MraidInterstitial", MraidLog.LazyMessage(arrayOf<Any?>(params.toString()), 0, "ViewListener - onOpenPrivacySheet (%s)"))
		val interstitial = target as MraidInterstitial
		val listener = interstitial.listener
		if (listener != null) listener.onOpenPrivacySheet(interstitial, params)
	}

	override fun onOpenUrl(
		adView: MraidView,
		url: String,
		clickListener: IabClickCallback
	) {
		MraidLog.d("MraidInterstitial", MraidLog.LazyMessage(arrayOf<Any?>(url), 0, "ViewListener - onOpenBrowser (%s)"))
		val interstitial = target as MraidInterstitial
		val listener = interstitial.listener
		if (listener != null) listener.onOpenUrl(interstitial, url, clickListener)
	}

	override fun onPlayVideo(
		adView: MraidView,
		url: String
	) {
		MraidLog.d("MraidInterstitial", MraidLog.LazyMessage(arrayOf<Any?>(url), 0, "ViewListener - onPlayVideo (%s)"))
		val interstitial = target as MraidInterstitial
		val listener = interstitial.listener
		if (listener != null) listener.onPlayVideo(interstitial, url)
	}

	/**
	 * Called once per sample stream wrapper; only the call that brings pendingPrepareCount to 0
	 * builds the track groups and reports preparation.
	 */
	fun onPrepared() {
		val hlsMediaPeriod = target as HlsMediaPeriod
		if (--hlsMediaPeriod.pendingPrepareCount > 0) {
			return
		}
		// Two passes: the first sizes the array, and the second copies groups in wrapper order.
		// Example: wrappers with 2 and 3 groups fill indices 0-1, then 2-4.
		var trackGroupCount = 0
		for (wrapper in hlsMediaPeriod.sampleStreamWrappers) {
			wrapper.assertIsPrepared()
			trackGroupCount += wrapper.trackGroups.length
		}

		val trackGroupArray = arrayOfNulls<TrackGroup>(trackGroupCount)
		var trackGroupIndex = 0
		for (wrapper in hlsMediaPeriod.sampleStreamWrappers) {
			wrapper.assertIsPrepared()
			val length = wrapper.trackGroups.length
			for (groupIndex in 0 until length) {
				wrapper.assertIsPrepared()
				trackGroupArray[trackGroupIndex] = wrapper.trackGroups.get(groupIndex)
				++trackGroupIndex
			}
		}

		hlsMediaPeriod.trackGroups = TrackGroupArray(*trackGroupArray)
		hlsMediaPeriod.mediaPeriodCallback.onPrepared(hlsMediaPeriod)
	}

	/**
	 * Unlike onLoadFailed, the error goes to handleShowError instead of straight to the listener.
	 */
	override fun onShowFailed(
		adView: MraidView,
		error: IabError
	) {
		MraidLog.d("MraidInterstitial", MraidLog.LazyMessage(arrayOf<Any?>(error), 0, "ViewListener - onShowFailed (%s)"))
		val interstitial = target as MraidInterstitial
		MraidInterstitial.cleanUp(interstitial)
		interstitial.loaded = false
		interstitial.failed = true
		interstitial.handleShowError(error)
	}

	override fun onShown(adView: MraidView) {
		MraidLog.d("MraidInterstitial", MraidLog.LazyMessage(arrayOf<Any?>(), 0, "ViewListener - onShown"))
		val interstitial = target as MraidInterstitial
		interstitial.shown.set(true)
		val listener = interstitial.listener
		if (listener != null) listener.onShown(interstitial)
	}

	override fun onStorePicture(
		adView: MraidView,
		storeData: String,
		clickListener: IabClickCallback
	) {
		MraidLog.d("MraidInterstitial", MraidLog.LazyMessage(arrayOf<Any?>(storeData), 0, "ViewListener - onStorePicture (%s)"))
		val interstitial = target as MraidInterstitial
		val listener = interstitial.listener
		if (listener != null) listener.onStorePicture(interstitial, storeData, clickListener)
	}

	/**
	 * Mirrors onFail: initialized is set before the callbacks run, and the callback set is cleared
	 * afterwards.
	 */
	override fun onSuccess() {
		val adapter = target as NetworkAdapter
		adapter.isInitialized.set(true)
		adapter.isInitializing.set(false)
		val iterator = adapter.initializeCallbackSet.iterator()

		while (iterator.hasNext()) {
			val callback = iterator.next() as InternalNetworkInitializationCallback
			callback.onSuccess(adapter)
		}

		adapter.initializeCallbackSet.clear()
	}

	/**
	 * Error code 6 is reported as expiry; every other code goes through toBMError as a load
	 * failure.
	 */
	fun onVastLoadFailed(
		vastRequest: VastRequest,
		error: IabError
	) {
		if (error.errorCode == 6) {
			val callback = target as UnifiedFullscreenAdCallback
			callback.onAdExpired()
		} else {
			val callback = target as UnifiedFullscreenAdCallback
			callback.onAdLoadFailed(error.toBMError())
		}
	}

	/**
	 * The URI, which may be null, is stored only when media data exists, but the player is
	 * prepared in either case.
	 */
	override fun onVideoLoaded(
		task: DownloadImageTask,
		videoUri: Uri?
	) {
		Logger.d("MediaView video is loaded")
		val mediaView = target as MediaView
		val mediaData = mediaView.getNativeMediaData()
		if (mediaData != null) (mediaData as NativeAdObject).videoUri = videoUri
		mediaView.prepareMediaPlayer()
	}

	/**
	 * Switches the view to state 1 and clears hasVideo so later code does not treat this view as
	 * having video.
	 */
	override fun onVideoLoadingError(task: DownloadImageTask) {
		Logger.d("MediaView video is not loaded")
		val mediaView = target as MediaView
		mediaView.updateViewState(1)
		mediaView.hasVideo = false
	}

	override fun onViewabilityChanged(availableViewability: Boolean) {
		(target as AdObjectImpl).getUnifiedAd().onViewabilityChanged(availableViewability)
	}

	/**
	 * Viewability errors reach the process callback as BMError 108 carrying the original message;
	 * onViewabilityEvent passes null for success.
	 */
	override fun onViewabilityError(
		event: ActionEvent,
		error: Error
	) {
		val adObject = target as AdObjectImpl
		adObject.getAdProcessCallback().onVisibilityTrackerViewabilityEvent(event, BMError(108, error.message))
	}

	override fun onViewabilityEvent(event: ActionEvent) {
		val adObject = target as AdObjectImpl
		adObject.getAdProcessCallback().onVisibilityTrackerViewabilityEvent(event, null)
	}

	override fun onViewabilityTracked() = Unit

	/**
	 * Returns false when the URL does not convert to a Uri or when building or launching the
	 * Custom Tab throws; otherwise it launches with URL-bar hiding enabled and returns true.
	 */
	fun open(url: String): Boolean {
		val parsed = url.toUri() ?: return false
		val activity = target as Activity
		return runCatching {
			val builder = CustomTabsIntent.Builder()
			builder.setUrlBarHidingEnabled(true)
			val customTabsIntent = builder.build()
			customTabsIntent.launchUrl(activity, parsed)
			true
		}.getOrDefault(false)
	}

	fun openDeeplink(url: String): Boolean {
		// A URL that fails to parse returns false before any intent is built.
		val isIntent = runCatching { url.toUri()?.scheme == "intent" }.getOrElse { return false }
		val activity = target as Activity
		// Any exception, including a missing activity with no fallback, ends as false; true means
		// startActivity returned without throwing.
		return runCatching {
			if (isIntent) {
				// intent: URLs are parsed into full intents and restricted before launch. When no
				// activity handles one, its browser_fallback_url extra, if present, is opened as a
				// plain VIEW intent instead.
				val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
				restrictToBrowsable(intent)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				try {
					activity.startActivity(intent)
				} catch (notFound: ActivityNotFoundException) {
					val fallback = intent.getStringExtra("browser_fallback_url") ?: throw notFound
					val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fallback))
					fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					activity.startActivity(fallbackIntent)
				}
			} else {
				val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				activity.startActivity(intent)
			}
		}.isSuccess
	}

	/**
	 * Limits a parsed intent to browsable targets: the component is cleared so resolution goes
	 * through intent filters, and the URI grant flags are removed so launching it passes no URI
	 * permissions. The selector gets the same category and component treatment.
	 */
	private fun restrictToBrowsable(intent: Intent) {
		intent.addCategory(Intent.CATEGORY_BROWSABLE)
		intent.component = null
		intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
			Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
			Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
			Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
		val selector = intent.selector
		if (selector != null) {
			selector.addCategory(Intent.CATEGORY_BROWSABLE)
			selector.component = null
		}
	}

	/**
	 * Handles the start of a master element by resetting or creating the per-element state that
	 * the integer and binary handlers fill in. It requires extractorOutput to be set and throws
	 * otherwise.
	 */
	fun startMasterElement(
		id: Int,
		contentPosition: Long,
		contentSize: Long
	) {
		val extractor = target as MatroskaExtractor
		Log.checkStateNotNull(extractor.extractorOutput)
		when (id) {
			160 -> {
				extractor.blockHasReferenceBlock = false
				extractor.blockGroupDiscardPaddingNs = 0L
			}
			174 -> {
				// Each new track starts from these defaults; -1 marks fields that later integer or
				// float elements may fill, and the defaults stay when the element is absent.
				val track = MatroskaExtractor.Track().apply {
					width = -1
					height = -1
					bitsPerChannel = -1
					displayWidth = -1
					displayHeight = -1
					displayUnit = 0
					projectionType = -1
					projectionPoseYaw = 0.0f
					projectionPosePitch = 0.0f
					projectionPoseRoll = 0.0f
					projectionData = null
					stereoMode = -1
					hasColorInfo = false
					colorSpace = -1
					colorTransfer = -1
					colorRange = -1
					maxContentLuminance = 1000
					maxFrameAverageLuminance = 200
					primaryRChromaticityX = -1.0f
					primaryRChromaticityY = -1.0f
					primaryGChromaticityX = -1.0f
					primaryGChromaticityY = -1.0f
					primaryBChromaticityX = -1.0f
					primaryBChromaticityY = -1.0f
					whitePointChromaticityX = -1.0f
					whitePointChromaticityY = -1.0f
					maxMasteringLuminance = -1.0f
					minMasteringLuminance = -1.0f
					channelCount = 1
					audioBitDepth = -1
					sampleRate = 8000
					codecDelayNs = 0L
					seekPreRollNs = 0L
					flagDefault = true
					language = "eng"
				}
				extractor.currentTrack = track
				track.isWebm = extractor.isWebm
			}
			187 -> {
				extractor.seenClusterPositionForCurrentCuePoint = false
			}
			19899 -> {
				extractor.seekEntryId = -1
				extractor.seekEntryPosition = -1L
			}
			20533 -> {
				extractor.assertInTrackEntry(id)
				extractor.currentTrack.hasContentEncryption = true
			}
			21968 -> {
				extractor.assertInTrackEntry(id)
				extractor.currentTrack.hasColorInfo = true
			}
			408125543 -> {
				val position = extractor.segmentContentPosition
				// A repeated start at the same position is accepted, but a second segment at a
				// different position is rejected.
				if (position != -1L && position != contentPosition) {
					throw ParserException.createForMalformedContainer(null as String?, "Multiple Segment elements not supported")
				}

				extractor.segmentContentPosition = contentPosition
				extractor.segmentContentSize = contentSize
			}
			475249515 -> {
				// Fresh cue lists replace any previous ones, so cue times and cluster positions
				// are collected again from scratch.
				extractor.cueTimesUs = LongArray(0.toByte(), 4)
				extractor.cueClusterPositions = LongArray(0.toByte(), 4)
			}
			524531317 -> {
				// The seek map is sent at most once. When seeking for cues is enabled and their
				// position is known, sending is deferred by setting seekForCues; otherwise an
				// unseekable map with the current durationUs is sent at once.
				if (!extractor.sentSeekMap) {
					if (extractor.seekForCuesEnabled && extractor.cuesContentPosition != -1L) {
						extractor.seekForCues = true
					} else {
						extractor.extractorOutput.seekMap(SeekMap.Unseekable(extractor.durationUs))
						extractor.sentSeekMap = true
					}
				}
			}
		}
	}

	/**
	 * Non-image formats get create(0, ...). Images the decoder cannot handle on this SDK get
	 * create(1, ...), and supported images get create(4, ...).
	 */
	fun supportsFormat(format: Format): Int {
		val sampleMimeType = format.sampleMimeType
		return if (sampleMimeType != null && MimeTypes.isImage(sampleMimeType)) {
			val sdkInt = Util.SDK_INT
			val formatIndex: Int
			when (sampleMimeType) {
				"image/avif" -> formatIndex = 0
				"image/heic" -> formatIndex = 1
				"image/heif" -> formatIndex = 2
				"image/jpeg" -> formatIndex = 3
				"image/webp" -> formatIndex = 4
				"image/bmp" -> formatIndex = 5
				"image/png" -> formatIndex = 6
				else -> formatIndex = -1
			}

			when (formatIndex) {
				// AVIF needs SDK 34 or later and HEIC/HEIF need 26 or later; below those levels
				// they fall through to the unsupported-image result. JPEG, WebP, BMP and PNG are
				// accepted at any SDK level.
				0 -> if (sdkInt >= 34) return BaseRenderer.create(4, 0, 0, 0)

				1, 2 -> if (sdkInt >= 26) return BaseRenderer.create(4, 0, 0, 0)

				3, 4, 5, 6 -> return BaseRenderer.create(4, 0, 0, 0)
			}

			BaseRenderer.create(1, 0, 0, 0)
		} else {
			BaseRenderer.create(0, 0, 0, 0)
		}
	}

	/**
	 * classId 10 wraps any error as BMError 108 for the process callback. Other ids drop the event
	 * after the ad is destroyed and otherwise post it with the error unchanged.
	 */
	override fun onViewabilityEvent(
		view: Any,
		networkEventType: ActionEvent,
		error: Error?
	) {
		when (classId) {
			10 -> {
				val adView = view as RenderingAdView
				val bmError = if (error != null) BMError(108, error.message) else null
				val callback = target as UnifiedAdCallbackImpl
				(callback.adProcessCallback as AdProcessCallback).onNetworkViewabilityEvent(networkEventType, bmError)
			}
			else -> {
				val adView = view as RenderingAdView
				val fullScreenAd = target as FullScreenAd
				if (!fullScreenAd.state.destroyed.get()) {
					UiUtils.onUiThread(`m$$ExternalSyntheticLambda0`(fullScreenAd, networkEventType, error, 6))
				}
			}
		}
	}

	/**
	 * For non-10 ids, only the first click sends state change 9, but the click runnable is posted
	 * on every click.
	 */
	override fun onAdClicked(adView: Any, component: SystemComponent, data: ClickData) {
		when (classId) {
			10 -> {
				val adView = adView as RenderingAdView
				((target as UnifiedAdCallbackImpl).adProcessCallback as AdProcessCallback).processClicked(component, data)
			}
			else -> {
				val adView = adView as RenderingAdView
				val fullScreenAd = target as FullScreenAd
				val state = fullScreenAd.state
				if (state.clicked.compareAndSet(false, true)) state.notifyStateChanged(9)
				UiUtils.onUiThread(`AdView$$ExternalSyntheticLambda15`(fullScreenAd, component, data, 1))
			}
		}
	}

	/**
	 * compareAndSet on expired lets only the first call send state change 13 and post the expiry
	 * runnable.
	 */
	override fun onAdExpired(adView: Any) {
		when (classId) {
			10 -> {
				val adView = adView as RenderingAdView
				(target as UnifiedAdCallbackImpl).onAdExpired()
			}
			else -> {
				val adView = adView as RenderingAdView
				val fullScreenAd = target as FullScreenAd
				val state = fullScreenAd.state
				val expired = state.expired.compareAndSet(false, true)
				if (expired) state.notifyStateChanged(13)
				if (expired) UiUtils.onUiThread(`FullScreenAd$$ExternalSyntheticLambda0`(fullScreenAd, 3))
			}
		}
	}

	/**
	 * classId 10 expects a ViewAdObject.ViewAdCallback target here, unlike the other 10 branches
	 * that cast to UnifiedAdCallbackImpl.
	 */
	override fun onAdLoaded(adView: Any) {
		when (classId) {
			10 -> {
				val adView = adView as RenderingAdView
				(target as ViewAdObject.ViewAdCallback).onAdLoaded(adView)
			}
			else -> {
				val adView = adView as RenderingAdView
				val fullScreenAd = target as FullScreenAd
				if (fullScreenAd.state.setLoaded(true)) UiUtils.onUiThread(`FullScreenAd$$ExternalSyntheticLambda0`(fullScreenAd, 2))
			}
		}
	}

	/**
	 * classId 10 finds a dialog context from the view and shows the sheet at once on the calling
	 * thread; other ids post the request to the UI thread through the FullScreenAd.
	 */
	override fun onOpenPrivacySheet(adView: Any, params: PrivacySheetParams) {
		when (classId) {
			10 -> {
				val adView = adView as RenderingAdView
				val context = Utils.findDialogContext(adView.context, adView)
				com.moloco.sdk.acm.d.show(context, params)
			}
			else -> {
				val adView = adView as RenderingAdView
				UiUtils.onUiThread(`AdView$$ExternalSyntheticLambda1`(1, target as FullScreenAd, params))
			}
		}
	}
}
