package com.dorrevo.eventscatalog.catalog.games.sniper3d.pvp;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.dorrevo.eventscatalog.catalog.player.PlayerStatusProto;

public final class PvpMissionFinishedProto {
    private PvpMissionFinishedProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite)extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n5catalog/games/sniper3d/pvp/pvp_mission_finished.proto\u0012\u001acatalog.games.sniper3d.pvp\u001a\"catalog/player/player_status.proto\"\u00e6\u0004\n\u0012PvpMissionFinished\u0012\u0010\n\bmatch_id\u0018\u0001 \u0001(\t\u00129\n\nmatch_info\u0018\u0002 \u0003(\u000b2%.catalog.games.sniper3d.pvp.MatchInfo\u00124\n\nstatistics\u0018\u0003 \u0003(\u000b2 .catalog.player.PlayerStatistics\u0012(\n\u0004info\u0018\u0004 \u0003(\u000b2\u001a.catalog.player.PlayerInfo\u0012H\n\u0015current_equipped_gear\u0018\u0005 \u0003(\u000b2).catalog.games.sniper3d.pvp.GearsEquipped\u0012L\n\u0011player_statistics\u0018\u0006 \u0003(\u000b21.catalog.games.sniper3d.pvp.PlayerMatchStatistics\u0012M\n\u0014opponents_statistics\u0018\u0007 \u0003(\u000b2/.catalog.games.sniper3d.pvp.OpponentsStatistics\u0012;\n\u000fcheats_detected\u0018\b \u0003(\u000b2\".catalog.games.sniper3d.pvp.Cheats\u0012N\n\bmetadata\u0018\t \u0003(\u000b2<.catalog.games.sniper3d.pvp.PvpMissionFinished.MetadataEntry\u001a/\n\rMetadataEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001\"(\n\tMatchInfo\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t\"+\n\rGearsEquipped\u0012\f\n\u0004slot\u0018\u0001 \u0001(\t\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\"4\n\u0015PlayerMatchStatistics\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\u0001\"2\n\u0013OpponentsStatistics\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\u0001\"]\n\u0006Cheats\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012\u0013\n\u000bcheat_count\u0018\u0002 \u0001(\u0005\u0012\u0017\n\u000fcheat_threshold\u0018\u0003 \u0001(\u0005\u0012\u0017\n\u000fcheater_flagged\u0018\u0004 \u0001(\bB\u00d5\u0001\n9com.topfreegames.eventscatalog.catalog.games.sniper3d.pvpB\u0017PvpMissionFinishedProtoP\u0001ZYgit.topfreegames.com/eventscatalog/eventscatalog-proto/lang/go/catalog/games/sniper3d/pvp\u00a2\u0002\u0004CGSP\u00aa\u0002\u001aCatalog.Games.Sniper3d.Pvpb\u0006proto3"}, new Descriptors.FileDescriptor[]{PlayerStatusProto.getDescriptor()});

    static final Descriptors.Descriptor internal_static_catalog_games_sniper3d_pvp_PvpMissionFinished_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_games_sniper3d_pvp_PvpMissionFinished_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_games_sniper3d_pvp_PvpMissionFinished_descriptor, new String[]{"MatchId", "MatchInfo", "Statistics", "Info", "CurrentEquippedGear", "PlayerStatistics", "OpponentsStatistics", "CheatsDetected", "Metadata"});

    static final Descriptors.Descriptor internal_static_catalog_games_sniper3d_pvp_PvpMissionFinished_MetadataEntry_descriptor = (Descriptors.Descriptor)internal_static_catalog_games_sniper3d_pvp_PvpMissionFinished_descriptor.getNestedTypes().get(0);
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_games_sniper3d_pvp_PvpMissionFinished_MetadataEntry_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_games_sniper3d_pvp_PvpMissionFinished_MetadataEntry_descriptor, new String[]{"Key", "Value"});

    static final Descriptors.Descriptor internal_static_catalog_games_sniper3d_pvp_MatchInfo_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_games_sniper3d_pvp_MatchInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_games_sniper3d_pvp_MatchInfo_descriptor, new String[]{"Name", "Value"});

    static final Descriptors.Descriptor internal_static_catalog_games_sniper3d_pvp_GearsEquipped_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(2);
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_games_sniper3d_pvp_GearsEquipped_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_games_sniper3d_pvp_GearsEquipped_descriptor, new String[]{"Slot", "Name"});

    static final Descriptors.Descriptor internal_static_catalog_games_sniper3d_pvp_PlayerMatchStatistics_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(3);
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_games_sniper3d_pvp_PlayerMatchStatistics_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_games_sniper3d_pvp_PlayerMatchStatistics_descriptor, new String[]{"Name", "Value"});

    static final Descriptors.Descriptor internal_static_catalog_games_sniper3d_pvp_OpponentsStatistics_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(4);
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_games_sniper3d_pvp_OpponentsStatistics_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_games_sniper3d_pvp_OpponentsStatistics_descriptor, new String[]{"Name", "Value"});

    static final Descriptors.Descriptor internal_static_catalog_games_sniper3d_pvp_Cheats_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(5);
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_games_sniper3d_pvp_Cheats_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_games_sniper3d_pvp_Cheats_descriptor, new String[]{"Name", "CheatCount", "CheatThreshold", "CheaterFlagged"});

    static {
        PlayerStatusProto.getDescriptor();
    }
}
