/*
 * Read accessors shared by a squad-war-completed message and its builder: two clan info
 * sub-messages with presence checks, a war result given both as an enum and as its raw number, two
 * long scores, an indexed statistics list, and a string-to-string metadata map.
 */
package com.dorrevo.eventscatalog.catalog.games.sniper3d.squad;

import com.google.protobuf.MessageOrBuilder;
import com.dorrevo.eventscatalog.catalog.clan.ClanInfo;
import com.dorrevo.eventscatalog.catalog.clan.ClanInfoOrBuilder;

import java.util.List;
import java.util.Map;

public interface SquadWarCompletedOrBuilder extends MessageOrBuilder {
    boolean hasClanInfo();

    ClanInfo getClanInfo();

    ClanInfoOrBuilder getClanInfoOrBuilder();

    boolean hasCompetingClanInfo();

    ClanInfo getCompetingClanInfo();

    ClanInfoOrBuilder getCompetingClanInfoOrBuilder();

    /**
     * The raw number can hold values that getWarResult's enum form does not name.
     */
    int getWarResultValue();

    SquadWarResult getWarResult();

    long getSquadTotalScore();

    long getPlayerTotalScore();

    List<SquadWarStatistics> getSquadWarStatisticsList();

    SquadWarStatistics getSquadWarStatistics(int i);

    int getSquadWarStatisticsCount();

    List<? extends SquadWarStatisticsOrBuilder> getSquadWarStatisticsOrBuilderList();

    SquadWarStatisticsOrBuilder getSquadWarStatisticsOrBuilder(int i);

    int getMetadataCount();

    boolean containsMetadata(String str);

    @Deprecated
    Map<String, String> getMetadata();

    Map<String, String> getMetadataMap();

    String getMetadataOrDefault(String str, String str2);

    /**
     * Unlike getMetadataOrDefault, a missing key throws an exception rather than returning a
     * fallback.
     */
    String getMetadataOrThrow(String str);
}
