package com.dorrevo.eventscatalog.catalog.liveops;

/**
 * Read-only view shared by a LiveOpsMissionCompleted message and its builder, so callers can read
 * either one without building. Field numbers 1 to 5 are part of the wire format and must not be
 * reused or renumbered. An unset event_info reads as a default instance, so only hasEventInfo()
 * tells "absent" from "empty". Indexed getters on the repeated fields follow List.get, so an index
 * outside 0..count-1 throws IndexOutOfBoundsException. For metadata, getMetadataOrThrow throws
 * IllegalArgumentException on a missing key. getMetadataOrDefault returns the given default
 * instead. getMetadata() returns the same map as getMetadataMap() and is kept only for older
 * callers.
 */
public interface LiveOpsMissionCompletedOrBuilder extends
    // @@protoc_insertion_point(interface_extends:catalog.liveops.LiveOpsMissionCompleted)
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>.catalog.liveops.EventInfo event_info = 1;</code>
   * @return Whether the eventInfo field is set.
   */
  boolean hasEventInfo();
  /**
   * <code>.catalog.liveops.EventInfo event_info = 1;</code>
   * @return The eventInfo.
   */
  com.dorrevo.eventscatalog.catalog.liveops.EventInfo getEventInfo();
  /**
   * <code>.catalog.liveops.EventInfo event_info = 1;</code>
   */
  com.dorrevo.eventscatalog.catalog.liveops.EventInfoOrBuilder getEventInfoOrBuilder();

  /**
   * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
   */
  java.util.List<com.dorrevo.eventscatalog.catalog.liveops.PlayerResults>
      getPlayerResultsList();
  /**
   * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
   */
  com.dorrevo.eventscatalog.catalog.liveops.PlayerResults getPlayerResults(int index);
  /**
   * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
   */
  int getPlayerResultsCount();
  /**
   * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
   */
  java.util.List<? extends com.dorrevo.eventscatalog.catalog.liveops.PlayerResultsOrBuilder>
      getPlayerResultsOrBuilderList();
  /**
   * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
   */
  com.dorrevo.eventscatalog.catalog.liveops.PlayerResultsOrBuilder getPlayerResultsOrBuilder(
      int index);

  /**
   * <code>repeated .catalog.liveops.Prize prize = 3;</code>
   */
  java.util.List<com.dorrevo.eventscatalog.catalog.liveops.Prize>
      getPrizeList();
  /**
   * <code>repeated .catalog.liveops.Prize prize = 3;</code>
   */
  com.dorrevo.eventscatalog.catalog.liveops.Prize getPrize(int index);
  /**
   * <code>repeated .catalog.liveops.Prize prize = 3;</code>
   */
  int getPrizeCount();
  /**
   * <code>repeated .catalog.liveops.Prize prize = 3;</code>
   */
  java.util.List<? extends com.dorrevo.eventscatalog.catalog.liveops.PrizeOrBuilder>
      getPrizeOrBuilderList();
  /**
   * <code>repeated .catalog.liveops.Prize prize = 3;</code>
   */
  com.dorrevo.eventscatalog.catalog.liveops.PrizeOrBuilder getPrizeOrBuilder(
      int index);

  /**
   * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
   */
  java.util.List<com.dorrevo.eventscatalog.catalog.liveops.MissionInfo>
      getMissionInfoList();
  /**
   * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
   */
  com.dorrevo.eventscatalog.catalog.liveops.MissionInfo getMissionInfo(int index);
  /**
   * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
   */
  int getMissionInfoCount();
  /**
   * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
   */
  java.util.List<? extends com.dorrevo.eventscatalog.catalog.liveops.MissionInfoOrBuilder>
      getMissionInfoOrBuilderList();
  /**
   * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
   */
  com.dorrevo.eventscatalog.catalog.liveops.MissionInfoOrBuilder getMissionInfoOrBuilder(
      int index);

  /**
   * <code>map&lt;string, string&gt; metadata = 5;</code>
   */
  int getMetadataCount();
  /**
   * <code>map&lt;string, string&gt; metadata = 5;</code>
   */
  boolean containsMetadata(
      java.lang.String key);
  /**
   * Use {@link #getMetadataMap()} instead.
   */
  @java.lang.Deprecated
  java.util.Map<java.lang.String, java.lang.String>
  getMetadata();
  /**
   * <code>map&lt;string, string&gt; metadata = 5;</code>
   */
  java.util.Map<java.lang.String, java.lang.String>
  getMetadataMap();
  /**
   * <code>map&lt;string, string&gt; metadata = 5;</code>
   */

  java.lang.String getMetadataOrDefault(
      java.lang.String key,
      java.lang.String defaultValue);
  /**
   * <code>map&lt;string, string&gt; metadata = 5;</code>
   */

  java.lang.String getMetadataOrThrow(
      java.lang.String key);
}
