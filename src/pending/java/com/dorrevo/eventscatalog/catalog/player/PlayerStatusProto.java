/*
 * Builds a protobuf file descriptor for the catalog.player schema once, in the static block, from
 * escaped string chunks. It then exposes one message descriptor and one field accessor table per
 * message type for reflection-based access through GeneratedMessageV3. Java runs static
 * initializers in source order, so the block must assign descriptor before the later static final
 * fields call getDescriptor(). Moved below them, those calls would see null and class loading
 * would fail with a NullPointerException.
 */
package com.dorrevo.eventscatalog.catalog.player;

public final class PlayerStatusProto {
  /**
   * Private and empty, so the class only serves as a holder of static members and is never
   * instantiated.
   */
  private PlayerStatusProto() {}

  /**
   * The body is empty, so calling this with any registry leaves that registry unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Overload for the full registry type; the cast is what routes the call to the lite overload.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // Without the cast, overload resolution would pick this same method again and recurse until
    // the stack overflowed.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Returns the descriptor the static block built; code that runs before that block would get null
   * here.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }

  /**
   * Written only by the static block below; every later static field reads it through
   * getDescriptor().
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;

  static {
    // The serialized descriptor is split across several literals and passed to the library as an
    // array to be joined back into one.
    java.lang.String[] descriptorData = {
      "\n\"catalog/player/player_status.proto\022\016ca" +
          "talog.player\"\234\006\n\014PlayerStatus\022\021\n\tplayer_" +
          "id\030\001 \001(\t\0224\n\nstatistics\030\002 \003(\0132 .catalog." +
          "player.PlayerStatistics\022(\n\004info\030\003 \003(\0132\032." +
          "catalog.player.PlayerInfo\0226\n\013progression" +
          "\030\004 \003(\0132!.catalog.player.PlayerProgressio",
      "n\0222\n\tinventory\030\005 \003(\0132\037.catalog.player.Pl" +
          "ayerInventory\0227\n\017app_preferences\030\006 \003(\0132\036" +
          ".catalog.player.AppPreferences\022\026\n\016is_payi" +
          "ng_user\030\007 \001(\b\022\025\n\ris_free_trial\030\010 \001(\b\022\025\n\r" +
          "is_subscriber\030\t \001(\b\0223\n+subscription_expi" +
          "ration_seconds_since_epoch\030\n \001(\003\022!\n\031subs" +
          "cription_current_type\030\013 \001(\t\022#\n\033rejected" +
          "_free_trial_forever\030\014 \001(\b\022 \n\030lifetime_pu" +
          "rchases_count\030\r \001(\005\022\036\n\026lifetime_spent_do",
      "llars\030\016 \001(\003\022#\n\033seconds_since_last_purchas" +
          "e\030\017 \001(\003\022\"\n\032seconds_since_last_session\030\020 " +
          "\001(\003\022\026\n\016seconds_played\030\021 \001(\003\022\035\n\025hard_curr" +
          "ency_balance\030\022 \001(\003\022\035\n\025soft_currency_bala" +
          "nce\030\023 \001(\003\022P\n\035additional_currencies_balanc" +
          "e\030\024 \003(\0132).catalog.player.AdditionalCurre" +
          "ncyBalance\"/\n\020PlayerStatistics\022\014\n\004name\030\001" +
          " \001(\t\022\r\n\005value\030\002 \001(\001\"4\n\nPlayerInfo\022\014\n\004kin" +
          "d\030\001 \001(\t\022\014\n\004name\030\002 \001(\t\022\n\n\002id\030\003 \001(\t\">\n\021Pla",
      "yerProgression\022\014\n\004kind\030\001 \001(\t\022\014\n\004name\030\002 \001" +
          "(\t\022\r\n\005value\030\003 \001(\003\"I\n\017PlayerInventory\022\014\n\004" +
          "kind\030\001 \001(\t\022\014\n\004name\030\002 \001(\t\022\n\n\002id\030\003 \001(\t\022\016\n\006" +
          "amount\030\004 \001(\003\"F\n\016AppPreferences\022\014\n\004name\030\001" +
          " \001(\t\022\022\n\ndefinition\030\002 \001(\t\022\022\n\nis_default\030\003" +
          " \001(\b\"H\n\031AdditionalCurrencyBalance\022\014\n\004kind" +
          "\030\001 \001(\t\022\014\n\004name\030\002 \001(\t\022\017\n\007balance\030\003 \001(\003B\252\001\n" +
          "-com.dorrevo.eventscatalog.catalog." +
          "playerB\021PlayerStatusProtoP\001ZMgit.eventsco.exam",
      "ple/eventscatalog/eventscatalog-prot" +
          "o/lang/go/catalog/player\242\002\003CPX\252\002\016Catalog." +
          "Playerb\006proto3"
    };
    // The empty dependency array means type references inside the schema are resolved only against
    // messages in this same file.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
            new com.google.protobuf.Descriptors.FileDescriptor[]{
        });
  }

  /**
   * Index 0 depends on the order of messages in the serialized descriptor; reordering them there
   * would bind this name to a different message type.
   */
  static final com.google.protobuf.Descriptors.Descriptor
      internal_static_catalog_player_PlayerStatus_descriptor =
      getDescriptor().getMessageTypes().get(0);
  /**
   * Position i in the name array gives the camel-case accessor name for field i of the descriptor,
   * so the 20 names must follow the descriptor's field order.
   */
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_player_PlayerStatus_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
      internal_static_catalog_player_PlayerStatus_descriptor,
      new java.lang.String[] { "PlayerId", "Statistics", "Info", "Progression", "Inventory", "AppPreferences", "IsPayingUser", "IsFreeTrial", "IsSubscriber", "SubscriptionExpirationSecondsSinceEpoch", "SubscriptionCurrentType", "RejectedFreeTrialForever", "LifetimePurchasesCount", "LifetimeSpentDollars", "SecondsSinceLastPurchase", "SecondsSinceLastSession", "SecondsPlayed", "HardCurrencyBalance", "SoftCurrencyBalance", "AdditionalCurrenciesBalance", });
  /**
   * Second message type, index 1, in the descriptor's order.
   */
  static final com.google.protobuf.Descriptors.Descriptor
      internal_static_catalog_player_PlayerStatistics_descriptor =
      getDescriptor().getMessageTypes().get(1);
  /**
   * Two names, one per field of this message, in descriptor field order.
   */
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_player_PlayerStatistics_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
      internal_static_catalog_player_PlayerStatistics_descriptor,
      new java.lang.String[] { "Name", "Value", });
  /**
   * Index 2 selects the third message type.
   */
  static final com.google.protobuf.Descriptors.Descriptor
      internal_static_catalog_player_PlayerInfo_descriptor =
      getDescriptor().getMessageTypes().get(2);
  /**
   * Three names map in order onto this message's three fields.
   */
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_player_PlayerInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
      internal_static_catalog_player_PlayerInfo_descriptor,
      new java.lang.String[] { "Kind", "Name", "Id", });
  /**
   * Index 3 selects the fourth message type.
   */
  static final com.google.protobuf.Descriptors.Descriptor
      internal_static_catalog_player_PlayerProgression_descriptor =
      getDescriptor().getMessageTypes().get(3);
  /**
   * Same Kind and Name prefix as the table above, with Value as the third field.
   */
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_player_PlayerProgression_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
      internal_static_catalog_player_PlayerProgression_descriptor,
      new java.lang.String[] { "Kind", "Name", "Value", });
  /**
   * Index 4 selects the fifth message type.
   */
  static final com.google.protobuf.Descriptors.Descriptor
      internal_static_catalog_player_PlayerInventory_descriptor =
      getDescriptor().getMessageTypes().get(4);
  /**
   * Four names here; dropping one would leave the last field of this message without an accessor
   * name.
   */
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_player_PlayerInventory_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
      internal_static_catalog_player_PlayerInventory_descriptor,
      new java.lang.String[] { "Kind", "Name", "Id", "Amount", });
  /**
   * Index 5 selects the sixth message type.
   */
  static final com.google.protobuf.Descriptors.Descriptor
      internal_static_catalog_player_AppPreferences_descriptor =
      getDescriptor().getMessageTypes().get(5);
  /**
   * Three names, in field order, for this message's three fields.
   */
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_player_AppPreferences_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
      internal_static_catalog_player_AppPreferences_descriptor,
      new java.lang.String[] { "Name", "Definition", "IsDefault", });
  /**
   * Index 6 is the last of the seven message types in the descriptor.
   */
  static final com.google.protobuf.Descriptors.Descriptor
      internal_static_catalog_player_AdditionalCurrencyBalance_descriptor =
      getDescriptor().getMessageTypes().get(6);
  /**
   * Final table; like the others it pairs the descriptor above with names listed in field order.
   */
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_player_AdditionalCurrencyBalance_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
      internal_static_catalog_player_AdditionalCurrencyBalance_descriptor,
      new java.lang.String[] { "Kind", "Name", "Balance", });
}
