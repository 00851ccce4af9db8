/*
 * Holds an immutable protobuf message with one optional EventInfo (field 1), three repeated
 * message lists (PlayerResults as field 2, Prize as field 3, MissionInfo as field 4) and a
 * string-to-string metadata map (field 5), along with any fields it does not recognise. Bytes
 * enter through the static parseFrom methods, which hand off to PARSER and then to the private
 * stream constructor. Objects are assembled through the nested Builder, whose buildPartial hands
 * its lists and map over to a new message. writeTo and getSerializedSize walk the fields in the
 * same order and must agree on the byte count. Size and hash are cached in inherited fields, which
 * works only because a built message is never changed afterwards.
 */
package com.dorrevo.eventscatalog.catalog.liveops;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.util.List;
import java.util.Map;

/**
 * Protobuf type {@code catalog.liveops.LiveOpsMissionCompleted}
 */
public final class LiveOpsMissionCompleted extends
    GeneratedMessageV3 implements
    LiveOpsMissionCompletedOrBuilder {
private static final long serialVersionUID = 0L;
  // Use LiveOpsMissionCompleted.newBuilder() to construct.
  private LiveOpsMissionCompleted(GeneratedMessageV3.Builder<?> builder) {
    // buildPartial calls this and then assigns every field of the new message directly, so nothing
    // beyond the base state is set here.
    super(builder);
  }
  private LiveOpsMissionCompleted() {
    // Every list starts as the shared empty list so the accessors, writeTo and getSerializedSize
    // can call size() without a null check; metadata_ stays null, which internalGetMetadata treats
    // as an empty map.
    playerResults_ = java.util.Collections.emptyList();
    prize_ = java.util.Collections.emptyList();
    missionInfo_ = java.util.Collections.emptyList();
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Gives the runtime a fresh instance in the same empty state as DEFAULT_INSTANCE.
    return new LiveOpsMissionCompleted();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Tags this type does not know are kept here so writeTo can emit them again and equals and
    // hashCode can take them into account.
    return this.unknownFields;
  }
  private LiveOpsMissionCompleted(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs the no-argument constructor first, so any field absent from the input keeps its empty
    // list or null value.
    this();
    // A null registry is rejected before any bytes are read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bits 0x1, 0x2, 0x4 and 0x8 record whether player_results, prize, mission_info and metadata
    // have received a fresh container during this parse, so each container is allocated only on
    // the first occurrence of its field and the finally block knows which lists to seal.
    int mutable_bitField0_ = 0;
    // Unrecognised fields are collected into this builder and frozen into unknownFields once
    // parsing stops.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of input. Every other tag is the field number shifted left
        // by three with wire type 2 (length-delimited) in the low bits, so field 1 gives 10, field
        // 2 gives 18, field 3 gives 26, field 4 gives 34 and field 5 gives 42.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // If event_info occurs more than once on the wire, later copies are merged into the
          // earlier one rather than replacing it: the earlier value becomes a builder, the new one
          // is merged over it, and the result is rebuilt without an initialization check.
          case 10: {
            EventInfo.Builder subBuilder = null;
            if (eventInfo_ != null) {
              subBuilder = eventInfo_.toBuilder();
            }
            eventInfo_ = input.readMessage(EventInfo.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(eventInfo_);
              eventInfo_ = subBuilder.buildPartial();
            }

            break;
          }
          case 18: {
            // The first player_results entry replaces the immutable empty list with a growable
            // ArrayList; later entries are appended in wire order.
            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
              playerResults_ = new java.util.ArrayList<PlayerResults>();
              mutable_bitField0_ |= 0x00000001;
            }
            playerResults_.add(
                input.readMessage(PlayerResults.parser(), extensionRegistry));
            break;
          }
          case 26: {
            // Same lazy allocation for prize, guarded by bit 0x2.
            if (!((mutable_bitField0_ & 0x00000002) != 0)) {
              prize_ = new java.util.ArrayList<Prize>();
              mutable_bitField0_ |= 0x00000002;
            }
            prize_.add(
                input.readMessage(Prize.parser(), extensionRegistry));
            break;
          }
          case 34: {
            // Same lazy allocation for mission_info, guarded by bit 0x4.
            if (!((mutable_bitField0_ & 0x00000004) != 0)) {
              missionInfo_ = new java.util.ArrayList<MissionInfo>();
              mutable_bitField0_ |= 0x00000004;
            }
            missionInfo_.add(
                input.readMessage(MissionInfo.parser(), extensionRegistry));
            break;
          }
          case 42: {
            // Each metadata pair arrives as its own nested key/value message, and the map field is
            // created when the first pair is seen.
            if (!((mutable_bitField0_ & 0x00000008) != 0)) {
              metadata_ = MapField.newMapField(
                  MetadataDefaultEntryHolder.defaultEntry);
              mutable_bitField0_ |= 0x00000008;
            }
            MapEntry<String, String>
            metadata__ = input.readMessage(
                MetadataDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
            // Pairs are put into the map one at a time, so when a key repeats the later pair wins;
            // for example pairs (a, 1) then (a, 2) leave a mapped to 2.
            metadata_.getMutableMap().put(
                metadata__.getKey(), metadata__.getValue());
            break;
          }
          default: {
            // Unrecognised tags are stored in unknownFields; if parseUnknownField reports false,
            // the loop ends just as it does at tag 0.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly filled object lets Builder.mergeFrom(CodedInputStream) keep whatever
      // was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Plain I/O failures are wrapped so callers see one exception type, still carrying the
      // partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even a partial message attached to an exception
      // holds only unmodifiable lists; a list whose bit is clear is still the shared empty list
      // and needs no wrapping.
      if (((mutable_bitField0_ & 0x00000001) != 0)) {
        playerResults_ = java.util.Collections.unmodifiableList(playerResults_);
      }
      if (((mutable_bitField0_ & 0x00000002) != 0)) {
        prize_ = java.util.Collections.unmodifiableList(prize_);
      }
      if (((mutable_bitField0_ & 0x00000004) != 0)) {
        missionInfo_ = java.util.Collections.unmodifiableList(missionInfo_);
      }
      // Unknown fields are frozen at the same point as the lists, so the finished object does not
      // change after construction.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // The descriptor from the outer proto class drives reflection, the accessor table and the seed
    // of hashCode.
    return LiveopsMissionCompletedProto.internal_static_catalog_liveops_LiveOpsMissionCompleted_descriptor;
  }

  @SuppressWarnings({"rawtypes"})
  @Override
  protected MapField internalGetMapField(
      int number) {
    // Reflection asks for map fields by number; 5 is the only map field here, and any other number
    // is reported with a RuntimeException.
    switch (number) {
      case 5:
        return internalGetMetadata();
      default:
        throw new RuntimeException(
            "Invalid map field number: " + number);
    }
  }
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds the shared accessor table to this class and its Builder the first time it is needed;
    // later calls find it already set up.
    return LiveopsMissionCompletedProto.internal_static_catalog_liveops_LiveOpsMissionCompleted_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            LiveOpsMissionCompleted.class, LiveOpsMissionCompleted.Builder.class);
  }

  /**
   * The field number constants are also mixed into hashCode, so changing one changes every hash.
   */
  public static final int EVENT_INFO_FIELD_NUMBER = 1;
  private EventInfo eventInfo_;
  /**
   * <code>.catalog.liveops.EventInfo event_info = 1;</code>
   * @return Whether the eventInfo field is set.
   */
  @Override
  public boolean hasEventInfo() {
    // Presence is tracked by null, so a message whose event_info is set to an empty EventInfo
    // still reports true, while an unset one reports false.
    return eventInfo_ != null;
  }
  /**
   * <code>.catalog.liveops.EventInfo event_info = 1;</code>
   * @return The eventInfo.
   */
  @Override
  public EventInfo getEventInfo() {
    // Returns the default EventInfo rather than null when the field is unset, so callers can read
    // sub-fields without a presence check.
    return eventInfo_ == null ? EventInfo.getDefaultInstance() : eventInfo_;
  }
  /**
   * <code>.catalog.liveops.EventInfo event_info = 1;</code>
   */
  @Override
  public EventInfoOrBuilder getEventInfoOrBuilder() {
    // A built message is its own read-only view, so the OrBuilder accessor just returns the
    // message.
    return getEventInfo();
  }

  public static final int PLAYER_RESULTS_FIELD_NUMBER = 2;
  private List<PlayerResults> playerResults_;
  /**
   * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
   */
  @Override
  public List<PlayerResults> getPlayerResultsList() {
    // The stored list is returned without copying; the parse and build paths wrap or replace it
    // before it is stored here.
    return playerResults_;
  }
  /**
   * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
   */
  @Override
  public List<? extends PlayerResultsOrBuilder>
      getPlayerResultsOrBuilderList() {
    // Same list as getPlayerResultsList, typed as read-only views.
    return playerResults_;
  }
  /**
   * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
   */
  @Override
  public int getPlayerResultsCount() {
    // Zero when the field never appeared, since the list is then the shared empty list.
    return playerResults_.size();
  }
  /**
   * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
   */
  @Override
  public PlayerResults getPlayerResults(int index) {
    // Throws IndexOutOfBoundsException for any index outside 0 to getPlayerResultsCount() minus 1.
    return playerResults_.get(index);
  }
  /**
   * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
   */
  @Override
  public PlayerResultsOrBuilder getPlayerResultsOrBuilder(
      int index) {
    return playerResults_.get(index);
  }

  public static final int PRIZE_FIELD_NUMBER = 3;
  private List<Prize> prize_;
  /**
   * <code>repeated .catalog.liveops.Prize prize = 3;</code>
   */
  @Override
  public List<Prize> getPrizeList() {
    // Prize elements are returned in the order they were parsed or added.
    return prize_;
  }
  /**
   * <code>repeated .catalog.liveops.Prize prize = 3;</code>
   */
  @Override
  public List<? extends PrizeOrBuilder>
      getPrizeOrBuilderList() {
    return prize_;
  }
  /**
   * <code>repeated .catalog.liveops.Prize prize = 3;</code>
   */
  @Override
  public int getPrizeCount() {
    return prize_.size();
  }
  /**
   * <code>repeated .catalog.liveops.Prize prize = 3;</code>
   */
  @Override
  public Prize getPrize(int index) {
    // Indexes run from 0 to getPrizeCount() minus 1; anything else throws
    // IndexOutOfBoundsException.
    return prize_.get(index);
  }
  /**
   * <code>repeated .catalog.liveops.Prize prize = 3;</code>
   */
  @Override
  public PrizeOrBuilder getPrizeOrBuilder(
      int index) {
    return prize_.get(index);
  }

  public static final int MISSION_INFO_FIELD_NUMBER = 4;
  private List<MissionInfo> missionInfo_;
  /**
   * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
   */
  @Override
  public List<MissionInfo> getMissionInfoList() {
    // Mission info elements keep wire or insertion order.
    return missionInfo_;
  }
  /**
   * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
   */
  @Override
  public List<? extends MissionInfoOrBuilder>
      getMissionInfoOrBuilderList() {
    return missionInfo_;
  }
  /**
   * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
   */
  @Override
  public int getMissionInfoCount() {
    return missionInfo_.size();
  }
  /**
   * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
   */
  @Override
  public MissionInfo getMissionInfo(int index) {
    // Indexes outside 0 to getMissionInfoCount() minus 1 throw IndexOutOfBoundsException.
    return missionInfo_.get(index);
  }
  /**
   * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
   */
  @Override
  public MissionInfoOrBuilder getMissionInfoOrBuilder(
      int index) {
    return missionInfo_.get(index);
  }

  public static final int METADATA_FIELD_NUMBER = 5;
  /**
   * Holds the prototype entry that gives the map's key and value the string type with an empty
   * default. It parses each incoming pair, and one entry per pair is built from it when sizing.
   * Keeping it in a nested class means it is created when the map is first used rather than when
   * the outer class loads.
   */
  private static final class MetadataDefaultEntryHolder {
    static final MapEntry<
        String, String> defaultEntry =
            MapEntry
            .<String, String>newDefaultInstance(
                LiveopsMissionCompletedProto.internal_static_catalog_liveops_LiveOpsMissionCompleted_MetadataEntry_descriptor,
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");
  }
  private MapField<
      String, String> metadata_;
  private MapField<String, String>
  internalGetMetadata() {
    // Null means no metadata was parsed or built in; an empty map field is returned instead so
    // callers never meet null.
    if (metadata_ == null) {
      return MapField.emptyMapField(
          MetadataDefaultEntryHolder.defaultEntry);
    }
    return metadata_;
  }

  public int getMetadataCount() {
    // Counts distinct keys, so duplicate keys collapsed during parsing count once.
    return internalGetMetadata().getMap().size();
  }
  /**
   * <code>map&lt;string, string&gt; metadata = 5;</code>
   */

  @Override
  public boolean containsMetadata(
      String key) {
    // Null keys are rejected with a NullPointerException rather than answered with false.
    if (key == null) {
      throw new NullPointerException();
    }
    return internalGetMetadata().getMap().containsKey(key);
  }
  /**
   * Use {@link #getMetadataMap()} instead.
   */
  @Override
  @Deprecated
  public Map<String, String> getMetadata() {
    // Kept only as an alias that returns the same map as getMetadataMap.
    return getMetadataMap();
  }
  /**
   * <code>map&lt;string, string&gt; metadata = 5;</code>
   */
  @Override

  public Map<String, String> getMetadataMap() {
    // Reads through the same map field that writeTo, getSerializedSize, equals and hashCode use.
    return internalGetMetadata().getMap();
  }
  /**
   * <code>map&lt;string, string&gt; metadata = 5;</code>
   */
  @Override
  public String getMetadataOrDefault(
      String key,
      String defaultValue) {
    if (key == null) {
      throw new NullPointerException();
    }
    Map<String, String> map =
        internalGetMetadata().getMap();
    // containsKey, not a null test, decides between the stored value and defaultValue; for example
    // with tier mapped to gold, asking for tier with default none gives gold, and asking for
    // region gives none.
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <code>map&lt;string, string&gt; metadata = 5;</code>
   */
  @Override
  public String getMetadataOrThrow(
      String key) {
    if (key == null) {
      throw new NullPointerException();
    }
    Map<String, String> map =
        internalGetMetadata().getMap();
    if (!map.containsKey(key)) {
      // An absent key raises IllegalArgumentException with no message instead of returning null.
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  /**
   * -1 means not yet checked, 1 means true and 0 means false. The type has no required fields, so
   * the first call stores 1 and every call returns true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Output order is event_info (only when set), each list element in order, the map pairs, then
    // unknown fields; getSerializedSize must count exactly these items.
    if (eventInfo_ != null) {
      output.writeMessage(1, getEventInfo());
    }
    for (int i = 0; i < playerResults_.size(); i++) {
      output.writeMessage(2, playerResults_.get(i));
    }
    for (int i = 0; i < prize_.size(); i++) {
      output.writeMessage(3, prize_.get(i));
    }
    for (int i = 0; i < missionInfo_.size(); i++) {
      output.writeMessage(4, missionInfo_.get(i));
    }
    // Writes each metadata pair as a separate field-5 entry message holding the key and the value.
    GeneratedMessageV3
      .serializeStringMapTo(
        output,
        internalGetMetadata(),
        MetadataDefaultEntryHolder.defaultEntry,
        5);
    // Unknown fields go last, so bytes this type did not understand survive a parse-and-write
    // round trip.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize starts at -1; once computed it is reused, which is correct only because the
    // message never changes.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (eventInfo_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getEventInfo());
    }
    for (int i = 0; i < playerResults_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(2, playerResults_.get(i));
    }
    for (int i = 0; i < prize_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(3, prize_.get(i));
    }
    for (int i = 0; i < missionInfo_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(4, missionInfo_.get(i));
    }
    // A throwaway entry message is built for each pair just to measure it, matching what
    // serializeStringMapTo writes. For key k and value v the entry body is 6 bytes (two one-byte
    // tags, two one-byte lengths, two one-byte strings), and with tag 42 and a length byte that
    // pair adds 8.
    for (java.util.Map.Entry<String, String> entry
         : internalGetMetadata().getMap().entrySet()) {
      com.google.protobuf.MapEntry<String, String>
      metadata__ = MetadataDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build();
      size += CodedOutputStream.computeMessageSize(5, metadata__);
    }
    // Unknown fields are counted because writeTo writes them too.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Identity short-cut before any field comparison.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof LiveOpsMissionCompleted)) {
      // Any other type is handed to the superclass comparison instead of being rejected here.
      return super.equals(obj);
    }
    LiveOpsMissionCompleted other = (LiveOpsMissionCompleted) obj;

    // Presence is compared first, so an unset event_info never equals one set to the default
    // instance.
    if (hasEventInfo() != other.hasEventInfo()) return false;
    if (hasEventInfo()) {
      if (!getEventInfo()
          .equals(other.getEventInfo())) return false;
    }
    // Lists compare element by element, so the same items in a different order make the messages
    // unequal.
    if (!getPlayerResultsList()
        .equals(other.getPlayerResultsList())) return false;
    if (!getPrizeList()
        .equals(other.getPrizeList())) return false;
    if (!getMissionInfoList()
        .equals(other.getMissionInfoList())) return false;
    // Map fields compare as maps, so the order in which pairs were added or parsed does not
    // matter.
    if (!internalGetMetadata().equals(
        other.internalGetMetadata())) return false;
    // Two messages that differ only in unrecognised data are still unequal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // memoizedHashCode 0 means not yet computed, so a hash that happens to be 0 is recomputed on
    // every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each present field mixes in its number times 37 and its value times 53, and empty or unset
    // fields are skipped, so messages that are equal hash alike. For an empty message the result
    // is 29 times (779 plus the descriptor's hash) plus the unknown-fields hash, since 19 times 41
    // is 779.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasEventInfo()) {
      hash = (37 * hash) + EVENT_INFO_FIELD_NUMBER;
      hash = (53 * hash) + getEventInfo().hashCode();
    }
    if (getPlayerResultsCount() > 0) {
      hash = (37 * hash) + PLAYER_RESULTS_FIELD_NUMBER;
      hash = (53 * hash) + getPlayerResultsList().hashCode();
    }
    if (getPrizeCount() > 0) {
      hash = (37 * hash) + PRIZE_FIELD_NUMBER;
      hash = (53 * hash) + getPrizeList().hashCode();
    }
    if (getMissionInfoCount() > 0) {
      hash = (37 * hash) + MISSION_INFO_FIELD_NUMBER;
      hash = (53 * hash) + getMissionInfoList().hashCode();
    }
    if (!internalGetMetadata().getMap().isEmpty()) {
      hash = (37 * hash) + METADATA_FIELD_NUMBER;
      hash = (53 * hash) + internalGetMetadata().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static LiveOpsMissionCompleted parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Buffer, ByteString and byte array forms report malformed input as
    // InvalidProtocolBufferException.
    return PARSER.parseFrom(data);
  }
  public static LiveOpsMissionCompleted parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static LiveOpsMissionCompleted parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static LiveOpsMissionCompleted parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static LiveOpsMissionCompleted parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static LiveOpsMissionCompleted parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static LiveOpsMissionCompleted parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Stream forms go through parseWithIOException so a failure reaches the caller as the
    // underlying IOException.
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  public static LiveOpsMissionCompleted parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static LiveOpsMissionCompleted parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix and then exactly that many bytes, so several messages can be
    // read from one stream in turn; it returns null if the stream is already at its end.
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }
  public static LiveOpsMissionCompleted parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static LiveOpsMissionCompleted parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    // Reads from a stream the caller positioned; this call does not stop at a length prefix.
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  public static LiveOpsMissionCompleted parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // DEFAULT_INSTANCE.toBuilder() takes the identity branch below and returns a blank Builder
    // without merging anything.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(LiveOpsMissionCompleted prototype) {
    // The prototype's fields are merged into a blank builder; its lists are adopted rather than
    // copied until the builder first changes them.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Only the default instance skips mergeFrom, since there is nothing in it to merge.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder made with a parent reports its changes to that parent, which is how a message
    // nested in another builder keeps the outer one up to date.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code catalog.liveops.LiveOpsMissionCompleted}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      LiveOpsMissionCompletedOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Same descriptor as the message class, so reflection sees one type for message and builder.
      return LiveopsMissionCompletedProto.internal_static_catalog_liveops_LiveOpsMissionCompleted_descriptor;
    }

    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMapField(
        int number) {
      // Read-only reflective access to map field 5; other numbers throw RuntimeException.
      switch (number) {
        case 5:
          return internalGetMetadata();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMutableMapField(
        int number) {
      // Reflective writes get the mutable map field, which may be allocated or copied first by
      // internalGetMutableMetadata.
      switch (number) {
        case 5:
          return internalGetMutableMetadata();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Shares the message's accessor table so reflective setters and getters reach this builder's
      // fields.
      return LiveopsMissionCompletedProto.internal_static_catalog_liveops_LiveOpsMissionCompleted_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              LiveOpsMissionCompleted.class, LiveOpsMissionCompleted.Builder.class);
    }

    // Construct using com.dorrevo.eventscatalog.catalog.liveops.LiveOpsMissionCompleted.newBuilder()
    private Builder() {
      // Both constructors may create the list builders straight away, depending on the runtime
      // switch checked below.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When the runtime's alwaysUseFieldBuilders switch is on, the three list builders are
      // created up front; event_info is not, and stays a plain field until getEventInfoBuilder is
      // called.
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
        getPlayerResultsFieldBuilder();
        getPrizeFieldBuilder();
        getMissionInfoFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      // Resets the base state, including unknown fields, before each field below is emptied.
      super.clear();
      // Both branches null the value; the builder branch also drops the nested builder so
      // hasEventInfo turns false.
      if (eventInfoBuilder_ == null) {
        eventInfo_ = null;
      } else {
        eventInfo_ = null;
        eventInfoBuilder_ = null;
      }
      if (playerResultsBuilder_ == null) {
        // Resetting to the shared empty list and clearing bit 0x1 marks the list as not owned, so
        // the next write copies it first.
        playerResults_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
      } else {
        // With a field builder in place the builder itself is emptied rather than replaced.
        playerResultsBuilder_.clear();
      }
      if (prizeBuilder_ == null) {
        prize_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
      } else {
        prizeBuilder_.clear();
      }
      if (missionInfoBuilder_ == null) {
        missionInfo_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
      } else {
        missionInfoBuilder_.clear();
      }
      // Clearing goes through the mutable accessor, which marks the builder changed and may
      // allocate or copy the map before emptying it.
      internalGetMutableMetadata().clear();
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return LiveopsMissionCompletedProto.internal_static_catalog_liveops_LiveOpsMissionCompleted_descriptor;
    }

    @Override
    public LiveOpsMissionCompleted getDefaultInstanceForType() {
      return LiveOpsMissionCompleted.getDefaultInstance();
    }

    @Override
    public LiveOpsMissionCompleted build() {
      // isInitialized on this type always returns true, so the exception branch is never taken and
      // build gives the same result as buildPartial.
      LiveOpsMissionCompleted result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public LiveOpsMissionCompleted buildPartial() {
      LiveOpsMissionCompleted result = new LiveOpsMissionCompleted(this);
      int from_bitField0_ = bitField0_;
      // The nested builder, when present, holds the current value; otherwise the plain field is
      // used, null meaning unset.
      if (eventInfoBuilder_ == null) {
        result.eventInfo_ = eventInfo_;
      } else {
        result.eventInfo_ = eventInfoBuilder_.build();
      }
      if (playerResultsBuilder_ == null) {
        // A list this builder owns is sealed unmodifiable and its bit cleared, so message and
        // builder now share one list and any later builder edit copies it first in
        // ensurePlayerResultsIsMutable.
        if (((bitField0_ & 0x00000001) != 0)) {
          playerResults_ = java.util.Collections.unmodifiableList(playerResults_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.playerResults_ = playerResults_;
      } else {
        // In field-builder form the repeated builder produces the list handed to the message.
        result.playerResults_ = playerResultsBuilder_.build();
      }
      if (prizeBuilder_ == null) {
        // Same ownership handoff for prize under bit 0x2.
        if (((bitField0_ & 0x00000002) != 0)) {
          prize_ = java.util.Collections.unmodifiableList(prize_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.prize_ = prize_;
      } else {
        result.prize_ = prizeBuilder_.build();
      }
      if (missionInfoBuilder_ == null) {
        // Same ownership handoff for mission_info under bit 0x4.
        if (((bitField0_ & 0x00000004) != 0)) {
          missionInfo_ = java.util.Collections.unmodifiableList(missionInfo_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.missionInfo_ = missionInfo_;
      } else {
        result.missionInfo_ = missionInfoBuilder_.build();
      }
      // The map field is shared with the new message and frozen; the builder's next metadata write
      // goes through internalGetMutableMetadata, which sees it is no longer mutable and copies it,
      // so the built message stays unchanged.
      result.metadata_ = internalGetMetadata();
      result.metadata_.makeImmutable();
      // Lets the base builder reset its change tracking so the next edit notifies any parent
      // again.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    /**
     * These reflective overrides only narrow the return type to Builder and delegate to the
     * superclass.
     */
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // A message of this exact type takes the typed merge below; any other message is merged
      // field by field through reflection.
      if (other instanceof LiveOpsMissionCompleted) {
        return mergeFrom((LiveOpsMissionCompleted)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(LiveOpsMissionCompleted other) {
      // Merging the default instance changes nothing, so it returns at once.
      if (other == LiveOpsMissionCompleted.getDefaultInstance()) return this;
      // event_info is merged field by field into any existing value rather than replacing it.
      if (other.hasEventInfo()) {
        mergeEventInfo(other.getEventInfo());
      }
      if (playerResultsBuilder_ == null) {
        // When this list is empty, the other message's list is adopted without copying, and bit
        // 0x1 is cleared because that list belongs to the other message, so a later add copies it
        // first. Otherwise this list is made mutable and the other's elements appended, so [A]
        // merged with [B, C] gives [A, B, C].
        if (!other.playerResults_.isEmpty()) {
          if (playerResults_.isEmpty()) {
            playerResults_ = other.playerResults_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensurePlayerResultsIsMutable();
            playerResults_.addAll(other.playerResults_);
          }
          onChanged();
        }
      } else {
        if (!other.playerResults_.isEmpty()) {
          // An empty field builder is discarded and the other list adopted as above, with the
          // field builder recreated only when alwaysUseFieldBuilders is on; a non-empty field
          // builder appends through addAllMessages.
          if (playerResultsBuilder_.isEmpty()) {
            playerResultsBuilder_.dispose();
            playerResultsBuilder_ = null;
            playerResults_ = other.playerResults_;
            bitField0_ = (bitField0_ & ~0x00000001);
            playerResultsBuilder_ =
              com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getPlayerResultsFieldBuilder() : null;
          } else {
            playerResultsBuilder_.addAllMessages(other.playerResults_);
          }
        }
      }
      // prize follows the same adopt-or-append rule as player_results, using bit 0x2.
      if (prizeBuilder_ == null) {
        if (!other.prize_.isEmpty()) {
          if (prize_.isEmpty()) {
            prize_ = other.prize_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensurePrizeIsMutable();
            prize_.addAll(other.prize_);
          }
          onChanged();
        }
      } else {
        if (!other.prize_.isEmpty()) {
          if (prizeBuilder_.isEmpty()) {
            prizeBuilder_.dispose();
            prizeBuilder_ = null;
            prize_ = other.prize_;
            bitField0_ = (bitField0_ & ~0x00000002);
            prizeBuilder_ =
              com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getPrizeFieldBuilder() : null;
          } else {
            prizeBuilder_.addAllMessages(other.prize_);
          }
        }
      }
      // mission_info follows the same rule, using bit 0x4.
      if (missionInfoBuilder_ == null) {
        if (!other.missionInfo_.isEmpty()) {
          if (missionInfo_.isEmpty()) {
            missionInfo_ = other.missionInfo_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureMissionInfoIsMutable();
            missionInfo_.addAll(other.missionInfo_);
          }
          onChanged();
        }
      } else {
        if (!other.missionInfo_.isEmpty()) {
          if (missionInfoBuilder_.isEmpty()) {
            missionInfoBuilder_.dispose();
            missionInfoBuilder_ = null;
            missionInfo_ = other.missionInfo_;
            bitField0_ = (bitField0_ & ~0x00000004);
            missionInfoBuilder_ =
              com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getMissionInfoFieldBuilder() : null;
          } else {
            missionInfoBuilder_.addAllMessages(other.missionInfo_);
          }
        }
      }
      // Pairs from the other map are merged in, and for a key present in both, the other message's
      // value is kept.
      internalGetMutableMetadata().mergeFrom(
          other.internalGetMetadata());
      // Unknown fields of the other message are merged so they are written again on output.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No required fields exist, so a builder is always ready to build.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      LiveOpsMissionCompleted parsedMessage = null;
      try {
        // Parses without an initialization check, then merges the result into this builder in the
        // finally block.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On failure the partial message attached by the parsing constructor is taken so the
        // finally block can merge it; the builder keeps every field read before the error, and the
        // caller still gets the IOException.
        parsedMessage = (LiveOpsMissionCompleted) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bits 0x1, 0x2 and 0x4 mark that playerResults_, prize_ and missionInfo_ are private
     * ArrayLists this builder may change in place; a clear bit means the list is shared and must
     * be copied before any change.
     */
    private int bitField0_;

    /**
     * At most one of eventInfo_ and eventInfoBuilder_ carries the value: once the nested builder
     * exists, eventInfo_ is set to null and every access goes through the nested builder.
     */
    private EventInfo eventInfo_;
    private SingleFieldBuilderV3<
        EventInfo, EventInfo.Builder, EventInfoOrBuilder> eventInfoBuilder_;
    /**
     * <code>.catalog.liveops.EventInfo event_info = 1;</code>
     * @return Whether the eventInfo field is set.
     */
    public boolean hasEventInfo() {
      // True as soon as a nested builder exists, even one holding only defaults; calling
      // getEventInfoBuilder() alone therefore makes hasEventInfo() true, and the built message
      // then writes an empty event_info.
      return eventInfoBuilder_ != null || eventInfo_ != null;
    }
    /**
     * <code>.catalog.liveops.EventInfo event_info = 1;</code>
     * @return The eventInfo.
     */
    public EventInfo getEventInfo() {
      if (eventInfoBuilder_ == null) {
        return eventInfo_ == null ? EventInfo.getDefaultInstance() : eventInfo_;
      } else {
        return eventInfoBuilder_.getMessage();
      }
    }
    /**
     * <code>.catalog.liveops.EventInfo event_info = 1;</code>
     */
    public Builder setEventInfo(EventInfo value) {
      // On the plain path a null value is refused with a NullPointerException before anything is
      // stored.
      if (eventInfoBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        eventInfo_ = value;
        onChanged();
      } else {
        eventInfoBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <code>.catalog.liveops.EventInfo event_info = 1;</code>
     */
    public Builder setEventInfo(
        EventInfo.Builder builderForValue) {
      if (eventInfoBuilder_ == null) {
        // The supplied builder is built at once, so later changes to it are not seen by this
        // builder.
        eventInfo_ = builderForValue.build();
        onChanged();
      } else {
        eventInfoBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>.catalog.liveops.EventInfo event_info = 1;</code>
     */
    public Builder mergeEventInfo(EventInfo value) {
      // With an existing value, the fields of value are merged over it and rebuilt; with none,
      // value is stored as is. In builder form the merge happens inside the nested builder.
      if (eventInfoBuilder_ == null) {
        if (eventInfo_ != null) {
          eventInfo_ =
            EventInfo.newBuilder(eventInfo_).mergeFrom(value).buildPartial();
        } else {
          eventInfo_ = value;
        }
        onChanged();
      } else {
        eventInfoBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <code>.catalog.liveops.EventInfo event_info = 1;</code>
     */
    public Builder clearEventInfo() {
      // The builder branch drops the nested builder too, so hasEventInfo returns false afterwards.
      if (eventInfoBuilder_ == null) {
        eventInfo_ = null;
        onChanged();
      } else {
        eventInfo_ = null;
        eventInfoBuilder_ = null;
      }

      return this;
    }
    /**
     * <code>.catalog.liveops.EventInfo event_info = 1;</code>
     */
    public EventInfo.Builder getEventInfoBuilder() {

      // Marks this builder changed before handing out the nested builder, since the caller may
      // edit through it at any time; the nested builder is created on demand and seeded with the
      // current value.
      onChanged();
      return getEventInfoFieldBuilder().getBuilder();
    }
    /**
     * <code>.catalog.liveops.EventInfo event_info = 1;</code>
     */
    public EventInfoOrBuilder getEventInfoOrBuilder() {
      // Returns the live nested builder when one exists, so the caller sees edits not yet built.
      if (eventInfoBuilder_ != null) {
        return eventInfoBuilder_.getMessageOrBuilder();
      } else {
        return eventInfo_ == null ?
            EventInfo.getDefaultInstance() : eventInfo_;
      }
    }
    /**
     * <code>.catalog.liveops.EventInfo event_info = 1;</code>
     */
    private SingleFieldBuilderV3<
        EventInfo, EventInfo.Builder, EventInfoOrBuilder>
        getEventInfoFieldBuilder() {
      // Seeded with getEventInfo(), which is the default instance when unset; passing
      // getParentForChildren() lets edits on the nested builder mark this builder changed.
      if (eventInfoBuilder_ == null) {
        eventInfoBuilder_ = new SingleFieldBuilderV3<
            EventInfo, EventInfo.Builder, EventInfoOrBuilder>(
                getEventInfo(),
                getParentForChildren(),
                isClean());
        eventInfo_ = null;
      }
      return eventInfoBuilder_;
    }

    /**
     * Starts as the shared empty list with bit 0x1 clear, meaning this builder does not own it
     * yet.
     */
    private List<PlayerResults> playerResults_ =
      java.util.Collections.emptyList();
    private void ensurePlayerResultsIsMutable() {
      // Copy-on-write: a list not owned by this builder (bit 0x1 clear), such as the empty list or
      // one adopted from a message, is copied into a new ArrayList before its first change, and
      // the bit is set so later edits work in place.
      if (!((bitField0_ & 0x00000001) != 0)) {
        playerResults_ = new java.util.ArrayList<PlayerResults>(playerResults_);
        bitField0_ |= 0x00000001;
       }
    }

    /**
     * Null until an element builder is requested; after that it holds the elements and
     * playerResults_ is null.
     */
    private RepeatedFieldBuilderV3<
        PlayerResults, PlayerResults.Builder, PlayerResultsOrBuilder> playerResultsBuilder_;

    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public List<PlayerResults> getPlayerResultsList() {
      if (playerResultsBuilder_ == null) {
        // Wrapped so callers cannot change the builder's list without going through the methods
        // that track ownership and changes.
        return java.util.Collections.unmodifiableList(playerResults_);
      } else {
        return playerResultsBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public int getPlayerResultsCount() {
      if (playerResultsBuilder_ == null) {
        return playerResults_.size();
      } else {
        return playerResultsBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public PlayerResults getPlayerResults(int index) {
      if (playerResultsBuilder_ == null) {
        return playerResults_.get(index);
      } else {
        return playerResultsBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public Builder setPlayerResults(
        int index, PlayerResults value) {
      if (playerResultsBuilder_ == null) {
        // Null elements are refused on the plain path before the list is copied or changed.
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePlayerResultsIsMutable();
        // set keeps the list length; an index outside 0 to count minus 1 throws
        // IndexOutOfBoundsException after the copy has been made.
        playerResults_.set(index, value);
        onChanged();
      } else {
        playerResultsBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public Builder setPlayerResults(
        int index, PlayerResults.Builder builderForValue) {
      if (playerResultsBuilder_ == null) {
        ensurePlayerResultsIsMutable();
        // The element builder is built now; later edits to it are not reflected here.
        playerResults_.set(index, builderForValue.build());
        onChanged();
      } else {
        playerResultsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public Builder addPlayerResults(PlayerResults value) {
      if (playerResultsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePlayerResultsIsMutable();
        playerResults_.add(value);
        onChanged();
      } else {
        playerResultsBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public Builder addPlayerResults(
        int index, PlayerResults value) {
      if (playerResultsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePlayerResultsIsMutable();
        // Inserting at an index shifts the element there and all later ones one place to the
        // right.
        playerResults_.add(index, value);
        onChanged();
      } else {
        playerResultsBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public Builder addPlayerResults(
        PlayerResults.Builder builderForValue) {
      if (playerResultsBuilder_ == null) {
        ensurePlayerResultsIsMutable();
        playerResults_.add(builderForValue.build());
        onChanged();
      } else {
        playerResultsBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public Builder addPlayerResults(
        int index, PlayerResults.Builder builderForValue) {
      if (playerResultsBuilder_ == null) {
        ensurePlayerResultsIsMutable();
        playerResults_.add(index, builderForValue.build());
        onChanged();
      } else {
        playerResultsBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public Builder addAllPlayerResults(
        Iterable<? extends PlayerResults> values) {
      if (playerResultsBuilder_ == null) {
        ensurePlayerResultsIsMutable();
        // Copies each element of values into the now-owned list, keeping their order.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, playerResults_);
        onChanged();
      } else {
        playerResultsBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public Builder clearPlayerResults() {
      if (playerResultsBuilder_ == null) {
        // Rather than emptying the list in place, it is replaced with the shared empty list, which
        // also drops ownership.
        playerResults_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
      } else {
        playerResultsBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public Builder removePlayerResults(int index) {
      if (playerResultsBuilder_ == null) {
        ensurePlayerResultsIsMutable();
        // Removal shifts later elements left, so indexes held by callers beyond this one change.
        playerResults_.remove(index);
        onChanged();
      } else {
        playerResultsBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public PlayerResults.Builder getPlayerResultsBuilder(
        int index) {
      // Asking for an element builder switches this field to the field-builder form for the rest
      // of this builder's life.
      return getPlayerResultsFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public PlayerResultsOrBuilder getPlayerResultsOrBuilder(
        int index) {
      if (playerResultsBuilder_ == null) {
        // In plain form the stored element itself serves as its read-only view.
        return playerResults_.get(index);  } else {
        return playerResultsBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public List<? extends PlayerResultsOrBuilder>
         getPlayerResultsOrBuilderList() {
      if (playerResultsBuilder_ != null) {
        return playerResultsBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(playerResults_);
      }
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public PlayerResults.Builder addPlayerResultsBuilder() {
      // Appends a default element and returns its builder; edits to it appear in the next built
      // message.
      return getPlayerResultsFieldBuilder().addBuilder(
          PlayerResults.getDefaultInstance());
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public PlayerResults.Builder addPlayerResultsBuilder(
        int index) {
      return getPlayerResultsFieldBuilder().addBuilder(
          index, PlayerResults.getDefaultInstance());
    }
    /**
     * <code>repeated .catalog.liveops.PlayerResults player_results = 2;</code>
     */
    public List<PlayerResults.Builder>
         getPlayerResultsBuilderList() {
      return getPlayerResultsFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        PlayerResults, PlayerResults.Builder, PlayerResultsOrBuilder>
        getPlayerResultsFieldBuilder() {
      if (playerResultsBuilder_ == null) {
        // Passes the current list with its ownership bit so the field builder knows whether it may
        // change the list in place or must copy it; playerResults_ is then nulled to leave one
        // holder of the elements.
        playerResultsBuilder_ = new RepeatedFieldBuilderV3<
            PlayerResults, PlayerResults.Builder, PlayerResultsOrBuilder>(
                playerResults_,
                ((bitField0_ & 0x00000001) != 0),
                getParentForChildren(),
                isClean());
        playerResults_ = null;
      }
      return playerResultsBuilder_;
    }

    /**
     * Same ownership scheme as player_results, tracked by bit 0x2.
     */
    private List<Prize> prize_ =
      java.util.Collections.emptyList();
    private void ensurePrizeIsMutable() {
      // Copies a shared or empty prize list into an owned ArrayList before the first change.
      if (!((bitField0_ & 0x00000002) != 0)) {
        prize_ = new java.util.ArrayList<Prize>(prize_);
        bitField0_ |= 0x00000002;
       }
    }

    private RepeatedFieldBuilderV3<
        Prize, Prize.Builder, PrizeOrBuilder> prizeBuilder_;

    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public List<Prize> getPrizeList() {
      if (prizeBuilder_ == null) {
        return java.util.Collections.unmodifiableList(prize_);
      } else {
        return prizeBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public int getPrizeCount() {
      if (prizeBuilder_ == null) {
        return prize_.size();
      } else {
        return prizeBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Prize getPrize(int index) {
      if (prizeBuilder_ == null) {
        return prize_.get(index);
      } else {
        return prizeBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Builder setPrize(
        int index, Prize value) {
      if (prizeBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePrizeIsMutable();
        // Replaces the element at index after the list is owned; the length does not change.
        prize_.set(index, value);
        onChanged();
      } else {
        prizeBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Builder setPrize(
        int index, Prize.Builder builderForValue) {
      if (prizeBuilder_ == null) {
        ensurePrizeIsMutable();
        prize_.set(index, builderForValue.build());
        onChanged();
      } else {
        prizeBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Builder addPrize(Prize value) {
      if (prizeBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePrizeIsMutable();
        // Appends at the end, after the list has been copied if it was shared.
        prize_.add(value);
        onChanged();
      } else {
        prizeBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Builder addPrize(
        int index, Prize value) {
      if (prizeBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePrizeIsMutable();
        prize_.add(index, value);
        onChanged();
      } else {
        prizeBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Builder addPrize(
        Prize.Builder builderForValue) {
      if (prizeBuilder_ == null) {
        ensurePrizeIsMutable();
        prize_.add(builderForValue.build());
        onChanged();
      } else {
        prizeBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Builder addPrize(
        int index, Prize.Builder builderForValue) {
      if (prizeBuilder_ == null) {
        ensurePrizeIsMutable();
        prize_.add(index, builderForValue.build());
        onChanged();
      } else {
        prizeBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Builder addAllPrize(
        Iterable<? extends Prize> values) {
      if (prizeBuilder_ == null) {
        ensurePrizeIsMutable();
        // Appends every element of values in order to the owned prize list.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, prize_);
        onChanged();
      } else {
        prizeBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Builder clearPrize() {
      if (prizeBuilder_ == null) {
        // Drops ownership by going back to the shared empty list.
        prize_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
      } else {
        prizeBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Builder removePrize(int index) {
      if (prizeBuilder_ == null) {
        ensurePrizeIsMutable();
        prize_.remove(index);
        onChanged();
      } else {
        prizeBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Prize.Builder getPrizeBuilder(
        int index) {
      // Forces the field-builder form for prize and returns the live builder at index.
      return getPrizeFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public PrizeOrBuilder getPrizeOrBuilder(
        int index) {
      if (prizeBuilder_ == null) {
        return prize_.get(index);  } else {
        return prizeBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public List<? extends PrizeOrBuilder>
         getPrizeOrBuilderList() {
      if (prizeBuilder_ != null) {
        return prizeBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(prize_);
      }
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Prize.Builder addPrizeBuilder() {
      // Appends a default Prize and returns its builder for editing in place.
      return getPrizeFieldBuilder().addBuilder(
          Prize.getDefaultInstance());
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public Prize.Builder addPrizeBuilder(
        int index) {
      return getPrizeFieldBuilder().addBuilder(
          index, Prize.getDefaultInstance());
    }
    /**
     * <code>repeated .catalog.liveops.Prize prize = 3;</code>
     */
    public List<Prize.Builder>
         getPrizeBuilderList() {
      return getPrizeFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        Prize, Prize.Builder, PrizeOrBuilder>
        getPrizeFieldBuilder() {
      if (prizeBuilder_ == null) {
        // Hands the current list and bit 0x2 to the field builder, then nulls prize_ so only the
        // field builder holds the elements.
        prizeBuilder_ = new RepeatedFieldBuilderV3<
            Prize, Prize.Builder, PrizeOrBuilder>(
                prize_,
                ((bitField0_ & 0x00000002) != 0),
                getParentForChildren(),
                isClean());
        prize_ = null;
      }
      return prizeBuilder_;
    }

    /**
     * Same ownership scheme again, tracked by bit 0x4.
     */
    private List<MissionInfo> missionInfo_ =
      java.util.Collections.emptyList();
    private void ensureMissionInfoIsMutable() {
      // Copies a shared or empty mission_info list into an owned ArrayList before the first
      // change.
      if (!((bitField0_ & 0x00000004) != 0)) {
        missionInfo_ = new java.util.ArrayList<MissionInfo>(missionInfo_);
        bitField0_ |= 0x00000004;
       }
    }

    private RepeatedFieldBuilderV3<
        MissionInfo, MissionInfo.Builder, MissionInfoOrBuilder> missionInfoBuilder_;

    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public List<MissionInfo> getMissionInfoList() {
      if (missionInfoBuilder_ == null) {
        return java.util.Collections.unmodifiableList(missionInfo_);
      } else {
        return missionInfoBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public int getMissionInfoCount() {
      if (missionInfoBuilder_ == null) {
        return missionInfo_.size();
      } else {
        return missionInfoBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public MissionInfo getMissionInfo(int index) {
      if (missionInfoBuilder_ == null) {
        return missionInfo_.get(index);
      } else {
        return missionInfoBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public Builder setMissionInfo(
        int index, MissionInfo value) {
      if (missionInfoBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureMissionInfoIsMutable();
        // Overwrites one element in place once the list is owned.
        missionInfo_.set(index, value);
        onChanged();
      } else {
        missionInfoBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public Builder setMissionInfo(
        int index, MissionInfo.Builder builderForValue) {
      if (missionInfoBuilder_ == null) {
        ensureMissionInfoIsMutable();
        missionInfo_.set(index, builderForValue.build());
        onChanged();
      } else {
        missionInfoBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public Builder addMissionInfo(MissionInfo value) {
      if (missionInfoBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureMissionInfoIsMutable();
        missionInfo_.add(value);
        onChanged();
      } else {
        missionInfoBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public Builder addMissionInfo(
        int index, MissionInfo value) {
      if (missionInfoBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureMissionInfoIsMutable();
        // Inserts at index, moving later elements one place right.
        missionInfo_.add(index, value);
        onChanged();
      } else {
        missionInfoBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public Builder addMissionInfo(
        MissionInfo.Builder builderForValue) {
      if (missionInfoBuilder_ == null) {
        ensureMissionInfoIsMutable();
        missionInfo_.add(builderForValue.build());
        onChanged();
      } else {
        missionInfoBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public Builder addMissionInfo(
        int index, MissionInfo.Builder builderForValue) {
      if (missionInfoBuilder_ == null) {
        ensureMissionInfoIsMutable();
        missionInfo_.add(index, builderForValue.build());
        onChanged();
      } else {
        missionInfoBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public Builder addAllMissionInfo(
        Iterable<? extends MissionInfo> values) {
      if (missionInfoBuilder_ == null) {
        ensureMissionInfoIsMutable();
        // Appends every element of values in order to the owned list.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, missionInfo_);
        onChanged();
      } else {
        missionInfoBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public Builder clearMissionInfo() {
      if (missionInfoBuilder_ == null) {
        // Returns to the shared empty list and clears bit 0x4.
        missionInfo_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
      } else {
        missionInfoBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public Builder removeMissionInfo(int index) {
      if (missionInfoBuilder_ == null) {
        ensureMissionInfoIsMutable();
        missionInfo_.remove(index);
        onChanged();
      } else {
        missionInfoBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public MissionInfo.Builder getMissionInfoBuilder(
        int index) {
      // Forces the field-builder form for mission_info and returns the live builder at index.
      return getMissionInfoFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public MissionInfoOrBuilder getMissionInfoOrBuilder(
        int index) {
      if (missionInfoBuilder_ == null) {
        return missionInfo_.get(index);  } else {
        return missionInfoBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public List<? extends MissionInfoOrBuilder>
         getMissionInfoOrBuilderList() {
      if (missionInfoBuilder_ != null) {
        return missionInfoBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(missionInfo_);
      }
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public MissionInfo.Builder addMissionInfoBuilder() {
      return getMissionInfoFieldBuilder().addBuilder(
          MissionInfo.getDefaultInstance());
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public MissionInfo.Builder addMissionInfoBuilder(
        int index) {
      // Inserts a default MissionInfo at index and returns its builder.
      return getMissionInfoFieldBuilder().addBuilder(
          index, MissionInfo.getDefaultInstance());
    }
    /**
     * <code>repeated .catalog.liveops.MissionInfo mission_info = 4;</code>
     */
    public List<MissionInfo.Builder>
         getMissionInfoBuilderList() {
      return getMissionInfoFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        MissionInfo, MissionInfo.Builder, MissionInfoOrBuilder>
        getMissionInfoFieldBuilder() {
      if (missionInfoBuilder_ == null) {
        // Hands the current list and bit 0x4 to the field builder, then nulls missionInfo_.
        missionInfoBuilder_ = new RepeatedFieldBuilderV3<
            MissionInfo, MissionInfo.Builder, MissionInfoOrBuilder>(
                missionInfo_,
                ((bitField0_ & 0x00000004) != 0),
                getParentForChildren(),
                isClean());
        missionInfo_ = null;
      }
      return missionInfoBuilder_;
    }

    /**
     * Null until the first write or merge; it may hold a map field that buildPartial shared with a
     * message and froze.
     */
    private MapField<
        String, String> metadata_;
    private MapField<String, String>
        internalGetMetadata() {
      // Reads never allocate: a null field reads as an empty map.
      if (metadata_ == null) {
        return MapField.emptyMapField(
            MetadataDefaultEntryHolder.defaultEntry);
      }
      return metadata_;
    }
    private MapField<String, String>
        internalGetMutableMetadata() {
      // Marks the builder changed before any mutation, since every caller of this method goes on
      // to modify the map.
      onChanged();
      if (metadata_ == null) {
        metadata_ = MapField.newMapField(
            MetadataDefaultEntryHolder.defaultEntry);
      }
      // A map field frozen by buildPartial is copied here, so edits made after a build never reach
      // the message already built.
      if (!metadata_.isMutable()) {
        metadata_ = metadata_.copy();
      }
      return metadata_;
    }
    public int getMetadataCount() {
      return internalGetMetadata().getMap().size();
    }
    /**
     * <code>map&lt;string, string&gt; metadata = 5;</code>
     */

    @Override
    public boolean containsMetadata(
        String key) {
      if (key == null) {
        throw new NullPointerException();
      }
      return internalGetMetadata().getMap().containsKey(key);
    }
    /**
     * Use {@link #getMetadataMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getMetadata() {
      return getMetadataMap();
    }
    /**
     * <code>map&lt;string, string&gt; metadata = 5;</code>
     */
    @Override

    public Map<String, String> getMetadataMap() {
      return internalGetMetadata().getMap();
    }
    /**
     * <code>map&lt;string, string&gt; metadata = 5;</code>
     */
    @Override
    public String getMetadataOrDefault(
        String key,
        String defaultValue) {
      if (key == null) {
        throw new NullPointerException();
      }
      Map<String, String> map =
          internalGetMetadata().getMap();
      // As in the message class, containsKey decides between the stored value and defaultValue.
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; metadata = 5;</code>
     */
    @Override
    public String getMetadataOrThrow(
        String key) {
      if (key == null) {
        throw new NullPointerException();
      }
      Map<String, String> map =
          internalGetMetadata().getMap();
      if (!map.containsKey(key)) {
        // An absent key raises IllegalArgumentException with no message.
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public Builder clearMetadata() {
      // Empties the map through the mutable accessor, so a map shared with a built message is
      // copied first.
      internalGetMutableMetadata().getMutableMap()
          .clear();
      return this;
    }
    /**
     * <code>map&lt;string, string&gt; metadata = 5;</code>
     */

    public Builder removeMetadata(
        String key) {
      // Null keys are refused; removing an absent key leaves the map unchanged.
      if (key == null) {
        throw new NullPointerException();
      }
      internalGetMutableMetadata().getMutableMap()
          .remove(key);
      return this;
    }
    /**
     * Use alternate mutation accessors instead.
     */
    @Deprecated
    public Map<String, String>
        getMutableMetadata() {
      // Returns the live mutable map, so direct edits through it change this builder's metadata.
      return internalGetMutableMetadata().getMutableMap();
    }
    /**
     * <code>map&lt;string, string&gt; metadata = 5;</code>
     */
    public Builder putMetadata(
        String key,
        String value) {
      // Both key and value must be non-null; a repeated key replaces its earlier value.
      if (key == null) {
        throw new NullPointerException();
      }
      if (value == null) {
      throw new NullPointerException();
      }
      internalGetMutableMetadata().getMutableMap()
          .put(key, value);
      return this;
    }
    /**
     * <code>map&lt;string, string&gt; metadata = 5;</code>
     */

    public Builder putAllMetadata(
        Map<String, String> values) {
      // Adds all pairs of values, replacing the values of keys already present.
      internalGetMutableMetadata().getMutableMap()
          .putAll(values);
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces, rather than merges, the fields this type does not recognise.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Merges into the unknown fields already held instead of replacing them.
      return super.mergeUnknownFields(unknownFields);
    }

  }

  /**
   * Shared empty message with no event_info, empty lists and no metadata; newBuilder and toBuilder
   * compare against it by identity.
   */
  private static final LiveOpsMissionCompleted DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new LiveOpsMissionCompleted();
  }

  public static LiveOpsMissionCompleted getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Each parse builds a new message through the private stream constructor; parsePartialFrom
   * performs no initialization check, which this type never needs.
   */
  private static final Parser<LiveOpsMissionCompleted>
      PARSER = new AbstractParser<LiveOpsMissionCompleted>() {
    @Override
    public LiveOpsMissionCompleted parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new LiveOpsMissionCompleted(input, extensionRegistry);
    }
  };

  public static Parser<LiveOpsMissionCompleted> parser() {
    // Every parseFrom overload and the entry point for nested parsing use this one parser
    // instance.
    return PARSER;
  }

  @Override
  public Parser<LiveOpsMissionCompleted> getParserForType() {
    // Same instance as parser(), returned for callers that hold only a message.
    return PARSER;
  }

  @Override
  public LiveOpsMissionCompleted getDefaultInstanceForType() {
    // Returns the same shared instance as getDefaultInstance().
    return DEFAULT_INSTANCE;
  }

}
