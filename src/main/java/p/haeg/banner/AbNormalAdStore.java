/*
 * Records abnormal ad displays in a local database and keeps per-group aggregate counts that limit
 * how many are stored. A group is one row of abnormal_agg_table, matched on creative id, unit id,
 * ad type, ad format and format class. A singleton keeps two in-memory maps: impression id to
 * group id, and group id to the cached aggregate. aggregateAd fills these maps the first time an
 * impression is seen, loading the group row or inserting a new one. recordAd stores the ad only
 * when isRecordingAllowed allows it, and saveAggregate then advances the count and timestamps. loadUnsentAds
 * and deleteSentAds read and remove rows from earlier sessions in batches.
 */
package p.haeg.banner;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd;
import com.mibefen.sdk.engine.features.abnormalads.AggAbNormalAd;

import java.util.HashMap;
import p.haeg.adnetworks.AbNormalAdCursorMapper;
import p.haeg.adnetworks.AdSdkCore;
import p.haeg.adnetworks.SdkSession;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AbNormalAdStore {

    /**
     * Group id to cached aggregate. saveAggregate replaces the entry with a new object after every
     * successful insert. Plain HashMap with no locking.
     */
    public final Map<String, AggAbNormalAd> aggAdsByGuuid = new HashMap<>();
    /**
     * Impression id to group id. Nothing in this class removes entries, so an impression is looked
     * up in the database only once per process.
     */
    public final Map<String, String> guuidByImpId = new HashMap<>();

    public final AbNormalAdCursorMapper abnormalAdMapper = new AbNormalAdCursorMapper();
    public final AggAbNormalAdMapper aggAdMapper = new AggAbNormalAdMapper();

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance.
     */
    public static volatile AbNormalAdStore instance;

    public static AbNormalAdStore getInstance() {
        if (instance == null) {
            synchronized (AbNormalAdStore.class) {
                if (instance == null) {
                    instance = new AbNormalAdStore();
                }
            }
        }
        return instance;
    }

    public void recordAd(final @NonNull AbNormalAd abAd) {
        // A display time of -1 or a missing creative or impression id means nothing is recorded.
        // dt is the row's key column, and the two ids select the group.
        if (abAd.getDisplay_time() == -1 || TextUtils.isEmpty(abAd.getCreative_id()) || TextUtils.isEmpty(abAd.getImp_id())) {
            return;
        }

        DbQuery query;

        // true means the group is still under its cap or its window has just been reset. Otherwise
        // the ad is dropped.
        if (aggregateAd(abAd)) {
            String guuid = guuidByImpId.get(abAd.getImp_id());
            // The stored row carries the group's last-seen time and count as they were before this
            // ad.
            abAd.setLast_seen(aggAdsByGuuid.get(guuid).getLastSeen());
            abAd.setNumber_of_seen(aggAdsByGuuid.get(guuid).getNumberOfAds());
            query = new DbQuery("abnormal_table", new String[] {"dt"}, new String[] {String.valueOf(abAd.getDisplay_time())}, abnormalAdMapper.toContentValues(abAd));
            // The aggregate advances only when the insert reports INSERTED, so a failed or
            // rejected insert leaves the count unchanged.
            saveAggregate(abAd, DbManager.getInstance().insert(query));
        }
    }

    /**
     * Expects guuid to be cached. Here it is called only from isRecordingAllowed after a cache hit, and it
     * resets both the database row and the cached object.
     */
    public final void resetAdCount(String guuid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ads", 0);
        DbQuery query = new DbQuery("abnormal_agg_table", new String[] {"guuid"}, new String[]{guuid}, contentValues);
        DbManager.getInstance().update(query);
        aggAdsByGuuid.get(guuid).setNumberOfAds(0);
    }

    public void deleteByImpId(final @NonNull String impId) {
        // TextUtils.isEmpty also covers null, so no delete runs without an id.
        if (TextUtils.isEmpty(impId)) {
            return;
        }
        DbQuery query = new DbQuery("abnormal_table", new String[] {"iuuid"}, new String[]{impId});
        DbManager.getInstance().delete(query);
    }

    public final boolean aggregateAd(final @NonNull AbNormalAd abAd) {
        DbQuery query;
        String impId = abAd.getImp_id();

        // Only the first call for an impression touches the database. Later calls go straight to
        // isRecordingAllowed.
        if (!guuidByImpId.containsKey(impId)) {
            // Ascending by _id with limit 1 picks the oldest row that matches all five grouping
            // columns.
            query = new DbQuery("abnormal_agg_table",
                    new String[] {"cid", "uid", "adt", "adf", "adfc"},
                    new String[]{abAd.getCreative_id(), abAd.getUnit_id(), String.valueOf(abAd.getAd_type()), String.valueOf(abAd.getAd_format()), String.valueOf(abAd.getAd_format_class())},
                    DbQuery.Operator.EQUAL, DbQuery.SortOrder.ASCENDING, "_id", 1);
            AggAbNormalAd aggAd = DbManager.getInstance().queryOne(query, aggAdMapper);

            if (aggAd == null) {
                aggAd = new AggAbNormalAd();
                aggAd.setGUuid(UUID.randomUUID().toString());
                aggAd.setCid(abAd.getCreative_id());
                aggAd.setUid(abAd.getUnit_id());
                aggAd.setAdt(abAd.getAd_type());
                aggAd.setAdf(abAd.getAd_format());
                aggAd.setAdfc(abAd.getAd_format_class());
                // A new group starts at -1. The first save raises it to 0 and does not set
                // lastSeen. The second save raises it to 1 and sets lastSeen to the first ad's
                // display time.
                aggAd.setNumberOfAds(-1);
                aggAd.setPreviousSeen(abAd.getDisplay_time());
                // The lookup query, with its where values, is reused as the insert. The insert
                // result is not checked.
                query.setValues(aggAdMapper.toContentValues(aggAd));
                DbManager.getInstance().insert(query);
            }

            aggAdsByGuuid.put(aggAd.getGUuid(), aggAd);
            guuidByImpId.put(impId, aggAd.getGUuid());
        }

        return isRecordingAllowed(guuidByImpId.get(impId));
    }

    public @NonNull Pair<Boolean, List<AbNormalAd>> loadUnsentAds() {
        // The join attaches each ad to its group's count and last_seen, matching on creative,
        // ad type, format, format class and unit. Rows from the current puuid are excluded,
        // and the oldest display times come first.
        StringBuilder sql = new StringBuilder("SELECT ad._id, ad.puuid, ad.iuuid, ad.cid, ad.uid, " +
                " ad.adt, ad.adf, ad.adfc, ad.ab, ad.anv, " +
                " ad.clicked, ad.closed, ad.killed, ad.blocked, ad.blocked_triggers, " +
                " ad.clicks, ad.duration, ad.dt, ad.et, ad.rt, " +
                " ad.bt, ad.st, ad.nads, ad.cts, agg.ads, agg.last_seen" +
                " FROM abnormal_table ad INNER JOIN abnormal_agg_table agg ON ad.cid = agg.cid AND " +
                "ad.adt = agg.adt AND ad.adf = agg.adf AND ad.adfc = agg.adfc AND ad.uid = agg.uid" +
                " WHERE ad.puuid !=? ORDER BY ad.dt ASC LIMIT 1000");

        DbQuery query = new DbQuery(sql, new String[]{SdkSession.INSTANCE.getSessionUuid().toString()});
        List<AbNormalAd> abAds = DbManager.getInstance().queryList(query, abnormalAdMapper);
        // A full page of 1000 rows signals there may be more. If exactly 1000 are left, the next
        // call returns an empty list.
        boolean hasMoreRows = abAds.size() == 1000;

        return new Pair<>(hasMoreRows, abAds);
    }

    public void deleteSentAds(@Nullable List<AbNormalAd> abAds) {
        if (abAds == null || abAds.isEmpty()) {
            return;
        }
        // Uses the first and last display time as the batch bounds. This relies on the list being
        // in ascending dt order, as loadUnsentAds returns it.
        DbQuery query = new DbQuery("abnormal_table",
                new String[] {"dt", "dt"},
                new String[] {Long.toString(abAds.get(0).getDisplay_time()), Long.toString(abAds.get(abAds.size() - 1).getDisplay_time())});
        DbManager.getInstance().delete(query);
    }

    public void markKilledAds(long blockTime) {
        // Targets rows from earlier sessions that never got an end time or removal time and were
        // not blocked. Descending dt with limit 1 means only the most recent such row is marked
        // killed, with rt set to blockTime.
        StringBuilder query = new StringBuilder("et =? AND blocked =? AND rt =? AND puuid !=?");
        ContentValues contentValues = new ContentValues();
        contentValues.put("rt", blockTime);
        contentValues.put("killed", true);
        DbQuery dbQuery = new DbQuery("abnormal_table", query, new String[] {"-1", "0", "-1", SdkSession.INSTANCE.getSessionUuid().toString()},
                contentValues, DbQuery.SortOrder.DESCENDING, "dt", 1);
        DbManager.getInstance().update(dbQuery);
    }

    /**
     * true means recording is allowed, and an unknown group gives false. Example: cap 3, count 3,
     * last seen 10 minutes ago, window 5 minutes. The count is reset to 0 and the call returns
     * true.
     */
    public final boolean isRecordingAllowed(String guuid) {
        AggAbNormalAd aggAd = aggAdsByGuuid.get(guuid);
        if (aggAd == null) {
            return false;
        }
        if (aggAd.getNumberOfAds() < AdSdkCore.INSTANCE.getRemoteConfig().getAdCap()) {
            return true;
        }
        long capWindowDoneTime = System.currentTimeMillis() - aggAd.getLastSeen();
        if (capWindowDoneTime > AdSdkCore.INSTANCE.getRemoteConfig().getCapWindow()) {
            resetAdCount(guuid);
            return true;
        }

        return false;
    }

    public final void saveAggregate(final @NonNull AbNormalAd abAd, InsertResult inserted) {
        if (inserted != InsertResult.INSERTED) {
            return;
        }
        DbQuery query;
        String guuid = guuidByImpId.get(abAd.getImp_id());
        // Reads the old count before the cached object is replaced below.
        int numberOfAds = aggAdsByGuuid.get(guuid).getNumberOfAds();

        AggAbNormalAd aggAd = new AggAbNormalAd();
        aggAd.setGUuid(guuid);
        aggAd.setCid(abAd.getCreative_id());
        aggAd.setUid(abAd.getUnit_id());
        aggAd.setAdt(abAd.getAd_type());
        aggAd.setAdf(abAd.getAd_format());
        aggAd.setAdfc(abAd.getAd_format_class());
        aggAd.setNumberOfAds(numberOfAds + 1);
        // lastSeen takes the previous ad's display time, and previousSeen then moves to this ad.
        // So lastSeen always lags one ad behind.
        if (aggAd.getNumberOfAds() > 0) {
            aggAd.setLastSeen(aggAdsByGuuid.get(guuid).getPreviousSeen());
        }
        aggAd.setPreviousSeen(abAd.getDisplay_time());
        // Matched on the five grouping columns rather than guuid, the same way aggregateAd looked
        // the row up.
        query = new DbQuery("abnormal_agg_table",
                new String[] {"cid", "uid", "adt", "adf", "adfc"},
                new String[]{abAd.getCreative_id(), abAd.getUnit_id(), String.valueOf(abAd.getAd_type()), String.valueOf(abAd.getAd_format()), String.valueOf(abAd.getAd_format_class())},
                aggAdMapper.toContentValues(aggAd));
        DbManager.getInstance().update(query);

        // The cached object is replaced with a new one, so any fields not set above are lost from
        // the cache.
        aggAdsByGuuid.put(guuid, aggAd);
    }
}
