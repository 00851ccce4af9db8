/*
 * Store bundles many unrelated roles into one class, and the role is picked by the classId the
 * constructor sets. The fields store and subtypeCreationTimes hold that role's two collaborators,
 * and each method casts them to the types it expects. One role keeps per-subtype creation times in
 * memory and in the "com.google.android.gms.appid" preferences, and clears them after a detected
 * restore. Other roles build transport backends from manifest metadata, read MPEG-TS program
 * association sections, create codec adapters and data sources, trim stack traces, handle
 * analytics service starts and config values, and broadcast GCM scheduling intents. Other methods
 * are task callbacks for nearby, games and Crashlytics.
 */
package com.google.firebase.iid;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat$Api21Impl;
import androidx.emoji2.text.MetadataRepo;
import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter$Factory$$ExternalSyntheticLambda0;
import androidx.media3.extractor.VorbisBitArray;
import androidx.room.RoomOpenHelper;
import androidx.work.Worker$2;

import coil.memory.MemoryCacheService;

import com.facebook.internal.Utility$$ExternalSyntheticLambda3;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_EventStoreConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.SectionPayloadReader;
import com.google.android.exoplayer2.extractor.ts.SectionReader;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter$Configuration;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter$Factory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSource$Factory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.gms.cloudmessaging.zza;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.internal.v2.appshortcuts.zzg;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.zzn;
import com.google.android.gms.gcm.zzo;
import com.google.android.gms.iid.zzae;
import com.google.android.gms.internal.ads.zzaro;
import com.google.android.gms.internal.ads.zzee;
import com.google.android.gms.internal.ads.zzes;
import com.google.android.gms.internal.games_v2.zzap;
import com.google.android.gms.internal.games_v2.zzey;
import com.google.android.gms.internal.games_v2.zzgs;
import com.google.android.gms.internal.gtm.zzci;
import com.google.android.gms.internal.gtm.zzcp;
import com.google.android.gms.internal.gtm.zzdj;
import com.google.android.gms.internal.nearby.zzc;
import com.google.android.gms.internal.nearby.zzgy;
import com.google.android.gms.internal.nearby.zzif;
import com.google.android.gms.internal.nearby.zzih;
import com.google.android.gms.internal.nearby.zzkp;
import com.google.android.gms.internal.nearby.zzos;
import com.google.android.gms.internal.nearby.zzpy;
import com.google.android.gms.internal.nearby.zzqi;
import com.google.android.gms.internal.nearby.zzqq;
import com.google.android.gms.internal.nearby.zzqs;
import com.google.android.gms.internal.nearby.zzqv;
import com.google.android.gms.internal.nearby.zzrk;
import com.google.android.gms.internal.nearby.zzrr;
import com.google.android.gms.internal.nearby.zzrv;
import com.google.android.gms.measurement.internal.zzop;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.uwb.RangingParameters;
import com.google.android.gms.nearby.uwb.UwbComplexChannel;
import com.google.android.gms.nearby.uwb.UwbDevice;
import com.google.android.gms.stats.WakeLock;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.google.firebase.crashlytics.internal.persistence.FileStore;
import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.moloco.sdk.acm.db.a;
import com.moloco.sdk.acm.services.g;

import io.bidmachine.AdView$a;
import io.bidmachine.e$a;
import io.bidmachine.k$c;

import java.io.File;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.internal.http2.Huffman$Node;

/**
 * Most interface methods either switch on classId or assume one role. Calling a method on an
 * instance built for another role therefore fails with a ClassCastException at the first cast, so
 * pick the constructor that sets up the fields the later calls read.
 */
