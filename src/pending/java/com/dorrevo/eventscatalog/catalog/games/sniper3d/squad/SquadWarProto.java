package com.dorrevo.eventscatalog.catalog.games.sniper3d.squad;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.dorrevo.eventscatalog.catalog.clan.ClanInfoProto;

public final class SquadWarProto {
    private SquadWarProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite)extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n,catalog/games/sniper3d/squad/squad_war.proto\u0012\u001ccatalog.games.sniper3d.squad\u001a\u001ccatalog/clan/clan_info.proto\"\u00be\u0003\n\u0011SquadWarCompleted\u0012)\n\tclan_info\u0018\u0001 \u0001(\u000b2\u0016.catalog.clan.ClanInfo\u00123\n\u0013competing_clan_info\u0018\u0002 \u0001(\u000b2\u0016.catalog.clan.ClanInfo\u0012@\n\nwar_result\u0018\u0003 \u0001(\u000e2,.catalog.games.sniper3d.squad.SquadWarResult\u0012\u0019\n\u0011squad_total_score\u0018\u0004 \u0001(\u0003\u0012\u001a\n\u0012player_total_score\u0018\u0005 \u0001(\u0003\u0012N\n\u0014squad_war_statistics\u0018\u0006 \u0003(\u000b20.catalog.games.sniper3d.squad.SquadWarStatistics\u0012O\n\bmetadata\u0018\u0007 \u0003(\u000b2=.catalog.games.sniper3d.squad.SquadWarCompleted.MetadataEntry\u001a/\n\rMetadataEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001\"1\n\u0012SquadWarStatistics\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\u0001*K\n\u000eSquadWarResult\u0012\u001c\n\u0018SQUAD_WAR_RESULT_INVALID\u0010\0\u0012\u0007\n\u0003WIN\u0010\u0001\u0012\b\n\u0004LOSE\u0010\u0002\u0012\b\n\u0004DRAW\u0010\u0003B\u00d1\u0001\n;com.topfreegames.eventscatalog.catalog.games.sniper3d.squadB\rSquadWarProtoP\u0001Z[git.topfreegames.com/eventscatalog/eventscatalog-proto/lang/go/catalog/games/sniper3d/squad\u00a2\u0002\u0004CGSS\u00aa\u0002\u001cCatalog.Games.Sniper3d.Squadb\u0006proto3"}, new Descriptors.FileDescriptor[]{ClanInfoProto.getDescriptor()});

    static final Descriptors.Descriptor internal_static_catalog_games_sniper3d_squad_SquadWarCompleted_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_games_sniper3d_squad_SquadWarCompleted_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_games_sniper3d_squad_SquadWarCompleted_descriptor, new String[]{"ClanInfo", "CompetingClanInfo", "WarResult", "SquadTotalScore", "PlayerTotalScore", "SquadWarStatistics", "Metadata"});

    static final Descriptors.Descriptor internal_static_catalog_games_sniper3d_squad_SquadWarCompleted_MetadataEntry_descriptor = (Descriptors.Descriptor)internal_static_catalog_games_sniper3d_squad_SquadWarCompleted_descriptor.getNestedTypes().get(0);
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_games_sniper3d_squad_SquadWarCompleted_MetadataEntry_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_games_sniper3d_squad_SquadWarCompleted_MetadataEntry_descriptor, new String[]{"Key", "Value"});

    static final Descriptors.Descriptor internal_static_catalog_games_sniper3d_squad_SquadWarStatistics_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_games_sniper3d_squad_SquadWarStatistics_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_games_sniper3d_squad_SquadWarStatistics_descriptor, new String[]{"Name", "Value"});

    static {
        ClanInfoProto.getDescriptor();
    }
}