public class Store implements Factory, SectionPayloadReader, MediaCodecAdapter$Factory, DataSource$Factory, Continuation, zzn, SuccessContinuation, com.google.android.gms.internal.games_v2.zzap, RemoteCall, OnSuccessListener, OnCompleteListener, StackTraceTrimmingStrategy {
    /**
     * Process-wide cache for isAnalyticsServiceEnabled, shared by every instance: null until the
     * first lookup, then holds that lookup's answer, including false.
     */
    public static Boolean analyticsServiceEnabled;
    /**
     * Second collaborator. In the preference role it maps subtype to creation time in millis;
     * get(String) stores the backend name map here, and other roles put a thread supplier, a
     * completion source, Metadata or a PendingIntent here.
     */
    public Object subtypeCreationTimes;
    /**
     * Role selector, fixed at construction; accept, onComplete and both then methods branch on it.
     */
    public final int classId;
    /**
     * First collaborator: the SharedPreferences in the preference role, a Context for the backend,
     * data source and scheduler roles, and a scratch bit buffer for the PAT reader.
     */
    public Object store;
    /**
     * Role 15: a concurrent map with initial capacity 16, load factor 0.75 and concurrency level
     * 10, paired with a reference queue.
     */
    public Store() {
        classId = 15;
        store = new ConcurrentHashMap<>(16, 0.75f, 10);
        subtypeCreationTimes = new ReferenceQueue<>();
    }
    /**
     * The byte parameter only tells this overload apart from the others; both collaborator fields
     * stay null.
     */
    public Store(final byte ignored, final int classId) {
        this.classId = classId;
    }
    /**
     * Role 5 for createAdapter: both suppliers come from the same value with a different second
     * argument, and each get() call yields the HandlerThread handed to the adapter.
     */
    public Store(final int value) {
        this.classId = 5;
        this.store = new AsynchronousMediaCodecAdapter$Factory$$ExternalSyntheticLambda0(value, 2);
        this.subtypeCreationTimes = new AsynchronousMediaCodecAdapter$Factory$$ExternalSyntheticLambda0(value, 3);
    }
    /**
     * Used by roles whose collaborators are passed in directly, for example 27 expects g and a
     * Pair, 9 two zzgs values, 13 a zzey and a TaskApiCall, and 18 a String and a ListenerHolder,
     * as the switches read them.
     */
    public Store(final int classId, final Object store, final Object subtypeCreationTimes) {
        this.classId = classId;
        this.store = store;
        this.subtypeCreationTimes = subtypeCreationTimes;
    }
    /**
     * Analytics service role 17: the service is required non-null because onStartCommand resolves
     * its components from it.
     */
    public Store(final Service service) {
        this.classId = 17;
        this.subtypeCreationTimes = Preconditions.checkNotNull(service);
        this.store = new zzdj();
    }
    /**
     * classId selects the role: 6 builds data sources, 1 is the lazy backend registry, 10
     * schedules GCM tasks, and any other id opens the instance-ID preference store.
     */
    public Store(final Context context, final int classId) {
        this.classId = classId;
        switch (classId) {
            default: {
                this.subtypeCreationTimes = new ArrayMap(0);
                // Mode 0 is Context.MODE_PRIVATE, so only this app reads the preferences.
                final SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                this.store = sharedPreferences;
                // Files in the no-backup directory are left out of backups. When the preferences
                // exist but this marker does not, the preferences came back through a restore, and
                // their saved state is wiped.
                final File file = new File(ContextCompat$Api21Impl.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup");
                if (!file.exists()) {
                    try {
                        // False means the file already exists by the time it is created, so the
                        // state is left alone.
                        if (!file.createNewFile()) {
                            return;
                        }
                        boolean empty;
                        // Locks on this to match deleteAll and setCreationTime, which change the
                        // same preferences.
                        synchronized (this) {
                            empty = sharedPreferences.getAll().isEmpty();
                        }
                        // Empty preferences mean a first run with nothing to clear; the marker
                        // created above stops the check from firing again.
                        if (empty) {
                            return;
                        }
                        Log.i("FirebaseInstanceId", "App restored, clearing state");
                        this.deleteAll();
                    }
                    catch (IOException ex) {
                        // When the marker cannot be created, the preferences are kept and the
                        // error is logged only at debug level (3).
                        if (Log.isLoggable("FirebaseInstanceId", 3)) {
                            final String value = String.valueOf(ex.getMessage());
                            String concat;
                            if (value.length() != 0) {
                                concat = "Error creating file in no backup dir: ".concat(value);
                            }
                            else {
                                concat = new String("Error creating file in no backup dir: ");
                            }
                            Log.d("FirebaseInstanceId", concat);
                        }
                    }
                    return;
                }
                return;
            }
            case 6: {
                this.store = context.getApplicationContext();
                // createDataSource_2 wraps this upstream factory's DataSource in a
                // DefaultDataSource together with the application context kept here.
                this.subtypeCreationTimes = new Huffman$Node((byte)0, 7);
                return;
            }
            case 1: {
                // A null map marks the backend list as not yet loaded; the first get(String) call
                // reads the manifest and caches the result here.
                this.subtypeCreationTimes = null;
                this.store = context;
                return;
            }
            case 10: {
                this.store = context;
                // createServiceIntent attaches this broadcast PendingIntent as the "app" extra. A
                // PendingIntent carries the identity of the package that made it, whatever package
                // its inner intent names.
                this.subtypeCreationTimes = PendingIntent.getBroadcast(context, 0, new Intent().setPackage("com.google.example.invalidpackage"), 0);
                return;
            }
        }
    }
    /**
     * Wraps the binder according to its interface descriptor, leaving exactly one of store or
     * subtypeCreationTimes non-null. Any other descriptor is logged and raises RemoteException, so
     * no half-built instance is returned.
     */
    public Store(final IBinder binder) throws RemoteException {
        this.classId = 8;
        // This call itself can throw RemoteException if the binder's process has died.
        final String interfaceDescriptor = binder.getInterfaceDescriptor();
        if ("android.os.IMessenger".equals(interfaceDescriptor)) {
            this.store = new Messenger(binder);
            this.subtypeCreationTimes = null;
            return;
        }
        if ("com.google.android.gms.iid.IMessengerCompat".equals(interfaceDescriptor)) {
            this.subtypeCreationTimes = new zza(binder);
            this.store = null;
            return;
        }
        final String value = String.valueOf(interfaceDescriptor);
        String concat;
        if (value.length() != 0) {
            concat = "Invalid interface descriptor: ".concat(value);
        }
        else {
            concat = new String("Invalid interface descriptor: ");
        }
        Log.w("MessengerIpcClient", concat);
        throw new RemoteException();
    }
    /**
     * PAT reader role 4: consume() copies each 4-byte program entry into this buffer and parses
     * the bits from it.
     */
    public Store(final TsExtractor tsExtractor) {
        this.classId = 4;
        this.subtypeCreationTimes = tsExtractor;
        this.store = new VorbisBitArray(new byte[4], 4, 6, '\0');
    }
    public Store(final GoogleApi api, final Object store, final Object subtypeCreationTimes, final int classId) {
        this.classId = classId;
        this.store = store;
        this.subtypeCreationTimes = subtypeCreationTimes;
    }
    /**
     * -1 in both int fields means "not configured"; setIntConfig and setBooleanConfig overwrite
     * them when the matching XML key appears.
     */
    public Store(final com.google.android.gms.internal.gtm.zzap store) {
        this.classId = 16;
        this.store = store;
        final Metadata metadata = new Metadata();
        metadata.gmsVersionCode = -1;
        metadata.iidImplementation = -1;
        this.subtypeCreationTimes = metadata;
    }
    public Store(final zzop subtypeCreationTimes) {
        this.classId = 22;
        this.subtypeCreationTimes = subtypeCreationTimes;
    }
    /**
     * Crashlytics role 25: then(Object) deletes reports through the controller, or chains further
     * work onto the given task.
     */
    public Store(final CrashlyticsController subtypeCreationTimes, final Task store) {
        this.classId = 25;
        this.subtypeCreationTimes = subtypeCreationTimes;
        this.store = store;
    }
    /**
     * Trimming role 26: the given strategies are tried in order, and the a(8) instance is the last
     * resort when a trace is still too long.
     */
    public Store(final StackTraceTrimmingStrategy[] store) {
        this.classId = 26;
        this.store = store;
        this.subtypeCreationTimes = new a(8);
    }
    /**
     * Key for a subtype's creation time, e.g. "abc" gives "abc|S|cre"; the capacity 6 is the
     * suffix length, and a null subtype becomes "null|S|cre".
     */
    public static String createSubtypeInfoKey(final String subtype) {
        final String value = String.valueOf(subtype);
        return new StringBuilder(value.length() + 6).append(value).append("|S|cre").toString();
    }
    /**
     * Token key, e.g. subtype "s", entity "e", scope "*" gives "s|T|e|*". Only subtype and entity
     * go through String.valueOf, so a null scope throws NullPointerException at scope.length().
     */
    public static String createTokenKey(final String subtype, final String entity, final String scope) {
        final String value = String.valueOf(subtype);
        final String value2 = String.valueOf(entity);
        return new StringBuilder(value.length() + 4 + value2.length() + scope.length()).append(value).append("|T|").append(value2).append("|").append(scope).toString();
    }
    /**
     * Asks the package manager whether the analytics service component is declared and enabled.
     * The answer is cached in the static field, so later calls with any context skip the lookup.
     */
    public static boolean isAnalyticsServiceEnabled(final Context context) {
        Preconditions.checkNotNull(context);
        final Boolean analyticsServiceEnabled = Store.analyticsServiceEnabled;
        if (analyticsServiceEnabled != null) {
            return analyticsServiceEnabled;
        }
        boolean bool = false;
        try {
            final ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(new ComponentName(context, "com.google.android.gms.analytics.AnalyticsService"), 0);
            if (serviceInfo != null && serviceInfo.enabled) {
                bool = true;
            }
        }
        catch (PackageManager.NameNotFoundException ex) {}
        // A missing component (NameNotFoundException) leaves bool false, and that false is cached
        // like a true answer.
        return Store.analyticsServiceEnabled = bool;
    }
    @Override
    public void accept(final Object client, final Object completionSource) throws RemoteException {
        switch (this.classId) {
            case 18: {
                ((zzgy)client).zzr(new zzif((TaskCompletionSource)completionSource), (String)this.store, (ListenerHolder)this.subtypeCreationTimes);
                return;
            }
            default: {
                final BaseGmsClient gmsClient = (zzqs)client;
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)completionSource;
                final com.google.android.gms.internal.nearby.zza service = (zzos)gmsClient.getService();
                final zzqi request = new zzqi();
                final zzpy params = new zzpy();
                final RangingParameters rangingParameters = (RangingParameters)this.store;
                params.zzb = rangingParameters.getSessionId();
                params.zza = rangingParameters.getUwbConfigId();
                params.zze = rangingParameters.getRangingUpdateRate();
                // With no peers, a zero-length array is sent instead of null, so the request's
                // peer field is always set.
                zzrv[] peers = new zzrv[0];
                if (!rangingParameters.getPeerDevices().isEmpty()) {
                    peers = new zzrv[rangingParameters.getPeerDevices().size()];
                    int n = 0;
                    // n fills the array in the set's iteration order; the array was sized to
                    // getPeerDevices().size(), so each device gets exactly one slot.
                    for (final UwbDevice uwbDevice : rangingParameters.getPeerDevices()) {
                        final zzrv peer = new zzrv();
                        final zzqq address = new zzqq();
                        address.zza = uwbDevice.getAddress().getAddress();
                        peer.zza = address;
                        peers[n] = peer;
                        ++n;
                    }
                }
                params.zzf = peers;
                final byte[] sessionKeyInfo = rangingParameters.getSessionKeyInfo();
                // The session key and complex channel are optional and are copied only when
                // present; otherwise those request fields keep their defaults.
                if (sessionKeyInfo != null) {
                    params.zzc = sessionKeyInfo;
                }
                final UwbComplexChannel complexChannel = rangingParameters.getComplexChannel();
                if (complexChannel != null) {
                    final zzqv channel = new zzqv();
                    channel.zza = complexChannel.getChannel();
                    channel.zzb = complexChannel.getPreambleIndex();
                    params.zzd = channel;
                }
                request.zzb = params;
                request.zzc = (zzrr)this.subtypeCreationTimes;
                // The remote side reports the outcome through this wrapper, which completes the
                // caller's TaskCompletionSource.
                request.zza = new zzrk(taskCompletionSource);
                final Parcel parcel = service.zza();
                zzc.zze(parcel, request);
                // The request is written into the parcel from service.zza() and sent with
                // transaction code 1005.
                service.zzv(1005, parcel);
                return;
            }
        }
    }
    @Override
    public void consume(final Huffman$Node data) {
        if (data.readUnsignedByte() != 0) {
            return;
        }
        if ((data.readUnsignedByte() & 0x80) == 0x0) {
            return;
        }
        // Skips the rest of the section header: the low length bits, the 16-bit
        // transport_stream_id, the version byte, section_number and last_section_number.
        data.skipBytes(6);
        // Each program entry is 4 bytes, so 8 remaining bytes give 2 entries; any trailing 1 to 3
        // bytes are ignored.
        for (int bytesLeft = data.bytesLeft() / 4, i = 0; i < bytesLeft; ++i) {
            final VorbisBitArray vorbisBitArray = (VorbisBitArray)this.store;
            data.readBytes(vorbisBitArray.data, 0, 4);
            vorbisBitArray.setPosition(0);
            // The 16-bit program_number is followed by 3 reserved bits. Program 0 names the
            // network PID and is skipped; any other program carries a 13-bit PMT PID.
            final int bits = vorbisBitArray.readBits(16);
            vorbisBitArray.skipBits(3);
            if (bits == 0) {
                vorbisBitArray.skipBits(13);
            }
            else {
                final int bits2 = vorbisBitArray.readBits(13);
                final TsExtractor tsExtractor = (TsExtractor)this.subtypeCreationTimes;
                // A PID gets a SectionReader only once, and remainingPmts counts each newly
                // registered PMT, so a repeated PAT adds nothing.
                if (tsExtractor.tsPayloadReaders.get(bits2) == null) {
                    tsExtractor.tsPayloadReaders.put(bits2, new SectionReader(new RoomOpenHelper(tsExtractor, bits2)));
                    ++tsExtractor.remainingPmts;
                }
            }
        }
        final TsExtractor tsExtractor2 = (TsExtractor)this.subtypeCreationTimes;
        // Outside mode 2 the PAT reader on PID 0 is dropped after its first section, so later PATs
        // are not parsed.
        if (tsExtractor2.mode != 2) {
            tsExtractor2.tsPayloadReaders.remove(0);
        }
    }
    @Override
    public zzes createAdapter(final MediaCodecAdapter$Configuration configuration) throws IOException {
        final String name = configuration.codecInfo.name;
        zzes adapter = null;
        MediaCodec codec = null;
        try {
            com.google.android.exoplayer2.util.Log.beginSection("createCodec:" + name);
            codec = MediaCodec.createByCodecName(name);
            adapter = new zzes(codec, (HandlerThread)((AsynchronousMediaCodecAdapter$Factory$$ExternalSyntheticLambda0)this.store).get(), (HandlerThread)((AsynchronousMediaCodecAdapter$Factory$$ExternalSyntheticLambda0)this.subtypeCreationTimes).get());
            com.google.android.exoplayer2.util.Log.endSection();
            zzes._access$100(adapter, configuration.mediaFormat, configuration.surface, configuration.crypto);
            return adapter;
        }
        catch (Exception ex) {
            // On failure, releases the adapter if it was built, otherwise the bare codec, so the
            // codec is not leaked, and then rethrows the original exception.
            if (adapter == null) {
                if (codec != null) {
                    codec.release();
                }
            }
            else {
                adapter.release();
            }
            throw ex;
        }
    }
    @Override
    public DataSource createDataSource_2() {
        final DataSource dataSource = ((Huffman$Node)this.subtypeCreationTimes).createDataSource_2();
        final Context context = (Context)this.store;
        return new DefaultDataSource(context, dataSource);
    }
    /**
     * Empties the in-memory times and the preferences together; commit() writes synchronously, so
     * the wipe is on disk before this returns.
     */
    public synchronized void deleteAll() {
        ((ArrayMap)this.subtypeCreationTimes).clear();
        ((SharedPreferences)this.store).edit().clear().commit();
    }
    /**
     * Maps a backend name to a factory class listed in TransportBackendDiscovery's manifest
     * metadata and instantiates it by reflection. Returns null for unknown names or failed
     * instantiation.
     */
    public CctBackendFactory get(final String backendName) {
        if (this.subtypeCreationTimes == null) {
            final Context context = (Context)this.store;
            Bundle metaData;
            try {
                final PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    metaData = null;
                }
                else {
                    // Flag 128 is PackageManager.GET_META_DATA; without it serviceInfo.metaData
                    // would not be filled in.
                    final ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        metaData = null;
                    }
                    else {
                        metaData = serviceInfo.metaData;
                    }
                }
            }
            catch (final PackageManager.NameNotFoundException ex) {
                Log.w("BackendRegistry", "Application info not found.");
                metaData = null;
            }
            Map backends;
            if (metaData == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                backends = Collections.emptyMap();
            }
            else {
                final HashMap<String, String> hashMap = new HashMap<>();
                for (final String key : metaData.keySet()) {
                    final Object value = metaData.get(key);
                    // Only String values under keys starting with "backend:" count. Key
                    // "backend:com.x.F" with value "cct, cct2" maps both "cct" and "cct2" to
                    // "com.x.F", because substring(8) strips the 8-character prefix.
                    if (value instanceof String && key.startsWith("backend:")) {
                        // Limit -1 keeps empty pieces such as the one after a trailing comma; the
                        // trim and isEmpty check below then drop them.
                        final String[] split = ((String)value).split(",", -1);
                        for (int length = split.length, i = 0; i < length; ++i) {
                            final String trim = split[i].trim();
                            if (!trim.isEmpty()) {
                                hashMap.put(trim, key.substring(8));
                            }
                        }
                    }
                }
                backends = hashMap;
            }
            // The map is cached even when empty, so a failed metadata read is not retried on later
            // calls.
            this.subtypeCreationTimes = backends;
        }
        final String className = (String)((Map)this.subtypeCreationTimes).get(backendName);
        if (className == null) {
            return null;
        }
        try {
            // Needs a public-accessible no-arg constructor; the listed reflection failures are
            // logged and fall through to null.
            return (CctBackendFactory)Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        }
        catch (final ClassNotFoundException ex) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", ex);
        }
        catch (final IllegalAccessException ex) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", ex);
        }
        catch (final InstantiationException ex) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", ex);
        }
        catch (final NoSuchMethodException ex) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), ex);
        }
        catch (final InvocationTargetException ex) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), ex);
        }
        return null;
    }
    @Override
    public Object get() {
        return new SQLiteEventStore(new zzae(10), new zzo(10), AutoValue_EventStoreConfig.DEFAULT, (SchemaManager)((MemoryCacheService)this.store).get(), (Provider)this.subtypeCreationTimes);
    }
    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] trimmedStackTrace) {
        if (trimmedStackTrace.length > 1024) {
            final StackTraceTrimmingStrategy[] array = (StackTraceTrimmingStrategy[])this.store;
            int i = 0;
            StackTraceElement[] trimmedStackTrace2 = trimmedStackTrace;
            while (i < array.length) {
                final StackTraceTrimmingStrategy stackTraceTrimmingStrategy = array[i];
                if (trimmedStackTrace2.length <= 1024) {
                    break;
                }
                // Each strategy gets the original trace, not the previous result, and the loop
                // stops at the first result of 1024 or fewer. For 3000 frames, if the first
                // strategy returns 1500 and the second returns 900, the result is 900.
                trimmedStackTrace2 = stackTraceTrimmingStrategy.getTrimmedStackTrace(trimmedStackTrace);
                ++i;
            }
            trimmedStackTrace = trimmedStackTrace2;
            // When every strategy leaves the trace over 1024 frames, or the array is empty, the a
            // instance trims the last result.
            if (trimmedStackTrace2.length > 1024) {
                trimmedStackTrace = ((a)this.subtypeCreationTimes).getTrimmedStackTrace(trimmedStackTrace2);
            }
        }
        return trimmedStackTrace;
    }
    @Override
    public void init(final TimestampAdjuster timestampAdjuster, final ExtractorOutput extractorOutput, final zzaro idGenerator) {
    }
    @Override
    public void onComplete(final Task task) {
        switch (this.classId) {
            case 21: {
                final com.google.android.gms.internal.playcore_age_signals.zzo client = (com.google.android.gms.internal.playcore_age_signals.zzo)this.store;
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.subtypeCreationTimes;
                synchronized (client.zzg) {
                    client.zzf.remove(taskCompletionSource);
                }
                return;
            }
            default: {
                ((EnhancedIntentService)this.store).finishTask((Intent)this.subtypeCreationTimes);
            }
        }
    }
    /**
     * Routes an analytics message to a receiver: events whose params carry "_o" equal to "clx" go
     * to store, all others to subtypeCreationTimes.
     */
    public void onMessageTriggered(final int id, final Bundle bundle) {
        final String format = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", id, bundle);
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, null);
        }
        final String string = bundle.getString("name");
        // Messages without a "name" are only logged. A missing params bundle becomes an empty one,
        // so the "_o" lookup is safe.
        if (string != null) {
            Bundle bundle2;
            if ((bundle2 = bundle.getBundle("params")) == null) {
                bundle2 = new Bundle();
            }
            AnalyticsEventReceiver analyticsEventReceiver;
            if ("clx".equals(bundle2.getString("_o"))) {
                analyticsEventReceiver = (MetadataRepo)this.store;
            }
            else {
                analyticsEventReceiver = (AdView$a)this.subtypeCreationTimes;
            }
            // A null receiver on the chosen side drops the event silently.
            if (analyticsEventReceiver != null) {
                analyticsEventReceiver.onEvent(bundle2, string);
            }
        }
    }
    /**
     * Handles a start of the analytics service. It first releases the shared wake lock, if held,
     * under its lock.
     */
    public void onStartCommand(final int startId, final Intent intent) {
        try {
            synchronized (zzcp.lock) {
                final WakeLock wakeLock = zzcp.zzacb;
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
        catch (final SecurityException ex) {
            // Releasing the wake lock is best effort.
        }
        final zzci monitor = (zzci)com.google.android.gms.internal.gtm.zzap.zzc((Service)this.subtypeCreationTimes).zzwi;
        com.google.android.gms.internal.gtm.zzap.zza(monitor);
        // A null intent is reported to the monitor and nothing is dispatched.
        if (intent == null) {
            monitor.zzt("AnalyticsService started with null intent");
            return;
        }
        final String action = intent.getAction();
        monitor.zza(2, "Local AnalyticsService called. startId, action", Integer.valueOf(startId), action, null);
        // Only the dispatch action starts work: the completion callback keeps startId and the
        // monitor, and the dispatch task is queued through the backend's worker.
        if ("com.google.android.gms.analytics.ANALYTICS_DISPATCH".equals(action)) {
            final zzee onDispatchComplete = new zzee(this, startId, monitor, 6);
            final com.google.android.gms.internal.gtm.zzae backend = (com.google.android.gms.internal.gtm.zzae)com.google.android.gms.internal.gtm.zzap.zzc((Service)this.subtypeCreationTimes).zzwk;
            com.google.android.gms.internal.gtm.zzap.zza(backend);
            final g dispatchTask = new g(this, onDispatchComplete, false, 14);
            backend.zzdb();
            backend.zzcq().zza(new Worker$2(backend, dispatchTask, false, 26));
        }
    }
    @Override
    public void onSuccess(final Object result) {
        final zzih connectionsClient = (zzih)this.store;
        // getClass() throws NullPointerException right away when store is null.
        connectionsClient.getClass();
        if (((DiscoveryOptions)this.subtypeCreationTimes).zzE()) {
            final zzkp nfcDispatcher = connectionsClient.zzf;
            if (nfcDispatcher == null) {
                Log.d("NearbyConnections", "Discovery started with NFC requested, but there is no NfcDispatcher available. Discovery will continue over other mediums instead. To use NFC discovery, pass in an Activity when calling Nearby.getConnectionsClient().");
            }
            else {
                nfcDispatcher.zzf = true;
                Log.d("NearbyConnections", "NFC discovery started.");
                nfcDispatcher.zzg();
            }
        }
    }
    /**
     * Records when a subtype was first seen: the first call stores the current time, and later
     * calls reload the stored value into the in-memory map.
     */
    public synchronized void setCreationTime(final String subtype) {
        final long currentTimeMillis = System.currentTimeMillis();
        final String subtypeInfoKey = createSubtypeInfoKey(subtype);
        final SharedPreferences sharedPreferences = (SharedPreferences)this.store;
        long long1 = 0L;
        if (!sharedPreferences.contains(subtypeInfoKey)) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            // commit() is synchronous, so the timestamp is on disk before the map is updated.
            edit.putString(createSubtypeInfoKey(subtype), String.valueOf(currentTimeMillis));
            edit.commit();
            long1 = currentTimeMillis;
        }
        else {
            final String string = sharedPreferences.getString(createSubtypeInfoKey(subtype), null);
            // A null or unparseable stored value leaves long1 at 0, so the map gets 0 for that
            // subtype.
            if (string != null) {
                try {
                    long1 = Long.parseLong(string);
                }
                catch (NumberFormatException ex) {}
            }
        }
        ((ArrayMap)this.subtypeCreationTimes).put(subtype, long1);
    }
    @Override
    public Task then(final Object result) {
        switch (this.classId) {
            case 13: {
                final AuthenticationResult authenticationResult = (AuthenticationResult)result;
                return ((zzey)this.store).doRead((TaskApiCall)this.subtypeCreationTimes);
            }
            default: {
                final boolean booleanValue = (Boolean)result;
                final CrashlyticsController crashlyticsController = (CrashlyticsController)this.subtypeCreationTimes;
                Object o;
                // False deletes the app-exception marker files and all report, priority and native
                // report files. It then completes unsentReportsHandled and returns an
                // already-finished task.
                if (!booleanValue) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }
                    final Utility$$ExternalSyntheticLambda3 appExceptionMarkerFilter = CrashlyticsController.APP_EXCEPTION_MARKER_FILTER;
                    for (final File file : (List<File>)FileStore.safeArrayToList(crashlyticsController.fileStore.crashlyticsDir.listFiles(appExceptionMarkerFilter))) {
                        file.delete();
                    }
                    final FileStore fileStore = ((CrashlyticsReportPersistence)crashlyticsController.reportingCoordinator.adRequestParameters).fileStore;
                    CrashlyticsReportPersistence.deleteFiles(FileStore.safeArrayToList(fileStore.reportsDir.listFiles()));
                    CrashlyticsReportPersistence.deleteFiles(FileStore.safeArrayToList(fileStore.priorityReportsDir.listFiles()));
                    CrashlyticsReportPersistence.deleteFiles(FileStore.safeArrayToList(fileStore.nativeReportsDir.listFiles()));
                    crashlyticsController.unsentReportsHandled.trySetResult(null);
                    o = Tasks.forResult(null);
                }
                else {
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                    }
                    // True records the permission grant first, then chains the follow-up work onto
                    // the stored task on the common worker.
                    crashlyticsController.dataCollectionArbiter.grantDataCollectionPermission(booleanValue);
                    o = ((Task)this.store).onSuccessTask(crashlyticsController.crashlyticsWorkers.common, new e$a(this, 12));
                }
                return (Task)o;
            }
        }
    }
    @Override
    public Object then(final Task task) throws Exception {
        Object o = null;
        switch (this.classId) {
            case 27: {
                final g service = (g)this.store;
                final Pair pair = (Pair)this.subtypeCreationTimes;
                synchronized (service) {
                    ((ArrayMap)service.b).remove(pair);
                    return task;
                }
            }
            case 9: {
                // On failure, classId 9 builds a fallback zzg from the two stored zzgs values
                // paired with zzgs.zza, so the caller still gets a value.
                if (task.isSuccessful()) {
                    o = (zzg)task.getResult();
                }
                else {
                    final zzgs first = k$c.zzf((zzgs)this.store);
                    final zzgs defaultValue = zzgs.zza;
                    o = new zzg(first, defaultValue, k$c.zzf((zzgs)this.subtypeCreationTimes), defaultValue);
                }
                return o;
            }
            default: {
                // Any other id hands the finished task and the stored executor to
                // FirebaseMessaging's deleteToken continuation.
                return ((FirebaseMessaging)this.store)._lambda$deleteToken$5$FirebaseMessaging((ExecutorService)this.subtypeCreationTimes, task);
            }
        }
    }
    @Override
    public Task zza(final GoogleApi googleApi) {
        return googleApi.doWrite(TaskApiCall.builder().run(new g(10, (Snapshot)this.store, (SnapshotMetadataChange)this.subtypeCreationTimes)).setMethodKey(6722).build());
    }
    /**
     * The value of "ga_dryRun" is stored as 1 or 0 in the iidImplementation field. Any other name
     * is only reported to the monitor, and nothing changes.
     */
    public void setBooleanConfig(final String name, final boolean value) {
        if ("ga_dryRun".equals(name)) {
            ((Metadata)this.subtypeCreationTimes).iidImplementation = (value ? 1 : 0);
            return;
        }
        final zzci monitor = (zzci)((com.google.android.gms.internal.gtm.zzap)this.store).zzwi;
        com.google.android.gms.internal.gtm.zzap.zza(monitor);
        monitor.zzd("Bool xml configuration name not recognized", name);
    }
    /**
     * The value of "ga_dispatchPeriod" goes to gmsVersionCode, which stays -1 if this key never
     * appears.
     */
    public void setIntConfig(final int gmsVersionCode, final String name) {
        if ("ga_dispatchPeriod".equals(name)) {
            ((Metadata)this.subtypeCreationTimes).gmsVersionCode = gmsVersionCode;
            return;
        }
        final zzci monitor = (zzci)((com.google.android.gms.internal.gtm.zzap)this.store).zzwi;
        com.google.android.gms.internal.gtm.zzap.zza(monitor);
        monitor.zzd("Int xml configuration name not recognized", name);
    }
    /**
     * Three keys map to three Metadata fields; any other key is only reported to the monitor.
     */
    public void setStringConfig(final String name, final String appVersionCode) {
        if ("ga_appName".equals(name)) {
            ((Metadata)this.subtypeCreationTimes).appVersionCode = appVersionCode;
            return;
        }
        if ("ga_appVersion".equals(name)) {
            ((Metadata)this.subtypeCreationTimes).appVersionName = appVersionCode;
            return;
        }
        if ("ga_logLevel".equals(name)) {
            ((Metadata)this.subtypeCreationTimes).context = appVersionCode;
            return;
        }
        final zzci monitor = (zzci)((com.google.android.gms.internal.gtm.zzap)this.store).zzwi;
        com.google.android.gms.internal.gtm.zzap.zza(monitor);
        monitor.zzd("String xml configuration name not recognized", name);
    }
    @Override
    public boolean zzd(final ComponentName componentName, final String tag) {
        final Intent serviceIntent = this.createServiceIntent("CANCEL_TASK");
        serviceIntent.putExtra("component", componentName);
        serviceIntent.putExtra("tag", tag);
        ((Context)this.store).sendBroadcast(serviceIntent);
        return true;
    }
    @Override
    public boolean zzd(final OneoffTask oneoffTask) {
        final Intent serviceIntent = this.createServiceIntent("SCHEDULE_TASK");
        final Bundle bundle = new Bundle();
        bundle.putString("tag", oneoffTask.tag);
        bundle.putBoolean("update_current", oneoffTask.updateCurrent);
        bundle.putBoolean("persisted", oneoffTask.isPersisted);
        bundle.putString("service", oneoffTask.gcmTaskService);
        bundle.putInt("requiredNetwork", oneoffTask.requiredNetworkState);
        final Set reachabilityUris = oneoffTask.zzaw;
        // The reachability URIs are added as strings only when the set is non-empty; otherwise the
        // key is absent.
        if (!reachabilityUris.isEmpty()) {
            final ArrayList<String> list = new ArrayList<>();
            for (final Uri uri : (Set<Uri>)reachabilityUris) {
                list.add(uri.toString());
            }
            bundle.putStringArrayList("reachabilityUris", list);
        }
        bundle.putBoolean("requiresCharging", oneoffTask.requiresCharging);
        // requiresIdle is always false and extras always null, whatever the task holds.
        bundle.putBoolean("requiresIdle", false);
        final Bundle bundle2 = new Bundle();
        // The retry policy is only checked for null. The values written are fixed: policy 0 with
        // 30 and 3600 second backoff bounds.
        oneoffTask.zzay.getClass();
        bundle2.putInt("retry_policy", 0);
        bundle2.putInt("initial_backoff_seconds", 30);
        bundle2.putInt("maximum_backoff_seconds", 3600);
        bundle.putBundle("retryStrategy", bundle2);
        bundle.putBundle("extras", null);
        bundle.putLong("window_start", oneoffTask.zzal);
        bundle.putLong("window_end", oneoffTask.zzam);
        serviceIntent.putExtras(bundle);
        ((Context)this.store).sendBroadcast(serviceIntent);
        return true;
    }
    /**
     * Sets the package to com.google.android.gms, so only that package receives the broadcast. The
     * PendingIntent from the role-10 constructor rides along as "app", and action picks schedule
     * or cancel.
     */
    public Intent createServiceIntent(final String action) {
        final Intent intent = new Intent("com.google.android.gms.gcm.ACTION_SCHEDULE");
        intent.setPackage("com.google.android.gms");
        intent.putExtra("app", (PendingIntent)this.subtypeCreationTimes);
        intent.putExtra("source", 4);
        intent.putExtra("source_version", 12451000);
        intent.putExtra("scheduler_action", action);
        return intent;
    }
}
