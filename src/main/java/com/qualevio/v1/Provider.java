/*
 * Holds one provider record for the protobuf lite runtime. It has an enum id in field 1, an
 * optional enum test mode in field 2 tracked through its own case slot, and at most one of twenty
 * network messages in fields 3 to 22, kept in a shared slot whose integer case says which type it
 * holds. Reads go through public getters that fall back to defaults when a field is absent;
 * changes go through the nested Builder, which copies its working instance on write before calling
 * the private setters, mergers and clearers. writeTo and getSerializedSize walk the same fields in
 * the same order, and dynamicMethod is the one entry the runtime calls to create instances and
 * builders, merge, parse a stream and fetch the shared default and parser.
 */
package com.qualevio.v1;

/**
 * <pre>
 * 广告源
 * </pre>
 *
 * Protobuf type {@code com.qualevio.v1.Provider}
 */
public  final class Provider extends
        com.google.protobuf.GeneratedMessageLite<
                Provider, Provider.Builder> implements
        // @@protoc_insertion_point(message_implements:com.qualevio.v1.Provider)
        ProviderOrBuilder {
    /**
     * Private, so instances come only from this class: the static default instance and the
     * NEW_MUTABLE_INSTANCE branch of dynamicMethod. Fields start at Java zero values, so id_ is 0
     * and both case slots read as unset.
     */
    private Provider() {
    }
    /**
     * Case slot for the one-member oneof around field 2. 0 means unset and 2 means
     * optionalProviderTestMode_ holds a boxed Integer. The code here stores no other value: the
     * setters and the parser write 2, the clears write 0, and the merge visit copies the other
     * message's slot, which obeys the same rule.
     */
    private int optionalProviderTestModeCase_ = 0;
    /**
     * Value slot for field 2, null while unset. Readers cast it to Integer only after checking
     * that the case is 2, so the case and the value must always change together.
     */
    private java.lang.Object optionalProviderTestMode_;
    /**
     * Names the state of the field-2 case slot: 2 once a test mode has been set, even to number 0,
     * and 0 while it is absent.
     */
    public enum OptionalProviderTestModeCase
            implements com.google.protobuf.Internal.EnumLite {
        PROVIDER_TEST_MODE(2),
        OPTIONALPROVIDERTESTMODE_NOT_SET(0);
        /**
         * Number stored in the case slot and handed back by getNumber. Each constant uses the
         * number of the field it stands for.
         */
        private final int value;
        private OptionalProviderTestModeCase(int value) {
            this.value = value;
        }
        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static OptionalProviderTestModeCase valueOf(int value) {
            // Same lookup as forNumber, including the null result for unknown numbers.
            return forNumber(value);
        }

        public static OptionalProviderTestModeCase forNumber(int value) {
            // Unlike the field enums, this returns null rather than a sentinel for any number
            // other than 2 or 0. For example, forNumber(5) yields null.
            switch (value) {
                case 2: return PROVIDER_TEST_MODE;
                case 0: return OPTIONALPROVIDERTESTMODE_NOT_SET;
                default: return null;
            }
        }
        public int getNumber() {
            // For PROVIDER_TEST_MODE this is 2, the same value writeTo and the parser use as the
            // field number.
            return this.value;
        }
    };

    public OptionalProviderTestModeCase
    getOptionalProviderTestModeCase() {
        // Converts the raw slot on each call instead of caching a constant. Because the slot only
        // ever holds 0 or 2, the result is never null.
        return OptionalProviderTestModeCase.forNumber(
                optionalProviderTestModeCase_);
    }

    private void clearOptionalProviderTestMode() {
        // Resets the case and the value without first checking the case, unlike
        // clearProviderTestMode. For a single-member oneof both end in the same empty state.
        optionalProviderTestModeCase_ = 0;
        optionalProviderTestMode_ = null;
    }

    /**
     * Case slot for the network oneof. 0 means no member, and 3 through 22 equal the field number
     * of the message held in network_. Every network accessor, writeTo, getSerializedSize and the
     * parser test this number before casting network_.
     */
    private int networkCase_ = 0;
    /**
     * Holds the single network message chosen by networkCase_, or null when cleared. If it were
     * updated without its case, getters would cast it to the wrong type, so each setter, merger
     * and clear writes both.
     */
    private java.lang.Object network_;
    /**
     * Each constant's number is the field number of its member, so
     * NetworkCase.forNumber(networkCase_) names the member currently set, with 0 for none.
     */
    public enum NetworkCase
            implements com.google.protobuf.Internal.EnumLite {
        ADCOLONY(3),
        ADMOB(4),
        ADSPOT(5),
        AMAZON(6),
        APPLOVIN(7),
        APPLOVIN_MEDIATION(8),
        CHARTBOOST(9),
        FACEBOOK(10),
        FYBER(11),
        INMOBI(12),
        IRONSOURCE(13),
        MINTEGRAL(14),
        MOPUB(15),
        MOPUB_MEDIATION(16),
        MYTARGET(17),
        SMAATO(18),
        TAPJOY(19),
        TIKTOK(20),
        UNITYADS(21),
        VUNGLE(22),
        NETWORK_NOT_SET(0);
        /**
         * Field number of the member, and equally the value kept in networkCase_ while that member
         * is held.
         */
        private final int value;
        private NetworkCase(int value) {
            this.value = value;
        }
        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static NetworkCase valueOf(int value) {
            // Kept for older callers; it gives the same result as forNumber, null included.
            return forNumber(value);
        }

        public static NetworkCase forNumber(int value) {
            // Numbers 1 and 2 belong to other fields and, like anything outside 0 and 3 to 22, map
            // to null. For example, forNumber(2) is null, not the field-2 test mode.
            switch (value) {
                case 3: return ADCOLONY;
                case 4: return ADMOB;
                case 5: return ADSPOT;
                case 6: return AMAZON;
                case 7: return APPLOVIN;
                case 8: return APPLOVIN_MEDIATION;
                case 9: return CHARTBOOST;
                case 10: return FACEBOOK;
                case 11: return FYBER;
                case 12: return INMOBI;
                case 13: return IRONSOURCE;
                case 14: return MINTEGRAL;
                case 15: return MOPUB;
                case 16: return MOPUB_MEDIATION;
                case 17: return MYTARGET;
                case 18: return SMAATO;
                case 19: return TAPJOY;
                case 20: return TIKTOK;
                case 21: return UNITYADS;
                case 22: return VUNGLE;
                case 0: return NETWORK_NOT_SET;
                default: return null;
            }
        }
        public int getNumber() {
            // Returns the number this constant was built with, for example 22 for the last member.
            return this.value;
        }
    };

    public NetworkCase
    getNetworkCase() {
        // Never null while networkCase_ stays within 0 and 3 to 22, which every setter, merger and
        // clear here maintains.
        return NetworkCase.forNumber(
                networkCase_);
    }

    private void clearNetwork() {
        // Drops whichever member is held, whatever its number. The per-member clears act only when
        // their own number is current.
        networkCase_ = 0;
        network_ = null;
    }

    /**
     * Field number of id, matched by tag 8 (1 << 3 | 0) in the parser.
     */
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Raw enum number of field 1, kept as an int so a number the local ProviderID has no constant
     * for survives parsing and is written back unchanged.
     */
    private int id_;
    /**
     * <pre>
     * 广告源 ID
     * </pre>
     *
     * <code>.com.qualevio.v1.ProviderID id = 1;</code>
     */
    public int getIdValue() {
        // Returns the raw number, including values ProviderID does not define.
        return id_;
    }
    /**
     * <pre>
     * 广告源 ID
     * </pre>
     *
     * <code>.com.qualevio.v1.ProviderID id = 1;</code>
     */
    public ProviderID getId() {
        // Looks the raw number up in ProviderID on each call.
        ProviderID result = ProviderID.forNumber(id_);
        // An unknown number comes back as UNRECOGNIZED instead of null, so callers can switch on
        // the result without a null check while getIdValue still exposes the number.
        return result == null ? ProviderID.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * 广告源 ID
     * </pre>
     *
     * <code>.com.qualevio.v1.ProviderID id = 1;</code>
     */
    private void setIdValue(int value) {
        // Stores any int without checking it. A number outside ProviderID later reads back as
        // UNRECOGNIZED from getId, but it is still serialized as given.
        id_ = value;
    }
    /**
     * <pre>
     * 广告源 ID
     * </pre>
     *
     * <code>.com.qualevio.v1.ProviderID id = 1;</code>
     */
    private void setId(ProviderID value) {
        // Null is refused before id_ changes, so a failed call leaves the previous id in place.
        if (value == null) {
            throw new NullPointerException();
        }

        // Only the enum's number is kept, so later reads rebuild the constant through forNumber.
        id_ = value.getNumber();
    }
    /**
     * <pre>
     * 广告源 ID
     * </pre>
     *
     * <code>.com.qualevio.v1.ProviderID id = 1;</code>
     */
    private void clearId() {

        // Zero is also what the merge visit treats as absent, since it tests id_ != 0 on both
        // sides.
        id_ = 0;
    }

    /**
     * Field number of the test mode, matched by tag 16 (2 << 3 | 0) in the parser.
     */
    public static final int PROVIDER_TEST_MODE_FIELD_NUMBER = 2;
    /**
     * <pre>
     * 是否是测试模式
     * </pre>
     *
     * <code>.com.qualevio.v1.ProviderTestMode provider_test_mode = 2;</code>
     */
    public int getProviderTestModeValue() {
        // When field 2 is absent this returns 0, so an unset mode and a mode set to number 0 look
        // alike here; getOptionalProviderTestModeCase tells them apart.
        if (optionalProviderTestModeCase_ == 2) {
            // Unboxes the Integer put there by a setter or by the parser.
            return (java.lang.Integer) optionalProviderTestMode_;
        }
        return 0;
    }
    /**
     * <pre>
     * 是否是测试模式
     * </pre>
     *
     * <code>.com.qualevio.v1.ProviderTestMode provider_test_mode = 2;</code>
     */
    public ProviderTestMode getProviderTestMode() {
        // Reads the stored number only while the case is 2; otherwise the slot may be null.
        if (optionalProviderTestModeCase_ == 2) {
            ProviderTestMode result = ProviderTestMode.forNumber(
                    (java.lang.Integer) optionalProviderTestMode_);
            // A number ProviderTestMode does not define reads as UNRECOGNIZED, mirroring getId.
            return result == null ? ProviderTestMode.UNRECOGNIZED : result;
        }
        // An absent field reads as PROVIDER_TEST_MODE_INVALID rather than null.
        return ProviderTestMode.PROVIDER_TEST_MODE_INVALID;
    }
    /**
     * <pre>
     * 是否是测试模式
     * </pre>
     *
     * <code>.com.qualevio.v1.ProviderTestMode provider_test_mode = 2;</code>
     */
    private void setProviderTestModeValue(int value) {
        // Setting the case to 2 marks the field present even when value is 0, so writeTo still
        // emits it.
        optionalProviderTestModeCase_ = 2;
        optionalProviderTestMode_ = value;
    }
    /**
     * <pre>
     * 是否是测试模式
     * </pre>
     *
     * <code>.com.qualevio.v1.ProviderTestMode provider_test_mode = 2;</code>
     */
    private void setProviderTestMode(ProviderTestMode value) {
        // Null is refused before either slot is touched, so the previous mode survives a failed
        // call.
        if (value == null) {
            throw new NullPointerException();
        }
        // The case goes to 2 and the enum's number is boxed into the value slot.
        optionalProviderTestModeCase_ = 2;
        optionalProviderTestMode_ = value.getNumber();
    }
    /**
     * <pre>
     * 是否是测试模式
     * </pre>
     *
     * <code>.com.qualevio.v1.ProviderTestMode provider_test_mode = 2;</code>
     */
    private void clearProviderTestMode() {
        // Acts only while field 2 is set. When it is unset the slot is already empty, so nothing
        // needs resetting.
        if (optionalProviderTestModeCase_ == 2) {
            optionalProviderTestModeCase_ = 0;
            optionalProviderTestMode_ = null;
        }
    }

    /**
     * Field 3 is also the NetworkCase number marking this member as held. It is sent
     * length-delimited, with tag 3 << 3 | 2 = 26.
     */
    public static final int ADCOLONY_FIELD_NUMBER = 3;
    /**
     * <pre>
     * AdColony
     * </pre>
     *
     * <code>.com.qualevio.v1.AdColony adcolony = 3;</code>
     */
    public AdColony getAdcolony() {
        // The cast holds because networkCase_ 3 is only ever stored together with a field-3
        // message in network_.
        if (networkCase_ == 3) {
            return (AdColony) network_;
        }
        // With another member or none set, callers get the type's default instance instead of
        // null, so chained reads never fail.
        return AdColony.getDefaultInstance();
    }
    /**
     * <pre>
     * AdColony
     * </pre>
     *
     * <code>.com.qualevio.v1.AdColony adcolony = 3;</code>
     */
    private void setAdcolony(AdColony value) {
        // A null argument is refused before either slot changes, so the member held before the
        // call stays intact.
        if (value == null) {
            throw new NullPointerException();
        }
        // Writing network_ and then networkCase_ replaces whatever member was held. For example,
        // with field 7 set, this call discards it and the case becomes 3.
        network_ = value;
        networkCase_ = 3;
    }
    /**
     * <pre>
     * AdColony
     * </pre>
     *
     * <code>.com.qualevio.v1.AdColony adcolony = 3;</code>
     */
    private void setAdcolony(
            AdColony.Builder builderForValue) {
        // Builds the builder's current state into the slot. A null builder fails at build() before
        // the case moves, so the old member stays.
        network_ = builderForValue.build();
        networkCase_ = 3;
    }
    /**
     * <pre>
     * AdColony
     * </pre>
     *
     * <code>.com.qualevio.v1.AdColony adcolony = 3;</code>
     */
    private void mergeAdcolony(AdColony value) {
        // Merges field by field only when field 3 already holds a message other than the shared
        // default. Merging into the default would just reproduce value, so that case takes the
        // plain assignment below.
        if (networkCase_ == 3 &&
                this.network_ != AdColony.getDefaultInstance()) {
            // The held message is copied into a builder, value's set fields overwrite or extend
            // it, and buildPartial stores the result without an initialization check.
            this.network_ =
                    AdColony.newBuilder((AdColony) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // With no field-3 message yet, or another member held, value replaces the slot
            // outright; for example, a held field-4 message is dropped.
            this.network_ = value;
        }
        // Set in both branches so the case always matches network_ afterwards.
        networkCase_ = 3;
    }
    /**
     * <pre>
     * AdColony
     * </pre>
     *
     * <code>.com.qualevio.v1.AdColony adcolony = 3;</code>
     */
    private void clearAdcolony() {
        // Clears only a held field-3 message. With networkCase_ 4, for instance, the call changes
        // nothing.
        if (networkCase_ == 3) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 4, sent as tag 4 << 3 | 2 = 34.
     */
    public static final int ADMOB_FIELD_NUMBER = 4;
    /**
     * <pre>
     * AdMob
     * </pre>
     *
     * <code>.com.qualevio.v1.AdMob admob = 4;</code>
     */
    public AdMob getAdmob() {
        // Returns the held message only while networkCase_ is 4.
        if (networkCase_ == 4) {
            return (AdMob) network_;
        }
        // Any other state, including a cleared oneof, yields the default instance for this type.
        return AdMob.getDefaultInstance();
    }
    /**
     * <pre>
     * AdMob
     * </pre>
     *
     * <code>.com.qualevio.v1.AdMob admob = 4;</code>
     */
    private void setAdmob(AdMob value) {
        // Null is rejected before either slot moves.
        if (value == null) {
            throw new NullPointerException();
        }
        // The value is stored first, then the case is switched to 4, evicting any other member.
        network_ = value;
        networkCase_ = 4;
    }
    /**
     * <pre>
     * AdMob
     * </pre>
     *
     * <code>.com.qualevio.v1.AdMob admob = 4;</code>
     */
    private void setAdmob(
            AdMob.Builder builderForValue) {
        // Takes a snapshot through build(); the stored message is what the builder held at this
        // moment.
        network_ = builderForValue.build();
        networkCase_ = 4;
    }
    /**
     * <pre>
     * AdMob
     * </pre>
     *
     * <code>.com.qualevio.v1.AdMob admob = 4;</code>
     */
    private void mergeAdmob(AdMob value) {
        // Example: field 4 holds a message with one field set and value sets another. The result
        // carries both, and value wins where both set the same singular field.
        if (networkCase_ == 4 &&
                this.network_ != AdMob.getDefaultInstance()) {
            this.network_ =
                    AdMob.newBuilder((AdMob) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // In any other starting state value becomes the new member as it is, and a different
            // member previously held is discarded.
            this.network_ = value;
        }
        networkCase_ = 4;
    }
    /**
     * <pre>
     * AdMob
     * </pre>
     *
     * <code>.com.qualevio.v1.AdMob admob = 4;</code>
     */
    private void clearAdmob() {
        // Clears only when field 4 is the current member, leaving other members alone.
        if (networkCase_ == 4) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 5, sent as tag 5 << 3 | 2 = 42.
     */
    public static final int ADSPOT_FIELD_NUMBER = 5;
    /**
     * <pre>
     * AdSpot (1)
     * </pre>
     *
     * <code>.com.qualevio.v1.Adspot adspot = 5;</code>
     */
    public Adspot getAdspot() {
        // The cast is guarded by the case test, as in every member getter of this oneof.
        if (networkCase_ == 5) {
            return (Adspot) network_;
        }
        // Falls back to the default instance when field 5 is not the current member.
        return Adspot.getDefaultInstance();
    }
    /**
     * <pre>
     * AdSpot (1)
     * </pre>
     *
     * <code>.com.qualevio.v1.Adspot adspot = 5;</code>
     */
    private void setAdspot(Adspot value) {
        // Refuses null so network_ never holds null while the case says a member is present.
        if (value == null) {
            throw new NullPointerException();
        }
        network_ = value;
        networkCase_ = 5;
    }
    /**
     * <pre>
     * AdSpot (1)
     * </pre>
     *
     * <code>.com.qualevio.v1.Adspot adspot = 5;</code>
     */
    private void setAdspot(
            Adspot.Builder builderForValue) {
        // Builds from the given builder; a null builder throws before any slot changes.
        network_ = builderForValue.build();
        networkCase_ = 5;
    }
    /**
     * <pre>
     * AdSpot (1)
     * </pre>
     *
     * <code>.com.qualevio.v1.Adspot adspot = 5;</code>
     */
    private void mergeAdspot(Adspot value) {
        // Both conditions must hold to merge: field 5 is the current member and it is not the
        // shared default object.
        if (networkCase_ == 5 &&
                this.network_ != Adspot.getDefaultInstance()) {
            // The existing field-5 message is the base; value's set fields are layered on top and
            // buildPartial produces the stored result.
            this.network_ =
                    Adspot.newBuilder((Adspot) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Otherwise value is stored as the field-5 member directly.
            this.network_ = value;
        }
        networkCase_ = 5;
    }
    /**
     * <pre>
     * AdSpot (1)
     * </pre>
     *
     * <code>.com.qualevio.v1.Adspot adspot = 5;</code>
     */
    private void clearAdspot() {
        // Has no effect unless field 5 is held.
        if (networkCase_ == 5) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 6, sent as tag 6 << 3 | 2 = 50.
     */
    public static final int AMAZON_FIELD_NUMBER = 6;
    /**
     * <pre>
     * Amazon
     * </pre>
     *
     * <code>.com.qualevio.v1.Amazon amazon = 6;</code>
     */
    public Amazon getAmazon() {
        // Checks that the case is 6 before trusting the type of network_.
        if (networkCase_ == 6) {
            return (Amazon) network_;
        }
        // Default instance for any state other than case 6.
        return Amazon.getDefaultInstance();
    }
    /**
     * <pre>
     * Amazon
     * </pre>
     *
     * <code>.com.qualevio.v1.Amazon amazon = 6;</code>
     */
    private void setAmazon(Amazon value) {
        // A null value throws here, before the oneof is touched.
        if (value == null) {
            throw new NullPointerException();
        }
        // Replaces any member held before; the case follows on the next line.
        network_ = value;
        networkCase_ = 6;
    }
    /**
     * <pre>
     * Amazon
     * </pre>
     *
     * <code>.com.qualevio.v1.Amazon amazon = 6;</code>
     */
    private void setAmazon(
            Amazon.Builder builderForValue) {
        // The builder is built into an immutable message before it is stored in the slot.
        network_ = builderForValue.build();
        networkCase_ = 6;
    }
    /**
     * <pre>
     * Amazon
     * </pre>
     *
     * <code>.com.qualevio.v1.Amazon amazon = 6;</code>
     */
    private void mergeAmazon(Amazon value) {
        // Merges only into a non-default field-6 message; starting from another member or from the
        // default, the branch below simply assigns.
        if (networkCase_ == 6 &&
                this.network_ != Amazon.getDefaultInstance()) {
            this.network_ =
                    Amazon.newBuilder((Amazon) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Direct assignment; any previous member of another type is dropped.
            this.network_ = value;
        }
        networkCase_ = 6;
    }
    /**
     * <pre>
     * Amazon
     * </pre>
     *
     * <code>.com.qualevio.v1.Amazon amazon = 6;</code>
     */
    private void clearAmazon() {
        // A clear for a member that is not current is a no-op.
        if (networkCase_ == 6) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 7, sent as tag 7 << 3 | 2 = 58.
     */
    public static final int APPLOVIN_FIELD_NUMBER = 7;
    /**
     * <pre>
     * AppLovin
     * </pre>
     *
     * <code>.com.qualevio.v1.AppLovin applovin = 7;</code>
     */
    public AppLovin getApplovin() {
        // Field-7 message while networkCase_ is 7.
        if (networkCase_ == 7) {
            return (AppLovin) network_;
        }
        // Otherwise the default instance, never null.
        return AppLovin.getDefaultInstance();
    }
    /**
     * <pre>
     * AppLovin
     * </pre>
     *
     * <code>.com.qualevio.v1.AppLovin applovin = 7;</code>
     */
    private void setApplovin(AppLovin value) {
        // Null check before mutation keeps the oneof consistent on failure.
        if (value == null) {
            throw new NullPointerException();
        }
        // Overwrites the shared slot; the case is set to 7 right after.
        network_ = value;
        networkCase_ = 7;
    }
    /**
     * <pre>
     * AppLovin
     * </pre>
     *
     * <code>.com.qualevio.v1.AppLovin applovin = 7;</code>
     */
    private void setApplovin(
            AppLovin.Builder builderForValue) {
        // A null builder fails at build() and the oneof is left as it was.
        network_ = builderForValue.build();
        networkCase_ = 7;
    }
    /**
     * <pre>
     * AppLovin
     * </pre>
     *
     * <code>.com.qualevio.v1.AppLovin applovin = 7;</code>
     */
    private void mergeApplovin(AppLovin value) {
        // With case 7 and a real message held, the two are merged; otherwise value replaces the
        // slot.
        if (networkCase_ == 7 &&
                this.network_ != AppLovin.getDefaultInstance()) {
            // Copies the current message into a builder so the stored original is not modified,
            // then merges value in.
            this.network_ =
                    AppLovin.newBuilder((AppLovin) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Plain replacement path, also taken when field 7 holds exactly the default instance.
            this.network_ = value;
        }
        networkCase_ = 7;
    }
    /**
     * <pre>
     * AppLovin
     * </pre>
     *
     * <code>.com.qualevio.v1.AppLovin applovin = 7;</code>
     */
    private void clearApplovin() {
        // No-op unless field 7 is held.
        if (networkCase_ == 7) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 8, sent as tag 8 << 3 | 2 = 66.
     */
    public static final int APPLOVIN_MEDIATION_FIELD_NUMBER = 8;
    /**
     * <pre>
     * AppLovin Mediation
     * </pre>
     *
     * <code>.com.qualevio.v1.AppLovinMediation applovin_mediation = 8;</code>
     */
    public AppLovinMediation getApplovinMediation() {
        // Returns the held message only under case 8.
        if (networkCase_ == 8) {
            return (AppLovinMediation) network_;
        }
        // Default instance whenever field 8 is not the member.
        return AppLovinMediation.getDefaultInstance();
    }
    /**
     * <pre>
     * AppLovin Mediation
     * </pre>
     *
     * <code>.com.qualevio.v1.AppLovinMediation applovin_mediation = 8;</code>
     */
    private void setApplovinMediation(AppLovinMediation value) {
        // Rejects null before either slot changes.
        if (value == null) {
            throw new NullPointerException();
        }
        // Evicts any other member held so far; the case then becomes 8.
        network_ = value;
        networkCase_ = 8;
    }
    /**
     * <pre>
     * AppLovin Mediation
     * </pre>
     *
     * <code>.com.qualevio.v1.AppLovinMediation applovin_mediation = 8;</code>
     */
    private void setApplovinMediation(
            AppLovinMediation.Builder builderForValue) {
        // Stores a message built from the builder's state at call time.
        network_ = builderForValue.build();
        networkCase_ = 8;
    }
    /**
     * <pre>
     * AppLovin Mediation
     * </pre>
     *
     * <code>.com.qualevio.v1.AppLovinMediation applovin_mediation = 8;</code>
     */
    private void mergeApplovinMediation(AppLovinMediation value) {
        // Merge only into an existing non-default field-8 message; for example, switching from
        // field 3 to field 8 replaces rather than merges.
        if (networkCase_ == 8 &&
                this.network_ != AppLovinMediation.getDefaultInstance()) {
            // Result of merging value onto a copy of the held message, stored via buildPartial.
            this.network_ =
                    AppLovinMediation.newBuilder((AppLovinMediation) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Replacement path when there is nothing suitable to merge into.
            this.network_ = value;
        }
        networkCase_ = 8;
    }
    /**
     * <pre>
     * AppLovin Mediation
     * </pre>
     *
     * <code>.com.qualevio.v1.AppLovinMediation applovin_mediation = 8;</code>
     */
    private void clearApplovinMediation() {
        // Only clears field 8; a different member is kept.
        if (networkCase_ == 8) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 9, sent as tag 9 << 3 | 2 = 74.
     */
    public static final int CHARTBOOST_FIELD_NUMBER = 9;
    /**
     * <pre>
     * Chartboost
     * </pre>
     *
     * <code>.com.qualevio.v1.Chartboost chartboost = 9;</code>
     */
    public Chartboost getChartboost() {
        // Case 9 means network_ holds a field-9 message, so the cast is sound.
        if (networkCase_ == 9) {
            return (Chartboost) network_;
        }
        // Default instance for every other case, including 0.
        return Chartboost.getDefaultInstance();
    }
    /**
     * <pre>
     * Chartboost
     * </pre>
     *
     * <code>.com.qualevio.v1.Chartboost chartboost = 9;</code>
     */
    private void setChartboost(Chartboost value) {
        // Null is refused up front.
        if (value == null) {
            throw new NullPointerException();
        }
        // Replaces the member; the case is set afterwards to 9.
        network_ = value;
        networkCase_ = 9;
    }
    /**
     * <pre>
     * Chartboost
     * </pre>
     *
     * <code>.com.qualevio.v1.Chartboost chartboost = 9;</code>
     */
    private void setChartboost(
            Chartboost.Builder builderForValue) {
        // Builds the builder, so later edits to that builder do not change the stored value.
        network_ = builderForValue.build();
        networkCase_ = 9;
    }
    /**
     * <pre>
     * Chartboost
     * </pre>
     *
     * <code>.com.qualevio.v1.Chartboost chartboost = 9;</code>
     */
    private void mergeChartboost(Chartboost value) {
        // Merges into a held non-default field-9 message; any other state falls to plain
        // assignment.
        if (networkCase_ == 9 &&
                this.network_ != Chartboost.getDefaultInstance()) {
            // The merged copy replaces the held message, which is itself not mutated.
            this.network_ =
                    Chartboost.newBuilder((Chartboost) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Stores value as is.
            this.network_ = value;
        }
        networkCase_ = 9;
    }
    /**
     * <pre>
     * Chartboost
     * </pre>
     *
     * <code>.com.qualevio.v1.Chartboost chartboost = 9;</code>
     */
    private void clearChartboost() {
        // Clears only when 9 is the current case.
        if (networkCase_ == 9) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 10, sent as tag 10 << 3 | 2 = 82.
     */
    public static final int FACEBOOK_FIELD_NUMBER = 10;
    /**
     * <pre>
     * Facebook
     * </pre>
     *
     * <code>.com.qualevio.v1.Facebook facebook = 10;</code>
     */
    public Facebook getFacebook() {
        // Held message under case 10.
        if (networkCase_ == 10) {
            return (Facebook) network_;
        }
        // Default instance otherwise.
        return Facebook.getDefaultInstance();
    }
    /**
     * <pre>
     * Facebook
     * </pre>
     *
     * <code>.com.qualevio.v1.Facebook facebook = 10;</code>
     */
    private void setFacebook(Facebook value) {
        // Null check keeps a failed call from half-updating the oneof.
        if (value == null) {
            throw new NullPointerException();
        }
        // Assigning the value evicts whichever member was there before.
        network_ = value;
        networkCase_ = 10;
    }
    /**
     * <pre>
     * Facebook
     * </pre>
     *
     * <code>.com.qualevio.v1.Facebook facebook = 10;</code>
     */
    private void setFacebook(
            Facebook.Builder builderForValue) {
        // A snapshot of the builder is stored, built before the case changes.
        network_ = builderForValue.build();
        networkCase_ = 10;
    }
    /**
     * <pre>
     * Facebook
     * </pre>
     *
     * <code>.com.qualevio.v1.Facebook facebook = 10;</code>
     */
    private void mergeFacebook(Facebook value) {
        // Example: with case 12 held, this condition is false, so value replaces the field-12
        // message outright.
        if (networkCase_ == 10 &&
                this.network_ != Facebook.getDefaultInstance()) {
            // Value's set fields are merged over a copy of the held field-10 message.
            this.network_ =
                    Facebook.newBuilder((Facebook) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Otherwise value itself becomes the member.
            this.network_ = value;
        }
        networkCase_ = 10;
    }
    /**
     * <pre>
     * Facebook
     * </pre>
     *
     * <code>.com.qualevio.v1.Facebook facebook = 10;</code>
     */
    private void clearFacebook() {
        // No change unless field 10 is held.
        if (networkCase_ == 10) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 11, sent as tag 11 << 3 | 2 = 90.
     */
    public static final int FYBER_FIELD_NUMBER = 11;
    /**
     * <pre>
     * Fyber
     * </pre>
     *
     * <code>.com.qualevio.v1.Fyber fyber = 11;</code>
     */
    public Fyber getFyber() {
        // Returns network_ cast to the field-11 type when case 11 is current.
        if (networkCase_ == 11) {
            return (Fyber) network_;
        }
        // Falls back to the field-11 default instance.
        return Fyber.getDefaultInstance();
    }
    /**
     * <pre>
     * Fyber
     * </pre>
     *
     * <code>.com.qualevio.v1.Fyber fyber = 11;</code>
     */
    private void setFyber(Fyber value) {
        // Refuses null before modifying anything.
        if (value == null) {
            throw new NullPointerException();
        }
        // Value stored first; the case then moves to 11.
        network_ = value;
        networkCase_ = 11;
    }
    /**
     * <pre>
     * Fyber
     * </pre>
     *
     * <code>.com.qualevio.v1.Fyber fyber = 11;</code>
     */
    private void setFyber(
            Fyber.Builder builderForValue) {
        // Built from the builder at call time.
        network_ = builderForValue.build();
        networkCase_ = 11;
    }
    /**
     * <pre>
     * Fyber
     * </pre>
     *
     * <code>.com.qualevio.v1.Fyber fyber = 11;</code>
     */
    private void mergeFyber(Fyber value) {
        // Merges only when a non-default field-11 message is already held.
        if (networkCase_ == 11 &&
                this.network_ != Fyber.getDefaultInstance()) {
            // Merge result replaces the held message via buildPartial.
            this.network_ =
                    Fyber.newBuilder((Fyber) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Replacement when field 11 was not held or held only the default.
            this.network_ = value;
        }
        networkCase_ = 11;
    }
    /**
     * <pre>
     * Fyber
     * </pre>
     *
     * <code>.com.qualevio.v1.Fyber fyber = 11;</code>
     */
    private void clearFyber() {
        // Clears only a held field-11 member.
        if (networkCase_ == 11) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 12, sent as tag 12 << 3 | 2 = 98.
     */
    public static final int INMOBI_FIELD_NUMBER = 12;
    /**
     * <pre>
     * InMobi
     * </pre>
     *
     * <code>.com.qualevio.v1.InMobi inmobi = 12;</code>
     */
    public InMobi getInmobi() {
        // Field-12 message under case 12.
        if (networkCase_ == 12) {
            return (InMobi) network_;
        }
        // Default instance in any other state.
        return InMobi.getDefaultInstance();
    }
    /**
     * <pre>
     * InMobi
     * </pre>
     *
     * <code>.com.qualevio.v1.InMobi inmobi = 12;</code>
     */
    private void setInmobi(InMobi value) {
        // Null is rejected before any slot changes.
        if (value == null) {
            throw new NullPointerException();
        }
        // Overwrites the single slot, dropping any other member.
        network_ = value;
        networkCase_ = 12;
    }
    /**
     * <pre>
     * InMobi
     * </pre>
     *
     * <code>.com.qualevio.v1.InMobi inmobi = 12;</code>
     */
    private void setInmobi(
            InMobi.Builder builderForValue) {
        // A null builder throws at build() with the oneof unchanged.
        network_ = builderForValue.build();
        networkCase_ = 12;
    }
    /**
     * <pre>
     * InMobi
     * </pre>
     *
     * <code>.com.qualevio.v1.InMobi inmobi = 12;</code>
     */
    private void mergeInmobi(InMobi value) {
        // Both the matching case and a non-default held message are needed for a real merge.
        if (networkCase_ == 12 &&
                this.network_ != InMobi.getDefaultInstance()) {
            // The held message is copied into a builder, value is merged in, and the partial build
            // is stored.
            this.network_ =
                    InMobi.newBuilder((InMobi) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Otherwise value becomes the field-12 member unchanged.
            this.network_ = value;
        }
        networkCase_ = 12;
    }
    /**
     * <pre>
     * InMobi
     * </pre>
     *
     * <code>.com.qualevio.v1.InMobi inmobi = 12;</code>
     */
    private void clearInmobi() {
        // Does nothing unless 12 is the current case.
        if (networkCase_ == 12) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 13, sent as tag 13 << 3 | 2 = 106.
     */
    public static final int IRONSOURCE_FIELD_NUMBER = 13;
    /**
     * <pre>
     * IronSource
     * </pre>
     *
     * <code>.com.qualevio.v1.IronSource ironsource = 13;</code>
     */
    public IronSource getIronsource() {
        // Returns the member when case 13 is set.
        if (networkCase_ == 13) {
            return (IronSource) network_;
        }
        // Default instance when some other member or none is held.
        return IronSource.getDefaultInstance();
    }
    /**
     * <pre>
     * IronSource
     * </pre>
     *
     * <code>.com.qualevio.v1.IronSource ironsource = 13;</code>
     */
    private void setIronsource(IronSource value) {
        // Null check precedes the writes.
        if (value == null) {
            throw new NullPointerException();
        }
        // Replaces the slot's content, whatever type it held.
        network_ = value;
        networkCase_ = 13;
    }
    /**
     * <pre>
     * IronSource
     * </pre>
     *
     * <code>.com.qualevio.v1.IronSource ironsource = 13;</code>
     */
    private void setIronsource(
            IronSource.Builder builderForValue) {
        // Stores what the builder builds at this point.
        network_ = builderForValue.build();
        networkCase_ = 13;
    }
    /**
     * <pre>
     * IronSource
     * </pre>
     *
     * <code>.com.qualevio.v1.IronSource ironsource = 13;</code>
     */
    private void mergeIronsource(IronSource value) {
        // Merge path needs field 13 held with a non-default message.
        if (networkCase_ == 13 &&
                this.network_ != IronSource.getDefaultInstance()) {
            // Merged copy stored; the previous field-13 object is left as it was.
            this.network_ =
                    IronSource.newBuilder((IronSource) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Otherwise assigns value directly.
            this.network_ = value;
        }
        networkCase_ = 13;
    }
    /**
     * <pre>
     * IronSource
     * </pre>
     *
     * <code>.com.qualevio.v1.IronSource ironsource = 13;</code>
     */
    private void clearIronsource() {
        // Only a held field-13 member is cleared.
        if (networkCase_ == 13) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 14, sent as tag 14 << 3 | 2 = 114.
     */
    public static final int MINTEGRAL_FIELD_NUMBER = 14;
    /**
     * <pre>
     * Mintegral
     * </pre>
     *
     * <code>.com.qualevio.v1.Mintegral mintegral = 14;</code>
     */
    public Mintegral getMintegral() {
        // The case test guards the cast to the field-14 type.
        if (networkCase_ == 14) {
            return (Mintegral) network_;
        }
        // Field-14 default instance otherwise.
        return Mintegral.getDefaultInstance();
    }
    /**
     * <pre>
     * Mintegral
     * </pre>
     *
     * <code>.com.qualevio.v1.Mintegral mintegral = 14;</code>
     */
    private void setMintegral(Mintegral value) {
        // A null value throws before the oneof changes.
        if (value == null) {
            throw new NullPointerException();
        }
        // Writes the value; the following line makes 14 the current case.
        network_ = value;
        networkCase_ = 14;
    }
    /**
     * <pre>
     * Mintegral
     * </pre>
     *
     * <code>.com.qualevio.v1.Mintegral mintegral = 14;</code>
     */
    private void setMintegral(
            Mintegral.Builder builderForValue) {
        // Built snapshot of the builder.
        network_ = builderForValue.build();
        networkCase_ = 14;
    }
    /**
     * <pre>
     * Mintegral
     * </pre>
     *
     * <code>.com.qualevio.v1.Mintegral mintegral = 14;</code>
     */
    private void mergeMintegral(Mintegral value) {
        // Merges into an existing non-default field-14 message only.
        if (networkCase_ == 14 &&
                this.network_ != Mintegral.getDefaultInstance()) {
            // Value's set fields layered over a copy of the held message.
            this.network_ =
                    Mintegral.newBuilder((Mintegral) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Replacement path.
            this.network_ = value;
        }
        networkCase_ = 14;
    }
    /**
     * <pre>
     * Mintegral
     * </pre>
     *
     * <code>.com.qualevio.v1.Mintegral mintegral = 14;</code>
     */
    private void clearMintegral() {
        // Ignored unless field 14 is the member.
        if (networkCase_ == 14) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 15, sent as tag 15 << 3 | 2 = 122, the last network tag that fits in
     * one varint byte.
     */
    public static final int MOPUB_FIELD_NUMBER = 15;
    /**
     * <pre>
     * MoPub
     * </pre>
     *
     * <code>.com.qualevio.v1.MoPubProvider mopub = 15;</code>
     */
    public MoPubProvider getMopub() {
        // Held field-15 message under case 15.
        if (networkCase_ == 15) {
            return (MoPubProvider) network_;
        }
        // Default instance for any other case.
        return MoPubProvider.getDefaultInstance();
    }
    /**
     * <pre>
     * MoPub
     * </pre>
     *
     * <code>.com.qualevio.v1.MoPubProvider mopub = 15;</code>
     */
    private void setMopub(MoPubProvider value) {
        // Refuses null before touching the oneof.
        if (value == null) {
            throw new NullPointerException();
        }
        // Replaces any previously held member.
        network_ = value;
        networkCase_ = 15;
    }
    /**
     * <pre>
     * MoPub
     * </pre>
     *
     * <code>.com.qualevio.v1.MoPubProvider mopub = 15;</code>
     */
    private void setMopub(
            MoPubProvider.Builder builderForValue) {
        // Stores the builder's built result.
        network_ = builderForValue.build();
        networkCase_ = 15;
    }
    /**
     * <pre>
     * MoPub
     * </pre>
     *
     * <code>.com.qualevio.v1.MoPubProvider mopub = 15;</code>
     */
    private void mergeMopub(MoPubProvider value) {
        // Merges only when case 15 holds a non-default message.
        if (networkCase_ == 15 &&
                this.network_ != MoPubProvider.getDefaultInstance()) {
            // The merged copy becomes the member.
            this.network_ =
                    MoPubProvider.newBuilder((MoPubProvider) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Otherwise stores value directly.
            this.network_ = value;
        }
        networkCase_ = 15;
    }
    /**
     * <pre>
     * MoPub
     * </pre>
     *
     * <code>.com.qualevio.v1.MoPubProvider mopub = 15;</code>
     */
    private void clearMopub() {
        // Clears field 15 only when it is current.
        if (networkCase_ == 15) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 16, sent as tag 16 << 3 | 2 = 130, which needs two varint bytes.
     */
    public static final int MOPUB_MEDIATION_FIELD_NUMBER = 16;
    /**
     * <pre>
     * MoPub Mediation
     * </pre>
     *
     * <code>.com.qualevio.v1.MoPubMediation mopub_mediation = 16;</code>
     */
    public MoPubMediation getMopubMediation() {
        // Returns the member when case 16 is current.
        if (networkCase_ == 16) {
            return (MoPubMediation) network_;
        }
        // Default instance otherwise.
        return MoPubMediation.getDefaultInstance();
    }
    /**
     * <pre>
     * MoPub Mediation
     * </pre>
     *
     * <code>.com.qualevio.v1.MoPubMediation mopub_mediation = 16;</code>
     */
    private void setMopubMediation(MoPubMediation value) {
        // Null is refused first.
        if (value == null) {
            throw new NullPointerException();
        }
        // Evicts any other member, then the case becomes 16.
        network_ = value;
        networkCase_ = 16;
    }
    /**
     * <pre>
     * MoPub Mediation
     * </pre>
     *
     * <code>.com.qualevio.v1.MoPubMediation mopub_mediation = 16;</code>
     */
    private void setMopubMediation(
            MoPubMediation.Builder builderForValue) {
        // Stores the message built from the builder.
        network_ = builderForValue.build();
        networkCase_ = 16;
    }
    /**
     * <pre>
     * MoPub Mediation
     * </pre>
     *
     * <code>.com.qualevio.v1.MoPubMediation mopub_mediation = 16;</code>
     */
    private void mergeMopubMediation(MoPubMediation value) {
        // Real merge only with a held non-default field-16 message.
        if (networkCase_ == 16 &&
                this.network_ != MoPubMediation.getDefaultInstance()) {
            // Copy, merge, then buildPartial; the old object is not modified.
            this.network_ =
                    MoPubMediation.newBuilder((MoPubMediation) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Replacement when merging is not possible.
            this.network_ = value;
        }
        networkCase_ = 16;
    }
    /**
     * <pre>
     * MoPub Mediation
     * </pre>
     *
     * <code>.com.qualevio.v1.MoPubMediation mopub_mediation = 16;</code>
     */
    private void clearMopubMediation() {
        // No-op unless 16 is the current case.
        if (networkCase_ == 16) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 17, sent as tag 17 << 3 | 2 = 138.
     */
    public static final int MYTARGET_FIELD_NUMBER = 17;
    /**
     * <pre>
     * myTarget
     * </pre>
     *
     * <code>.com.qualevio.v1.MyTarget mytarget = 17;</code>
     */
    public MyTarget getMytarget() {
        // Held field-17 message under case 17.
        if (networkCase_ == 17) {
            return (MyTarget) network_;
        }
        // Falls back to the default instance.
        return MyTarget.getDefaultInstance();
    }
    /**
     * <pre>
     * myTarget
     * </pre>
     *
     * <code>.com.qualevio.v1.MyTarget mytarget = 17;</code>
     */
    private void setMytarget(MyTarget value) {
        // Null check before any change.
        if (value == null) {
            throw new NullPointerException();
        }
        // Overwrites the shared slot; the case is set next.
        network_ = value;
        networkCase_ = 17;
    }
    /**
     * <pre>
     * myTarget
     * </pre>
     *
     * <code>.com.qualevio.v1.MyTarget mytarget = 17;</code>
     */
    private void setMytarget(
            MyTarget.Builder builderForValue) {
        // A null builder throws at build() and nothing changes.
        network_ = builderForValue.build();
        networkCase_ = 17;
    }
    /**
     * <pre>
     * myTarget
     * </pre>
     *
     * <code>.com.qualevio.v1.MyTarget mytarget = 17;</code>
     */
    private void mergeMytarget(MyTarget value) {
        // Merges only into an existing non-default field-17 message.
        if (networkCase_ == 17 &&
                this.network_ != MyTarget.getDefaultInstance()) {
            // Stores value merged over a copy of the current message.
            this.network_ =
                    MyTarget.newBuilder((MyTarget) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Stores value directly in every other state.
            this.network_ = value;
        }
        networkCase_ = 17;
    }
    /**
     * <pre>
     * myTarget
     * </pre>
     *
     * <code>.com.qualevio.v1.MyTarget mytarget = 17;</code>
     */
    private void clearMytarget() {
        // Clears only field 17.
        if (networkCase_ == 17) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 18, sent as tag 18 << 3 | 2 = 146.
     */
    public static final int SMAATO_FIELD_NUMBER = 18;
    /**
     * <pre>
     * Smaarto
     * </pre>
     *
     * <code>.com.qualevio.v1.Smaato smaato = 18;</code>
     */
    public Smaato getSmaato() {
        // Cast allowed only under case 18.
        if (networkCase_ == 18) {
            return (Smaato) network_;
        }
        // Default instance when field 18 is not held.
        return Smaato.getDefaultInstance();
    }
    /**
     * <pre>
     * Smaarto
     * </pre>
     *
     * <code>.com.qualevio.v1.Smaato smaato = 18;</code>
     */
    private void setSmaato(Smaato value) {
        // Refuses null up front.
        if (value == null) {
            throw new NullPointerException();
        }
        // Replaces whatever member was set.
        network_ = value;
        networkCase_ = 18;
    }
    /**
     * <pre>
     * Smaarto
     * </pre>
     *
     * <code>.com.qualevio.v1.Smaato smaato = 18;</code>
     */
    private void setSmaato(
            Smaato.Builder builderForValue) {
        // Stores the builder's current build.
        network_ = builderForValue.build();
        networkCase_ = 18;
    }
    /**
     * <pre>
     * Smaarto
     * </pre>
     *
     * <code>.com.qualevio.v1.Smaato smaato = 18;</code>
     */
    private void mergeSmaato(Smaato value) {
        // Merges only when field 18 holds a non-default message.
        if (networkCase_ == 18 &&
                this.network_ != Smaato.getDefaultInstance()) {
            // The merged result replaces the held field-18 message.
            this.network_ =
                    Smaato.newBuilder((Smaato) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Otherwise value becomes the member.
            this.network_ = value;
        }
        networkCase_ = 18;
    }
    /**
     * <pre>
     * Smaarto
     * </pre>
     *
     * <code>.com.qualevio.v1.Smaato smaato = 18;</code>
     */
    private void clearSmaato() {
        // Ignored unless 18 is current.
        if (networkCase_ == 18) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 19, sent as tag 19 << 3 | 2 = 154.
     */
    public static final int TAPJOY_FIELD_NUMBER = 19;
    /**
     * <pre>
     * Tapjoy
     * </pre>
     *
     * <code>.com.qualevio.v1.Tapjoy tapjoy = 19;</code>
     */
    public Tapjoy getTapjoy() {
        // Returns the member under case 19.
        if (networkCase_ == 19) {
            return (Tapjoy) network_;
        }
        // Default instance otherwise.
        return Tapjoy.getDefaultInstance();
    }
    /**
     * <pre>
     * Tapjoy
     * </pre>
     *
     * <code>.com.qualevio.v1.Tapjoy tapjoy = 19;</code>
     */
    private void setTapjoy(Tapjoy value) {
        // Null check before mutation.
        if (value == null) {
            throw new NullPointerException();
        }
        // Stores the value; the case moves to 19 next.
        network_ = value;
        networkCase_ = 19;
    }
    /**
     * <pre>
     * Tapjoy
     * </pre>
     *
     * <code>.com.qualevio.v1.Tapjoy tapjoy = 19;</code>
     */
    private void setTapjoy(
            Tapjoy.Builder builderForValue) {
        // Built from the builder at call time.
        network_ = builderForValue.build();
        networkCase_ = 19;
    }
    /**
     * <pre>
     * Tapjoy
     * </pre>
     *
     * <code>.com.qualevio.v1.Tapjoy tapjoy = 19;</code>
     */
    private void mergeTapjoy(Tapjoy value) {
        // Merge needs a held non-default field-19 message.
        if (networkCase_ == 19 &&
                this.network_ != Tapjoy.getDefaultInstance()) {
            // Value merged over a copy and stored via buildPartial.
            this.network_ =
                    Tapjoy.newBuilder((Tapjoy) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Replacement path.
            this.network_ = value;
        }
        networkCase_ = 19;
    }
    /**
     * <pre>
     * Tapjoy
     * </pre>
     *
     * <code>.com.qualevio.v1.Tapjoy tapjoy = 19;</code>
     */
    private void clearTapjoy() {
        // Only clears a held field-19 member.
        if (networkCase_ == 19) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 20, sent as tag 20 << 3 | 2 = 162.
     */
    public static final int TIKTOK_FIELD_NUMBER = 20;
    /**
     * <pre>
     * TikTok
     * </pre>
     *
     * <code>.com.qualevio.v1.TikTok tiktok = 20;</code>
     */
    public TikTok getTiktok() {
        // Held message under case 20.
        if (networkCase_ == 20) {
            return (TikTok) network_;
        }
        // Falls back to the field-20 default instance.
        return TikTok.getDefaultInstance();
    }
    /**
     * <pre>
     * TikTok
     * </pre>
     *
     * <code>.com.qualevio.v1.TikTok tiktok = 20;</code>
     */
    private void setTiktok(TikTok value) {
        // Rejects null before changing either slot.
        if (value == null) {
            throw new NullPointerException();
        }
        // Replaces any other member held.
        network_ = value;
        networkCase_ = 20;
    }
    /**
     * <pre>
     * TikTok
     * </pre>
     *
     * <code>.com.qualevio.v1.TikTok tiktok = 20;</code>
     */
    private void setTiktok(
            TikTok.Builder builderForValue) {
        // Stores what the builder builds.
        network_ = builderForValue.build();
        networkCase_ = 20;
    }
    /**
     * <pre>
     * TikTok
     * </pre>
     *
     * <code>.com.qualevio.v1.TikTok tiktok = 20;</code>
     */
    private void mergeTiktok(TikTok value) {
        // Merges only when field 20 already holds a non-default message.
        if (networkCase_ == 20 &&
                this.network_ != TikTok.getDefaultInstance()) {
            // Merged copy becomes the member; the prior object is untouched.
            this.network_ =
                    TikTok.newBuilder((TikTok) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Otherwise stores value directly.
            this.network_ = value;
        }
        networkCase_ = 20;
    }
    /**
     * <pre>
     * TikTok
     * </pre>
     *
     * <code>.com.qualevio.v1.TikTok tiktok = 20;</code>
     */
    private void clearTiktok() {
        // No-op unless 20 is current.
        if (networkCase_ == 20) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 21, sent as tag 21 << 3 | 2 = 170.
     */
    public static final int UNITYADS_FIELD_NUMBER = 21;
    /**
     * <pre>
     * UnityAds
     * </pre>
     *
     * <code>.com.qualevio.v1.UnityAds unityads = 21;</code>
     */
    public UnityAds getUnityads() {
        // Member returned under case 21.
        if (networkCase_ == 21) {
            return (UnityAds) network_;
        }
        // Default instance for other cases.
        return UnityAds.getDefaultInstance();
    }
    /**
     * <pre>
     * UnityAds
     * </pre>
     *
     * <code>.com.qualevio.v1.UnityAds unityads = 21;</code>
     */
    private void setUnityads(UnityAds value) {
        // Null is refused first.
        if (value == null) {
            throw new NullPointerException();
        }
        // Overwrites the slot, dropping any other member.
        network_ = value;
        networkCase_ = 21;
    }
    /**
     * <pre>
     * UnityAds
     * </pre>
     *
     * <code>.com.qualevio.v1.UnityAds unityads = 21;</code>
     */
    private void setUnityads(
            UnityAds.Builder builderForValue) {
        // A null builder throws at build() with the oneof unchanged.
        network_ = builderForValue.build();
        networkCase_ = 21;
    }
    /**
     * <pre>
     * UnityAds
     * </pre>
     *
     * <code>.com.qualevio.v1.UnityAds unityads = 21;</code>
     */
    private void mergeUnityads(UnityAds value) {
        // Merges into a held non-default field-21 message only.
        if (networkCase_ == 21 &&
                this.network_ != UnityAds.getDefaultInstance()) {
            // Value's set fields merged over a copy of the held message.
            this.network_ =
                    UnityAds.newBuilder((UnityAds) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Replacement path in every other state.
            this.network_ = value;
        }
        networkCase_ = 21;
    }
    /**
     * <pre>
     * UnityAds
     * </pre>
     *
     * <code>.com.qualevio.v1.UnityAds unityads = 21;</code>
     */
    private void clearUnityads() {
        // Clears only when field 21 is current.
        if (networkCase_ == 21) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Field and case number 22, the highest in the oneof, sent as tag 22 << 3 | 2 = 178.
     */
    public static final int VUNGLE_FIELD_NUMBER = 22;
    /**
     * <pre>
     * Vungle
     * </pre>
     *
     * <code>.com.qualevio.v1.Vungle vungle = 22;</code>
     */
    public Vungle getVungle() {
        // Held field-22 message under case 22.
        if (networkCase_ == 22) {
            return (Vungle) network_;
        }
        // Default instance otherwise.
        return Vungle.getDefaultInstance();
    }
    /**
     * <pre>
     * Vungle
     * </pre>
     *
     * <code>.com.qualevio.v1.Vungle vungle = 22;</code>
     */
    private void setVungle(Vungle value) {
        // Null check precedes the writes.
        if (value == null) {
            throw new NullPointerException();
        }
        // Stores value, evicting any other member; the case becomes 22 next.
        network_ = value;
        networkCase_ = 22;
    }
    /**
     * <pre>
     * Vungle
     * </pre>
     *
     * <code>.com.qualevio.v1.Vungle vungle = 22;</code>
     */
    private void setVungle(
            Vungle.Builder builderForValue) {
        // Stores a message built from the builder.
        network_ = builderForValue.build();
        networkCase_ = 22;
    }
    /**
     * <pre>
     * Vungle
     * </pre>
     *
     * <code>.com.qualevio.v1.Vungle vungle = 22;</code>
     */
    private void mergeVungle(Vungle value) {
        // Merges only with a held non-default field-22 message.
        if (networkCase_ == 22 &&
                this.network_ != Vungle.getDefaultInstance()) {
            // Copy of the held message plus value's set fields, stored via buildPartial.
            this.network_ =
                    Vungle.newBuilder((Vungle) this.network_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Otherwise value becomes the member outright.
            this.network_ = value;
        }
        networkCase_ = 22;
    }
    /**
     * <pre>
     * Vungle
     * </pre>
     *
     * <code>.com.qualevio.v1.Vungle vungle = 22;</code>
     */
    private void clearVungle() {
        // Clears field 22 only when it is the current member.
        if (networkCase_ == 22) {
            networkCase_ = 0;
            network_ = null;
        }
    }

    /**
     * Emits fields in ascending number order and skips absent ones. The set of written fields must
     * match getSerializedSize, because callers size buffers and length prefixes from it.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Field 1 is skipped when it equals PROVIDER_ID_INVALID's number, so a default id adds no
        // bytes; any other number, known or not, is written.
        if (id_ != ProviderID.PROVIDER_ID_INVALID.getNumber()) {
            output.writeEnum(1, id_);
        }
        // Field 2 is written whenever its case is set, even for number 0, which is how explicit
        // presence survives a round trip.
        if (optionalProviderTestModeCase_ == 2) {
            output.writeEnum(2, ((java.lang.Integer) optionalProviderTestMode_));
        }
        // At most one of these twenty branches fires, because networkCase_ holds a single number;
        // writeMessage writes the tag, then the nested length, then the body.
        if (networkCase_ == 3) {
            output.writeMessage(3, (AdColony) network_);
        }
        // Field 4 goes out with tag 34 and a length prefix taken from the nested message's size.
        if (networkCase_ == 4) {
            output.writeMessage(4, (AdMob) network_);
        }
        // Field 5 with tag 42.
        if (networkCase_ == 5) {
            output.writeMessage(5, (Adspot) network_);
        }
        // Field 6 with tag 50.
        if (networkCase_ == 6) {
            output.writeMessage(6, (Amazon) network_);
        }
        // Field 7 with tag 58.
        if (networkCase_ == 7) {
            output.writeMessage(7, (AppLovin) network_);
        }
        // Field 8 with tag 66.
        if (networkCase_ == 8) {
            output.writeMessage(8, (AppLovinMediation) network_);
        }
        // Field 9 with tag 74.
        if (networkCase_ == 9) {
            output.writeMessage(9, (Chartboost) network_);
        }
        // Field 10 with tag 82.
        if (networkCase_ == 10) {
            output.writeMessage(10, (Facebook) network_);
        }
        // Field 11 with tag 90.
        if (networkCase_ == 11) {
            output.writeMessage(11, (Fyber) network_);
        }
        // Field 12 with tag 98.
        if (networkCase_ == 12) {
            output.writeMessage(12, (InMobi) network_);
        }
        // Field 13 with tag 106.
        if (networkCase_ == 13) {
            output.writeMessage(13, (IronSource) network_);
        }
        // Field 14 with tag 114.
        if (networkCase_ == 14) {
            output.writeMessage(14, (Mintegral) network_);
        }
        // Field 15 with tag 122, still a one-byte tag.
        if (networkCase_ == 15) {
            output.writeMessage(15, (MoPubProvider) network_);
        }
        // Field 16 with tag 130, the first member whose tag takes two bytes.
        if (networkCase_ == 16) {
            output.writeMessage(16, (MoPubMediation) network_);
        }
        // Field 17 with tag 138.
        if (networkCase_ == 17) {
            output.writeMessage(17, (MyTarget) network_);
        }
        // Field 18 with tag 146.
        if (networkCase_ == 18) {
            output.writeMessage(18, (Smaato) network_);
        }
        // Field 19 with tag 154.
        if (networkCase_ == 19) {
            output.writeMessage(19, (Tapjoy) network_);
        }
        // Field 20 with tag 162.
        if (networkCase_ == 20) {
            output.writeMessage(20, (TikTok) network_);
        }
        // Field 21 with tag 170.
        if (networkCase_ == 21) {
            output.writeMessage(21, (UnityAds) network_);
        }
        // Field 22 with tag 178.
        if (networkCase_ == 22) {
            output.writeMessage(22, (Vungle) network_);
        }
    }

    public int getSerializedSize() {
        // The byte count is cached in memoizedSerializedSize, and -1 means it has not been
        // computed yet.
        int size = memoizedSerializedSize;
        // A cached value is returned at once; none of the private setters reset it, so it stays
        // valid only while the fields no longer change.
        if (size != -1) return size;

        size = 0;
        // Uses the same condition as writeTo, so an invalid id contributes zero bytes.
        if (id_ != ProviderID.PROVIDER_ID_INVALID.getNumber()) {
            // Example: id number 5 costs one tag byte plus one value byte, 2 in total. A negative
            // number is encoded as a ten-byte varint, giving 11.
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(1, id_);
        }
        // Counted whenever the case is 2, matching writeTo; a mode of number 0 still costs 2
        // bytes.
        if (optionalProviderTestModeCase_ == 2) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(2, ((java.lang.Integer) optionalProviderTestMode_));
        }
        // Example: an empty field-3 message costs one tag byte (26) plus one length byte of 0, so
        // 2 bytes.
        if (networkCase_ == 3) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(3, (AdColony) network_);
        }
        // Tag, length varint and body of the field-4 message.
        if (networkCase_ == 4) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, (AdMob) network_);
        }
        // Same sizing for field 5.
        if (networkCase_ == 5) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, (Adspot) network_);
        }
        // Same sizing for field 6.
        if (networkCase_ == 6) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(6, (Amazon) network_);
        }
        // Same sizing for field 7.
        if (networkCase_ == 7) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(7, (AppLovin) network_);
        }
        // Same sizing for field 8.
        if (networkCase_ == 8) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(8, (AppLovinMediation) network_);
        }
        // Same sizing for field 9.
        if (networkCase_ == 9) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(9, (Chartboost) network_);
        }
        // Same sizing for field 10.
        if (networkCase_ == 10) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(10, (Facebook) network_);
        }
        // Same sizing for field 11.
        if (networkCase_ == 11) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(11, (Fyber) network_);
        }
        // Same sizing for field 12.
        if (networkCase_ == 12) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(12, (InMobi) network_);
        }
        // Same sizing for field 13.
        if (networkCase_ == 13) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(13, (IronSource) network_);
        }
        // Same sizing for field 14.
        if (networkCase_ == 14) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(14, (Mintegral) network_);
        }
        // Field 15's tag 122 is below 128, so it takes one byte.
        if (networkCase_ == 15) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(15, (MoPubProvider) network_);
        }
        // Field 16's tag 130 is above 127, so two tag bytes are counted; an empty field-16 message
        // therefore adds 2 + 1 = 3 bytes.
        if (networkCase_ == 16) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(16, (MoPubMediation) network_);
        }
        // Two tag bytes plus length and body for field 17.
        if (networkCase_ == 17) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(17, (MyTarget) network_);
        }
        // Two tag bytes plus length and body for field 18.
        if (networkCase_ == 18) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(18, (Smaato) network_);
        }
        // Two tag bytes plus length and body for field 19.
        if (networkCase_ == 19) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(19, (Tapjoy) network_);
        }
        // Two tag bytes plus length and body for field 20.
        if (networkCase_ == 20) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(20, (TikTok) network_);
        }
        // Two tag bytes plus length and body for field 21.
        if (networkCase_ == 21) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(21, (UnityAds) network_);
        }
        // Two tag bytes plus length and body for field 22.
        if (networkCase_ == 22) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(22, (Vungle) network_);
        }
        // Stores the total so later calls, including those made by writeMessage in an enclosing
        // message, skip the walk.
        memoizedSerializedSize = size;
        return size;
    }

    public static Provider parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Delegates to the runtime with the frozen default as prototype; malformed bytes raise
        // InvalidProtocolBufferException.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Provider parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Same, with an extension registry passed through to the nested parses.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Provider parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Parses a whole byte array as one Provider.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Provider parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Byte-array form with an extension registry.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Provider parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads the stream to its end as a single message.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Provider parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        // Stream form with an extension registry.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Provider parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length first and then exactly that many bytes, so several messages can
        // follow each other in one stream.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Provider parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        // Length-prefixed form with an extension registry.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Provider parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        // Parses from an already open CodedInputStream.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Provider parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        // CodedInputStream form with an extension registry.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // Starts from the default instance, so a new builder has every field unset.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Provider prototype) {
        // Copies the prototype's set fields onto a fresh builder; the prototype itself is not
        // changed.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * 广告源
     * </pre>
     *
     * Protobuf type {@code com.qualevio.v1.Provider}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Provider, Builder> implements
            // @@protoc_insertion_point(builder_implements:com.qualevio.v1.Provider)
            ProviderOrBuilder {
        // Construct using com.qualevio.v1.Provider.newBuilder()
        private Builder() {
            // Binds the builder to the default instance; the first mutating call's copyOnWrite
            // swaps in a private copy, so the shared default is never written.
            super(DEFAULT_INSTANCE);
        }

        public OptionalProviderTestModeCase
        getOptionalProviderTestModeCase() {
            // Reads the working instance directly; reads never trigger a copy.
            return instance.getOptionalProviderTestModeCase();
        }

        public Builder clearOptionalProviderTestMode() {
            // copyOnWrite comes before every mutation so that a message already returned by
            // build() stays unchanged when the builder keeps being used.
            copyOnWrite();
            // Empties the field-2 slot of the working copy.
            instance.clearOptionalProviderTestMode();
            return this;
        }

        public NetworkCase
        getNetworkCase() {
            // Reports which network member the working copy holds.
            return instance.getNetworkCase();
        }

        public Builder clearNetwork() {
            // Copies first, then drops whatever network member is held.
            copyOnWrite();
            instance.clearNetwork();
            return this;
        }


        /**
         * <pre>
         * 广告源 ID
         * </pre>
         *
         * <code>.com.qualevio.v1.ProviderID id = 1;</code>
         */
        public int getIdValue() {
            // Raw number, unknown values included.
            return instance.getIdValue();
        }
        /**
         * <pre>
         * 广告源 ID
         * </pre>
         *
         * <code>.com.qualevio.v1.ProviderID id = 1;</code>
         */
        public Builder setIdValue(int value) {
            // Copy before write, as in every mutator of this builder.
            copyOnWrite();
            // Any int is accepted here, including numbers ProviderID does not define.
            instance.setIdValue(value);
            return this;
        }
        /**
         * <pre>
         * 广告源 ID
         * </pre>
         *
         * <code>.com.qualevio.v1.ProviderID id = 1;</code>
         */
        public ProviderID getId() {
            // Unknown numbers read as UNRECOGNIZED.
            return instance.getId();
        }
        /**
         * <pre>
         * 广告源 ID
         * </pre>
         *
         * <code>.com.qualevio.v1.ProviderID id = 1;</code>
         */
        public Builder setId(ProviderID value) {
            copyOnWrite();
            // Throws on null after copyOnWrite has already run, leaving the copied instance
            // unchanged.
            instance.setId(value);
            return this;
        }
        /**
         * <pre>
         * 广告源 ID
         * </pre>
         *
         * <code>.com.qualevio.v1.ProviderID id = 1;</code>
         */
        public Builder clearId() {
            copyOnWrite();
            // Resets id to 0, which the merge visit counts as absent.
            instance.clearId();
            return this;
        }

        /**
         * <pre>
         * 是否是测试模式
         * </pre>
         *
         * <code>.com.qualevio.v1.ProviderTestMode provider_test_mode = 2;</code>
         */
        public int getProviderTestModeValue() {
            // 0 both when unset and when set to number 0.
            return instance.getProviderTestModeValue();
        }
        /**
         * <pre>
         * 是否是测试模式
         * </pre>
         *
         * <code>.com.qualevio.v1.ProviderTestMode provider_test_mode = 2;</code>
         */
        public Builder setProviderTestModeValue(int value) {
            copyOnWrite();
            // Marks field 2 present with any int value.
            instance.setProviderTestModeValue(value);
            return this;
        }
        /**
         * <pre>
         * 是否是测试模式
         * </pre>
         *
         * <code>.com.qualevio.v1.ProviderTestMode provider_test_mode = 2;</code>
         */
        public ProviderTestMode getProviderTestMode() {
            // Falls back to PROVIDER_TEST_MODE_INVALID when unset.
            return instance.getProviderTestMode();
        }
        /**
         * <pre>
         * 是否是测试模式
         * </pre>
         *
         * <code>.com.qualevio.v1.ProviderTestMode provider_test_mode = 2;</code>
         */
        public Builder setProviderTestMode(ProviderTestMode value) {
            copyOnWrite();
            // Null throws without changing the mode.
            instance.setProviderTestMode(value);
            return this;
        }
        /**
         * <pre>
         * 是否是测试模式
         * </pre>
         *
         * <code>.com.qualevio.v1.ProviderTestMode provider_test_mode = 2;</code>
         */
        public Builder clearProviderTestMode() {
            copyOnWrite();
            // No-op on the copy if no mode is set.
            instance.clearProviderTestMode();
            return this;
        }

        /**
         * <pre>
         * AdColony
         * </pre>
         *
         * <code>.com.qualevio.v1.AdColony adcolony = 3;</code>
         */
        public AdColony getAdcolony() {
            // Field 3 of the working instance, or its default instance.
            return instance.getAdcolony();
        }
        /**
         * <pre>
         * AdColony
         * </pre>
         *
         * <code>.com.qualevio.v1.AdColony adcolony = 3;</code>
         */
        public Builder setAdcolony(AdColony value) {
            copyOnWrite();
            // Replaces any other network member on the copy.
            instance.setAdcolony(value);
            return this;
        }
        /**
         * <pre>
         * AdColony
         * </pre>
         *
         * <code>.com.qualevio.v1.AdColony adcolony = 3;</code>
         */
        public Builder setAdcolony(
                AdColony.Builder builderForValue) {
            copyOnWrite();
            // Builds the given builder and stores the result.
            instance.setAdcolony(builderForValue);
            return this;
        }
        /**
         * <pre>
         * AdColony
         * </pre>
         *
         * <code>.com.qualevio.v1.AdColony adcolony = 3;</code>
         */
        public Builder mergeAdcolony(AdColony value) {
            copyOnWrite();
            // Merges into a held field-3 message or replaces the member, as the instance method
            // decides.
            instance.mergeAdcolony(value);
            return this;
        }
        /**
         * <pre>
         * AdColony
         * </pre>
         *
         * <code>.com.qualevio.v1.AdColony adcolony = 3;</code>
         */
        public Builder clearAdcolony() {
            copyOnWrite();
            // Clears only if field 3 is current.
            instance.clearAdcolony();
            return this;
        }

        /**
         * <pre>
         * AdMob
         * </pre>
         *
         * <code>.com.qualevio.v1.AdMob admob = 4;</code>
         */
        public AdMob getAdmob() {
            // Field 4 or its default instance.
            return instance.getAdmob();
        }
        /**
         * <pre>
         * AdMob
         * </pre>
         *
         * <code>.com.qualevio.v1.AdMob admob = 4;</code>
         */
        public Builder setAdmob(AdMob value) {
            copyOnWrite();
            // Replaces the network member with field 4.
            instance.setAdmob(value);
            return this;
        }
        /**
         * <pre>
         * AdMob
         * </pre>
         *
         * <code>.com.qualevio.v1.AdMob admob = 4;</code>
         */
        public Builder setAdmob(
                AdMob.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-4 message.
            instance.setAdmob(builderForValue);
            return this;
        }
        /**
         * <pre>
         * AdMob
         * </pre>
         *
         * <code>.com.qualevio.v1.AdMob admob = 4;</code>
         */
        public Builder mergeAdmob(AdMob value) {
            copyOnWrite();
            // Merge-or-replace for field 4.
            instance.mergeAdmob(value);
            return this;
        }
        /**
         * <pre>
         * AdMob
         * </pre>
         *
         * <code>.com.qualevio.v1.AdMob admob = 4;</code>
         */
        public Builder clearAdmob() {
            copyOnWrite();
            // Clears field 4 only when held.
            instance.clearAdmob();
            return this;
        }

        /**
         * <pre>
         * AdSpot (1)
         * </pre>
         *
         * <code>.com.qualevio.v1.Adspot adspot = 5;</code>
         */
        public Adspot getAdspot() {
            // Field 5 or its default instance.
            return instance.getAdspot();
        }
        /**
         * <pre>
         * AdSpot (1)
         * </pre>
         *
         * <code>.com.qualevio.v1.Adspot adspot = 5;</code>
         */
        public Builder setAdspot(Adspot value) {
            copyOnWrite();
            // Makes field 5 the member.
            instance.setAdspot(value);
            return this;
        }
        /**
         * <pre>
         * AdSpot (1)
         * </pre>
         *
         * <code>.com.qualevio.v1.Adspot adspot = 5;</code>
         */
        public Builder setAdspot(
                Adspot.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-5 message.
            instance.setAdspot(builderForValue);
            return this;
        }
        /**
         * <pre>
         * AdSpot (1)
         * </pre>
         *
         * <code>.com.qualevio.v1.Adspot adspot = 5;</code>
         */
        public Builder mergeAdspot(Adspot value) {
            copyOnWrite();
            // Merge-or-replace for field 5.
            instance.mergeAdspot(value);
            return this;
        }
        /**
         * <pre>
         * AdSpot (1)
         * </pre>
         *
         * <code>.com.qualevio.v1.Adspot adspot = 5;</code>
         */
        public Builder clearAdspot() {
            copyOnWrite();
            // Clears field 5 only when held.
            instance.clearAdspot();
            return this;
        }

        /**
         * <pre>
         * Amazon
         * </pre>
         *
         * <code>.com.qualevio.v1.Amazon amazon = 6;</code>
         */
        public Amazon getAmazon() {
            // Field 6 or its default instance.
            return instance.getAmazon();
        }
        /**
         * <pre>
         * Amazon
         * </pre>
         *
         * <code>.com.qualevio.v1.Amazon amazon = 6;</code>
         */
        public Builder setAmazon(Amazon value) {
            copyOnWrite();
            // Makes field 6 the member.
            instance.setAmazon(value);
            return this;
        }
        /**
         * <pre>
         * Amazon
         * </pre>
         *
         * <code>.com.qualevio.v1.Amazon amazon = 6;</code>
         */
        public Builder setAmazon(
                Amazon.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-6 message.
            instance.setAmazon(builderForValue);
            return this;
        }
        /**
         * <pre>
         * Amazon
         * </pre>
         *
         * <code>.com.qualevio.v1.Amazon amazon = 6;</code>
         */
        public Builder mergeAmazon(Amazon value) {
            copyOnWrite();
            // Merge-or-replace for field 6.
            instance.mergeAmazon(value);
            return this;
        }
        /**
         * <pre>
         * Amazon
         * </pre>
         *
         * <code>.com.qualevio.v1.Amazon amazon = 6;</code>
         */
        public Builder clearAmazon() {
            copyOnWrite();
            // Clears field 6 only when held.
            instance.clearAmazon();
            return this;
        }

        /**
         * <pre>
         * AppLovin
         * </pre>
         *
         * <code>.com.qualevio.v1.AppLovin applovin = 7;</code>
         */
        public AppLovin getApplovin() {
            // Field 7 or its default instance.
            return instance.getApplovin();
        }
        /**
         * <pre>
         * AppLovin
         * </pre>
         *
         * <code>.com.qualevio.v1.AppLovin applovin = 7;</code>
         */
        public Builder setApplovin(AppLovin value) {
            copyOnWrite();
            // Makes field 7 the member.
            instance.setApplovin(value);
            return this;
        }
        /**
         * <pre>
         * AppLovin
         * </pre>
         *
         * <code>.com.qualevio.v1.AppLovin applovin = 7;</code>
         */
        public Builder setApplovin(
                AppLovin.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-7 message.
            instance.setApplovin(builderForValue);
            return this;
        }
        /**
         * <pre>
         * AppLovin
         * </pre>
         *
         * <code>.com.qualevio.v1.AppLovin applovin = 7;</code>
         */
        public Builder mergeApplovin(AppLovin value) {
            copyOnWrite();
            // Merge-or-replace for field 7.
            instance.mergeApplovin(value);
            return this;
        }
        /**
         * <pre>
         * AppLovin
         * </pre>
         *
         * <code>.com.qualevio.v1.AppLovin applovin = 7;</code>
         */
        public Builder clearApplovin() {
            copyOnWrite();
            // Clears field 7 only when held.
            instance.clearApplovin();
            return this;
        }

        /**
         * <pre>
         * AppLovin Mediation
         * </pre>
         *
         * <code>.com.qualevio.v1.AppLovinMediation applovin_mediation = 8;</code>
         */
        public AppLovinMediation getApplovinMediation() {
            // Field 8 or its default instance.
            return instance.getApplovinMediation();
        }
        /**
         * <pre>
         * AppLovin Mediation
         * </pre>
         *
         * <code>.com.qualevio.v1.AppLovinMediation applovin_mediation = 8;</code>
         */
        public Builder setApplovinMediation(AppLovinMediation value) {
            copyOnWrite();
            // Makes field 8 the member.
            instance.setApplovinMediation(value);
            return this;
        }
        /**
         * <pre>
         * AppLovin Mediation
         * </pre>
         *
         * <code>.com.qualevio.v1.AppLovinMediation applovin_mediation = 8;</code>
         */
        public Builder setApplovinMediation(
                AppLovinMediation.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-8 message.
            instance.setApplovinMediation(builderForValue);
            return this;
        }
        /**
         * <pre>
         * AppLovin Mediation
         * </pre>
         *
         * <code>.com.qualevio.v1.AppLovinMediation applovin_mediation = 8;</code>
         */
        public Builder mergeApplovinMediation(AppLovinMediation value) {
            copyOnWrite();
            // Merge-or-replace for field 8.
            instance.mergeApplovinMediation(value);
            return this;
        }
        /**
         * <pre>
         * AppLovin Mediation
         * </pre>
         *
         * <code>.com.qualevio.v1.AppLovinMediation applovin_mediation = 8;</code>
         */
        public Builder clearApplovinMediation() {
            copyOnWrite();
            // Clears field 8 only when held.
            instance.clearApplovinMediation();
            return this;
        }

        /**
         * <pre>
         * Chartboost
         * </pre>
         *
         * <code>.com.qualevio.v1.Chartboost chartboost = 9;</code>
         */
        public Chartboost getChartboost() {
            // Field 9 or its default instance.
            return instance.getChartboost();
        }
        /**
         * <pre>
         * Chartboost
         * </pre>
         *
         * <code>.com.qualevio.v1.Chartboost chartboost = 9;</code>
         */
        public Builder setChartboost(Chartboost value) {
            copyOnWrite();
            // Makes field 9 the member.
            instance.setChartboost(value);
            return this;
        }
        /**
         * <pre>
         * Chartboost
         * </pre>
         *
         * <code>.com.qualevio.v1.Chartboost chartboost = 9;</code>
         */
        public Builder setChartboost(
                Chartboost.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-9 message.
            instance.setChartboost(builderForValue);
            return this;
        }
        /**
         * <pre>
         * Chartboost
         * </pre>
         *
         * <code>.com.qualevio.v1.Chartboost chartboost = 9;</code>
         */
        public Builder mergeChartboost(Chartboost value) {
            copyOnWrite();
            // Merge-or-replace for field 9.
            instance.mergeChartboost(value);
            return this;
        }
        /**
         * <pre>
         * Chartboost
         * </pre>
         *
         * <code>.com.qualevio.v1.Chartboost chartboost = 9;</code>
         */
        public Builder clearChartboost() {
            copyOnWrite();
            // Clears field 9 only when held.
            instance.clearChartboost();
            return this;
        }

        /**
         * <pre>
         * Facebook
         * </pre>
         *
         * <code>.com.qualevio.v1.Facebook facebook = 10;</code>
         */
        public Facebook getFacebook() {
            // Field 10 or its default instance.
            return instance.getFacebook();
        }
        /**
         * <pre>
         * Facebook
         * </pre>
         *
         * <code>.com.qualevio.v1.Facebook facebook = 10;</code>
         */
        public Builder setFacebook(Facebook value) {
            copyOnWrite();
            // Makes field 10 the member.
            instance.setFacebook(value);
            return this;
        }
        /**
         * <pre>
         * Facebook
         * </pre>
         *
         * <code>.com.qualevio.v1.Facebook facebook = 10;</code>
         */
        public Builder setFacebook(
                Facebook.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-10 message.
            instance.setFacebook(builderForValue);
            return this;
        }
        /**
         * <pre>
         * Facebook
         * </pre>
         *
         * <code>.com.qualevio.v1.Facebook facebook = 10;</code>
         */
        public Builder mergeFacebook(Facebook value) {
            copyOnWrite();
            // Merge-or-replace for field 10.
            instance.mergeFacebook(value);
            return this;
        }
        /**
         * <pre>
         * Facebook
         * </pre>
         *
         * <code>.com.qualevio.v1.Facebook facebook = 10;</code>
         */
        public Builder clearFacebook() {
            copyOnWrite();
            // Clears field 10 only when held.
            instance.clearFacebook();
            return this;
        }

        /**
         * <pre>
         * Fyber
         * </pre>
         *
         * <code>.com.qualevio.v1.Fyber fyber = 11;</code>
         */
        public Fyber getFyber() {
            // Field 11 or its default instance.
            return instance.getFyber();
        }
        /**
         * <pre>
         * Fyber
         * </pre>
         *
         * <code>.com.qualevio.v1.Fyber fyber = 11;</code>
         */
        public Builder setFyber(Fyber value) {
            copyOnWrite();
            // Makes field 11 the member.
            instance.setFyber(value);
            return this;
        }
        /**
         * <pre>
         * Fyber
         * </pre>
         *
         * <code>.com.qualevio.v1.Fyber fyber = 11;</code>
         */
        public Builder setFyber(
                Fyber.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-11 message.
            instance.setFyber(builderForValue);
            return this;
        }
        /**
         * <pre>
         * Fyber
         * </pre>
         *
         * <code>.com.qualevio.v1.Fyber fyber = 11;</code>
         */
        public Builder mergeFyber(Fyber value) {
            copyOnWrite();
            // Merge-or-replace for field 11.
            instance.mergeFyber(value);
            return this;
        }
        /**
         * <pre>
         * Fyber
         * </pre>
         *
         * <code>.com.qualevio.v1.Fyber fyber = 11;</code>
         */
        public Builder clearFyber() {
            copyOnWrite();
            // Clears field 11 only when held.
            instance.clearFyber();
            return this;
        }

        /**
         * <pre>
         * InMobi
         * </pre>
         *
         * <code>.com.qualevio.v1.InMobi inmobi = 12;</code>
         */
        public InMobi getInmobi() {
            // Field 12 or its default instance.
            return instance.getInmobi();
        }
        /**
         * <pre>
         * InMobi
         * </pre>
         *
         * <code>.com.qualevio.v1.InMobi inmobi = 12;</code>
         */
        public Builder setInmobi(InMobi value) {
            copyOnWrite();
            // Makes field 12 the member.
            instance.setInmobi(value);
            return this;
        }
        /**
         * <pre>
         * InMobi
         * </pre>
         *
         * <code>.com.qualevio.v1.InMobi inmobi = 12;</code>
         */
        public Builder setInmobi(
                InMobi.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-12 message.
            instance.setInmobi(builderForValue);
            return this;
        }
        /**
         * <pre>
         * InMobi
         * </pre>
         *
         * <code>.com.qualevio.v1.InMobi inmobi = 12;</code>
         */
        public Builder mergeInmobi(InMobi value) {
            copyOnWrite();
            // Merge-or-replace for field 12.
            instance.mergeInmobi(value);
            return this;
        }
        /**
         * <pre>
         * InMobi
         * </pre>
         *
         * <code>.com.qualevio.v1.InMobi inmobi = 12;</code>
         */
        public Builder clearInmobi() {
            copyOnWrite();
            // Clears field 12 only when held.
            instance.clearInmobi();
            return this;
        }

        /**
         * <pre>
         * IronSource
         * </pre>
         *
         * <code>.com.qualevio.v1.IronSource ironsource = 13;</code>
         */
        public IronSource getIronsource() {
            // Field 13 or its default instance.
            return instance.getIronsource();
        }
        /**
         * <pre>
         * IronSource
         * </pre>
         *
         * <code>.com.qualevio.v1.IronSource ironsource = 13;</code>
         */
        public Builder setIronsource(IronSource value) {
            copyOnWrite();
            // Makes field 13 the member.
            instance.setIronsource(value);
            return this;
        }
        /**
         * <pre>
         * IronSource
         * </pre>
         *
         * <code>.com.qualevio.v1.IronSource ironsource = 13;</code>
         */
        public Builder setIronsource(
                IronSource.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-13 message.
            instance.setIronsource(builderForValue);
            return this;
        }
        /**
         * <pre>
         * IronSource
         * </pre>
         *
         * <code>.com.qualevio.v1.IronSource ironsource = 13;</code>
         */
        public Builder mergeIronsource(IronSource value) {
            copyOnWrite();
            // Merge-or-replace for field 13.
            instance.mergeIronsource(value);
            return this;
        }
        /**
         * <pre>
         * IronSource
         * </pre>
         *
         * <code>.com.qualevio.v1.IronSource ironsource = 13;</code>
         */
        public Builder clearIronsource() {
            copyOnWrite();
            // Clears field 13 only when held.
            instance.clearIronsource();
            return this;
        }

        /**
         * <pre>
         * Mintegral
         * </pre>
         *
         * <code>.com.qualevio.v1.Mintegral mintegral = 14;</code>
         */
        public Mintegral getMintegral() {
            // Field 14 or its default instance.
            return instance.getMintegral();
        }
        /**
         * <pre>
         * Mintegral
         * </pre>
         *
         * <code>.com.qualevio.v1.Mintegral mintegral = 14;</code>
         */
        public Builder setMintegral(Mintegral value) {
            copyOnWrite();
            // Makes field 14 the member.
            instance.setMintegral(value);
            return this;
        }
        /**
         * <pre>
         * Mintegral
         * </pre>
         *
         * <code>.com.qualevio.v1.Mintegral mintegral = 14;</code>
         */
        public Builder setMintegral(
                Mintegral.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-14 message.
            instance.setMintegral(builderForValue);
            return this;
        }
        /**
         * <pre>
         * Mintegral
         * </pre>
         *
         * <code>.com.qualevio.v1.Mintegral mintegral = 14;</code>
         */
        public Builder mergeMintegral(Mintegral value) {
            copyOnWrite();
            // Merge-or-replace for field 14.
            instance.mergeMintegral(value);
            return this;
        }
        /**
         * <pre>
         * Mintegral
         * </pre>
         *
         * <code>.com.qualevio.v1.Mintegral mintegral = 14;</code>
         */
        public Builder clearMintegral() {
            copyOnWrite();
            // Clears field 14 only when held.
            instance.clearMintegral();
            return this;
        }

        /**
         * <pre>
         * MoPub
         * </pre>
         *
         * <code>.com.qualevio.v1.MoPubProvider mopub = 15;</code>
         */
        public MoPubProvider getMopub() {
            // Field 15 or its default instance.
            return instance.getMopub();
        }
        /**
         * <pre>
         * MoPub
         * </pre>
         *
         * <code>.com.qualevio.v1.MoPubProvider mopub = 15;</code>
         */
        public Builder setMopub(MoPubProvider value) {
            copyOnWrite();
            // Makes field 15 the member.
            instance.setMopub(value);
            return this;
        }
        /**
         * <pre>
         * MoPub
         * </pre>
         *
         * <code>.com.qualevio.v1.MoPubProvider mopub = 15;</code>
         */
        public Builder setMopub(
                MoPubProvider.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-15 message.
            instance.setMopub(builderForValue);
            return this;
        }
        /**
         * <pre>
         * MoPub
         * </pre>
         *
         * <code>.com.qualevio.v1.MoPubProvider mopub = 15;</code>
         */
        public Builder mergeMopub(MoPubProvider value) {
            copyOnWrite();
            // Merge-or-replace for field 15.
            instance.mergeMopub(value);
            return this;
        }
        /**
         * <pre>
         * MoPub
         * </pre>
         *
         * <code>.com.qualevio.v1.MoPubProvider mopub = 15;</code>
         */
        public Builder clearMopub() {
            copyOnWrite();
            // Clears field 15 only when held.
            instance.clearMopub();
            return this;
        }

        /**
         * <pre>
         * MoPub Mediation
         * </pre>
         *
         * <code>.com.qualevio.v1.MoPubMediation mopub_mediation = 16;</code>
         */
        public MoPubMediation getMopubMediation() {
            // Field 16 or its default instance.
            return instance.getMopubMediation();
        }
        /**
         * <pre>
         * MoPub Mediation
         * </pre>
         *
         * <code>.com.qualevio.v1.MoPubMediation mopub_mediation = 16;</code>
         */
        public Builder setMopubMediation(MoPubMediation value) {
            copyOnWrite();
            // Makes field 16 the member.
            instance.setMopubMediation(value);
            return this;
        }
        /**
         * <pre>
         * MoPub Mediation
         * </pre>
         *
         * <code>.com.qualevio.v1.MoPubMediation mopub_mediation = 16;</code>
         */
        public Builder setMopubMediation(
                MoPubMediation.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-16 message.
            instance.setMopubMediation(builderForValue);
            return this;
        }
        /**
         * <pre>
         * MoPub Mediation
         * </pre>
         *
         * <code>.com.qualevio.v1.MoPubMediation mopub_mediation = 16;</code>
         */
        public Builder mergeMopubMediation(MoPubMediation value) {
            copyOnWrite();
            // Merge-or-replace for field 16.
            instance.mergeMopubMediation(value);
            return this;
        }
        /**
         * <pre>
         * MoPub Mediation
         * </pre>
         *
         * <code>.com.qualevio.v1.MoPubMediation mopub_mediation = 16;</code>
         */
        public Builder clearMopubMediation() {
            copyOnWrite();
            // Clears field 16 only when held.
            instance.clearMopubMediation();
            return this;
        }

        /**
         * <pre>
         * myTarget
         * </pre>
         *
         * <code>.com.qualevio.v1.MyTarget mytarget = 17;</code>
         */
        public MyTarget getMytarget() {
            // Field 17 or its default instance.
            return instance.getMytarget();
        }
        /**
         * <pre>
         * myTarget
         * </pre>
         *
         * <code>.com.qualevio.v1.MyTarget mytarget = 17;</code>
         */
        public Builder setMytarget(MyTarget value) {
            copyOnWrite();
            // Makes field 17 the member.
            instance.setMytarget(value);
            return this;
        }
        /**
         * <pre>
         * myTarget
         * </pre>
         *
         * <code>.com.qualevio.v1.MyTarget mytarget = 17;</code>
         */
        public Builder setMytarget(
                MyTarget.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-17 message.
            instance.setMytarget(builderForValue);
            return this;
        }
        /**
         * <pre>
         * myTarget
         * </pre>
         *
         * <code>.com.qualevio.v1.MyTarget mytarget = 17;</code>
         */
        public Builder mergeMytarget(MyTarget value) {
            copyOnWrite();
            // Merge-or-replace for field 17.
            instance.mergeMytarget(value);
            return this;
        }
        /**
         * <pre>
         * myTarget
         * </pre>
         *
         * <code>.com.qualevio.v1.MyTarget mytarget = 17;</code>
         */
        public Builder clearMytarget() {
            copyOnWrite();
            // Clears field 17 only when held.
            instance.clearMytarget();
            return this;
        }

        /**
         * <pre>
         * Smaarto
         * </pre>
         *
         * <code>.com.qualevio.v1.Smaato smaato = 18;</code>
         */
        public Smaato getSmaato() {
            // Field 18 or its default instance.
            return instance.getSmaato();
        }
        /**
         * <pre>
         * Smaarto
         * </pre>
         *
         * <code>.com.qualevio.v1.Smaato smaato = 18;</code>
         */
        public Builder setSmaato(Smaato value) {
            copyOnWrite();
            // Makes field 18 the member.
            instance.setSmaato(value);
            return this;
        }
        /**
         * <pre>
         * Smaarto
         * </pre>
         *
         * <code>.com.qualevio.v1.Smaato smaato = 18;</code>
         */
        public Builder setSmaato(
                Smaato.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-18 message.
            instance.setSmaato(builderForValue);
            return this;
        }
        /**
         * <pre>
         * Smaarto
         * </pre>
         *
         * <code>.com.qualevio.v1.Smaato smaato = 18;</code>
         */
        public Builder mergeSmaato(Smaato value) {
            copyOnWrite();
            // Merge-or-replace for field 18.
            instance.mergeSmaato(value);
            return this;
        }
        /**
         * <pre>
         * Smaarto
         * </pre>
         *
         * <code>.com.qualevio.v1.Smaato smaato = 18;</code>
         */
        public Builder clearSmaato() {
            copyOnWrite();
            // Clears field 18 only when held.
            instance.clearSmaato();
            return this;
        }

        /**
         * <pre>
         * Tapjoy
         * </pre>
         *
         * <code>.com.qualevio.v1.Tapjoy tapjoy = 19;</code>
         */
        public Tapjoy getTapjoy() {
            // Field 19 or its default instance.
            return instance.getTapjoy();
        }
        /**
         * <pre>
         * Tapjoy
         * </pre>
         *
         * <code>.com.qualevio.v1.Tapjoy tapjoy = 19;</code>
         */
        public Builder setTapjoy(Tapjoy value) {
            copyOnWrite();
            // Makes field 19 the member.
            instance.setTapjoy(value);
            return this;
        }
        /**
         * <pre>
         * Tapjoy
         * </pre>
         *
         * <code>.com.qualevio.v1.Tapjoy tapjoy = 19;</code>
         */
        public Builder setTapjoy(
                Tapjoy.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-19 message.
            instance.setTapjoy(builderForValue);
            return this;
        }
        /**
         * <pre>
         * Tapjoy
         * </pre>
         *
         * <code>.com.qualevio.v1.Tapjoy tapjoy = 19;</code>
         */
        public Builder mergeTapjoy(Tapjoy value) {
            copyOnWrite();
            // Merge-or-replace for field 19.
            instance.mergeTapjoy(value);
            return this;
        }
        /**
         * <pre>
         * Tapjoy
         * </pre>
         *
         * <code>.com.qualevio.v1.Tapjoy tapjoy = 19;</code>
         */
        public Builder clearTapjoy() {
            copyOnWrite();
            // Clears field 19 only when held.
            instance.clearTapjoy();
            return this;
        }

        /**
         * <pre>
         * TikTok
         * </pre>
         *
         * <code>.com.qualevio.v1.TikTok tiktok = 20;</code>
         */
        public TikTok getTiktok() {
            // Field 20 or its default instance.
            return instance.getTiktok();
        }
        /**
         * <pre>
         * TikTok
         * </pre>
         *
         * <code>.com.qualevio.v1.TikTok tiktok = 20;</code>
         */
        public Builder setTiktok(TikTok value) {
            copyOnWrite();
            // Makes field 20 the member.
            instance.setTiktok(value);
            return this;
        }
        /**
         * <pre>
         * TikTok
         * </pre>
         *
         * <code>.com.qualevio.v1.TikTok tiktok = 20;</code>
         */
        public Builder setTiktok(
                TikTok.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-20 message.
            instance.setTiktok(builderForValue);
            return this;
        }
        /**
         * <pre>
         * TikTok
         * </pre>
         *
         * <code>.com.qualevio.v1.TikTok tiktok = 20;</code>
         */
        public Builder mergeTiktok(TikTok value) {
            copyOnWrite();
            // Merge-or-replace for field 20.
            instance.mergeTiktok(value);
            return this;
        }
        /**
         * <pre>
         * TikTok
         * </pre>
         *
         * <code>.com.qualevio.v1.TikTok tiktok = 20;</code>
         */
        public Builder clearTiktok() {
            copyOnWrite();
            // Clears field 20 only when held.
            instance.clearTiktok();
            return this;
        }

        /**
         * <pre>
         * UnityAds
         * </pre>
         *
         * <code>.com.qualevio.v1.UnityAds unityads = 21;</code>
         */
        public UnityAds getUnityads() {
            // Field 21 or its default instance.
            return instance.getUnityads();
        }
        /**
         * <pre>
         * UnityAds
         * </pre>
         *
         * <code>.com.qualevio.v1.UnityAds unityads = 21;</code>
         */
        public Builder setUnityads(UnityAds value) {
            copyOnWrite();
            // Makes field 21 the member.
            instance.setUnityads(value);
            return this;
        }
        /**
         * <pre>
         * UnityAds
         * </pre>
         *
         * <code>.com.qualevio.v1.UnityAds unityads = 21;</code>
         */
        public Builder setUnityads(
                UnityAds.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-21 message.
            instance.setUnityads(builderForValue);
            return this;
        }
        /**
         * <pre>
         * UnityAds
         * </pre>
         *
         * <code>.com.qualevio.v1.UnityAds unityads = 21;</code>
         */
        public Builder mergeUnityads(UnityAds value) {
            copyOnWrite();
            // Merge-or-replace for field 21.
            instance.mergeUnityads(value);
            return this;
        }
        /**
         * <pre>
         * UnityAds
         * </pre>
         *
         * <code>.com.qualevio.v1.UnityAds unityads = 21;</code>
         */
        public Builder clearUnityads() {
            copyOnWrite();
            // Clears field 21 only when held.
            instance.clearUnityads();
            return this;
        }

        /**
         * <pre>
         * Vungle
         * </pre>
         *
         * <code>.com.qualevio.v1.Vungle vungle = 22;</code>
         */
        public Vungle getVungle() {
            // Field 22 or its default instance.
            return instance.getVungle();
        }
        /**
         * <pre>
         * Vungle
         * </pre>
         *
         * <code>.com.qualevio.v1.Vungle vungle = 22;</code>
         */
        public Builder setVungle(Vungle value) {
            copyOnWrite();
            // Makes field 22 the member.
            instance.setVungle(value);
            return this;
        }
        /**
         * <pre>
         * Vungle
         * </pre>
         *
         * <code>.com.qualevio.v1.Vungle vungle = 22;</code>
         */
        public Builder setVungle(
                Vungle.Builder builderForValue) {
            copyOnWrite();
            // Stores the built field-22 message.
            instance.setVungle(builderForValue);
            return this;
        }
        /**
         * <pre>
         * Vungle
         * </pre>
         *
         * <code>.com.qualevio.v1.Vungle vungle = 22;</code>
         */
        public Builder mergeVungle(Vungle value) {
            copyOnWrite();
            // Merge-or-replace for field 22.
            instance.mergeVungle(value);
            return this;
        }
        /**
         * <pre>
         * Vungle
         * </pre>
         *
         * <code>.com.qualevio.v1.Vungle vungle = 22;</code>
         */
        public Builder clearVungle() {
            copyOnWrite();
            // Clears field 22 only when held.
            instance.clearVungle();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:com.qualevio.v1.Provider)
    }
    /**
     * The runtime calls this single dispatcher for lifecycle work. The fallthrough warning is
     * suppressed because the stream-merge case runs on into the next case.
     */
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        // Each MethodToInvoke value has its own case; any value without one reaches the exception
        // at the end.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A fresh mutable instance with all fields unset, used as the working copy for
                // builders and parsing.
                return new Provider();
            }
            case IS_INITIALIZED: {
                // Answers the initialization query with the default instance for every call,
                // without any per-field check.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Does no per-field work and returns null.
                return null;
            }
            case NEW_BUILDER: {
                // Uses the private Builder constructor, which starts from the default instance.
                return new Builder();
            }
            case VISIT: {
                // arg0 is the visitor that decides how each pair of values combines.
                Visitor visitor = (Visitor) arg0;
                // arg1 is the message being visited alongside this one.
                Provider other = (Provider) arg1;
                // Presence for the int id is nonzero on either side. Under a merge the other value
                // wins only when other.id_ is nonzero, so merging 0 over 7 keeps 7.
                id_ = visitor.visitInt(id_ != 0, id_,
                        other.id_ != 0, other.id_);
                // Which branch runs depends on the other message's field-2 state, not this one's.
                switch (other.getOptionalProviderTestModeCase()) {
                    case PROVIDER_TEST_MODE: {
                        // The flag says whether this side also has field 2 set; the visitor
                        // returns the value to keep in the slot.
                        optionalProviderTestMode_ = visitor.visitOneofInt(
                                this.optionalProviderTestModeCase_ == 2,
                                optionalProviderTestMode_, other.optionalProviderTestMode_);
                        break;
                    }
                    case OPTIONALPROVIDERTESTMODE_NOT_SET: {
                        // Other has no test mode; the flag reports whether this side has one.
                        visitor.visitOneofNotSet(
                                this.optionalProviderTestModeCase_ != 0);
                        break;
                    }
                }
                // Picks the member the other message holds; the boolean passed says whether this
                // side holds the same member, which decides between combining and taking the
                // other's message.
                switch (other.getNetworkCase()) {
                    case ADCOLONY: {
                        // Example: if both hold field 3 the flag is true and the visitor can
                        // combine them; if this holds field 9 the flag is false and the other's
                        // field-3 message is taken.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 3,
                                this.network_, other.network_);
                        break;
                    }
                    case ADMOB: {
                        // Same pattern for field 4, with the flag testing case 4 on this side.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 4,
                                this.network_, other.network_);
                        break;
                    }
                    case ADSPOT: {
                        // Field 5, flag true only when this side's case is 5.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 5,
                                this.network_, other.network_);
                        break;
                    }
                    case AMAZON: {
                        // Field 6, flag true only when this side's case is 6.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 6,
                                this.network_, other.network_);
                        break;
                    }
                    case APPLOVIN: {
                        // Field 7, flag true only when this side's case is 7.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 7,
                                this.network_, other.network_);
                        break;
                    }
                    case APPLOVIN_MEDIATION: {
                        // Field 8, flag true only when this side's case is 8.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 8,
                                this.network_, other.network_);
                        break;
                    }
                    case CHARTBOOST: {
                        // Field 9, flag true only when this side's case is 9.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 9,
                                this.network_, other.network_);
                        break;
                    }
                    case FACEBOOK: {
                        // Field 10, flag true only when this side's case is 10.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 10,
                                this.network_, other.network_);
                        break;
                    }
                    case FYBER: {
                        // Field 11, flag true only when this side's case is 11.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 11,
                                this.network_, other.network_);
                        break;
                    }
                    case INMOBI: {
                        // Field 12, flag true only when this side's case is 12.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 12,
                                this.network_, other.network_);
                        break;
                    }
                    case IRONSOURCE: {
                        // Field 13, flag true only when this side's case is 13.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 13,
                                this.network_, other.network_);
                        break;
                    }
                    case MINTEGRAL: {
                        // Field 14, flag true only when this side's case is 14.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 14,
                                this.network_, other.network_);
                        break;
                    }
                    case MOPUB: {
                        // Field 15, flag true only when this side's case is 15.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 15,
                                this.network_, other.network_);
                        break;
                    }
                    case MOPUB_MEDIATION: {
                        // Field 16, flag true only when this side's case is 16.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 16,
                                this.network_, other.network_);
                        break;
                    }
                    case MYTARGET: {
                        // Field 17, flag true only when this side's case is 17.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 17,
                                this.network_, other.network_);
                        break;
                    }
                    case SMAATO: {
                        // Field 18, flag true only when this side's case is 18.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 18,
                                this.network_, other.network_);
                        break;
                    }
                    case TAPJOY: {
                        // Field 19, flag true only when this side's case is 19.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 19,
                                this.network_, other.network_);
                        break;
                    }
                    case TIKTOK: {
                        // Field 20, flag true only when this side's case is 20.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 20,
                                this.network_, other.network_);
                        break;
                    }
                    case UNITYADS: {
                        // Field 21, flag true only when this side's case is 21.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 21,
                                this.network_, other.network_);
                        break;
                    }
                    case VUNGLE: {
                        // Field 22, flag true only when this side's case is 22.
                        network_ = visitor.visitOneofMessage(
                                this.networkCase_ == 22,
                                this.network_, other.network_);
                        break;
                    }
                    case NETWORK_NOT_SET: {
                        // The other message holds no network member; the flag tells the visitor
                        // whether this side holds one.
                        visitor.visitOneofNotSet(this.networkCase_ != 0);
                        break;
                    }
                }
                // Case slots are copied only for a merge, after the values have been visited.
                // Without this step network_ could hold the other's field-5 message while
                // networkCase_ still named this side's old member.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {
                    int otherOptionalProviderTestModeCase = other.optionalProviderTestModeCase_;
                    // A zero case on the other side leaves this side's case alone, matching the
                    // NOT_SET branches above, which keep this side's value.
                    if (otherOptionalProviderTestModeCase != 0) {
                        this.optionalProviderTestModeCase_ = otherOptionalProviderTestModeCase;
                    }
                    int otherNetworkCase = other.networkCase_;
                    // Example: this holds field 9 and the other holds field 5; network_ now holds
                    // the field-5 message and the case becomes 5.
                    if (otherNetworkCase != 0) {
                        this.networkCase_ = otherNetworkCase;
                    }
                }
                // Returns this, now carrying the visited values.
                return this;
            }
            case MERGE_FROM_STREAM: {
                // For this case arg0 is the input stream.
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                // arg1 is the extension registry passed on to the nested parses.
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    // The loop runs until end of input or until skipField reports an end-group
                    // tag.
                    boolean done = false;
                    while (!done) {
                        // Each tag packs field number and wire type as field << 3 | type.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                // Tag 0 means the input is exhausted.
                                done = true;
                                break;
                            default: {
                                // Unknown tags are skipped. skipField returns false on an
                                // end-group tag, which also stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                // Tag 8 is field 1 as a varint (1 << 3 | 0); the raw number is
                                // kept without validation, so ids the local enum lacks survive.
                                int rawValue = input.readEnum();

                                // A later occurrence of field 1 overwrites an earlier one.
                                id_ = rawValue;
                                break;
                            }
                            case 16: {
                                // Tag 16 is field 2 as a varint (2 << 3 | 0).
                                int rawValue = input.readEnum();
                                // The case goes to 2 before the value is stored, so even a zero on
                                // the wire marks the field present.
                                optionalProviderTestModeCase_ = 2;
                                optionalProviderTestMode_ = rawValue;
                                break;
                            }
                            case 26: {
                                // Tag 26 is field 3 length-delimited (3 << 3 | 2). If field 3
                                // already holds a message, it is kept in a builder so that
                                // repeated occurrences combine.
                                AdColony.Builder subBuilder = null;
                                if (networkCase_ == 3) {
                                    subBuilder = ((AdColony) network_).toBuilder();
                                }
                                // The new occurrence is parsed on its own with the field-3 parser.
                                network_ =
                                        input.readMessage(AdColony.parser(), extensionRegistry);
                                // With an earlier field-3 message, the new one is merged over it
                                // and the merged result is stored.
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((AdColony) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                // The case is set last, after network_ has its final value.
                                networkCase_ = 3;
                                break;
                            }
                            case 34: {
                                // Tag 34 is field 4 (4 << 3 | 2); the same combine-or-replace
                                // logic applies.
                                AdMob.Builder subBuilder = null;
                                if (networkCase_ == 4) {
                                    subBuilder = ((AdMob) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(AdMob.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((AdMob) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 4;
                                break;
                            }
                            case 42: {
                                // Tag 42 is field 5 (5 << 3 | 2).
                                Adspot.Builder subBuilder = null;
                                if (networkCase_ == 5) {
                                    subBuilder = ((Adspot) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(Adspot.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((Adspot) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 5;
                                break;
                            }
                            case 50: {
                                // Tag 50 is field 6 (6 << 3 | 2).
                                Amazon.Builder subBuilder = null;
                                if (networkCase_ == 6) {
                                    subBuilder = ((Amazon) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(Amazon.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((Amazon) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 6;
                                break;
                            }
                            case 58: {
                                // Tag 58 is field 7 (7 << 3 | 2).
                                AppLovin.Builder subBuilder = null;
                                if (networkCase_ == 7) {
                                    subBuilder = ((AppLovin) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(AppLovin.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((AppLovin) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 7;
                                break;
                            }
                            case 66: {
                                // Tag 66 is field 8 (8 << 3 | 2).
                                AppLovinMediation.Builder subBuilder = null;
                                if (networkCase_ == 8) {
                                    subBuilder = ((AppLovinMediation) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(AppLovinMediation.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((AppLovinMediation) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 8;
                                break;
                            }
                            case 74: {
                                // Tag 74 is field 9 (9 << 3 | 2).
                                Chartboost.Builder subBuilder = null;
                                if (networkCase_ == 9) {
                                    subBuilder = ((Chartboost) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(Chartboost.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((Chartboost) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 9;
                                break;
                            }
                            case 82: {
                                // Tag 82 is field 10 (10 << 3 | 2).
                                Facebook.Builder subBuilder = null;
                                if (networkCase_ == 10) {
                                    subBuilder = ((Facebook) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(Facebook.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((Facebook) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 10;
                                break;
                            }
                            case 90: {
                                // Tag 90 is field 11 (11 << 3 | 2).
                                Fyber.Builder subBuilder = null;
                                if (networkCase_ == 11) {
                                    subBuilder = ((Fyber) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(Fyber.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((Fyber) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 11;
                                break;
                            }
                            case 98: {
                                // Tag 98 is field 12 (12 << 3 | 2).
                                InMobi.Builder subBuilder = null;
                                if (networkCase_ == 12) {
                                    subBuilder = ((InMobi) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(InMobi.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((InMobi) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 12;
                                break;
                            }
                            case 106: {
                                // Tag 106 is field 13 (13 << 3 | 2).
                                IronSource.Builder subBuilder = null;
                                if (networkCase_ == 13) {
                                    subBuilder = ((IronSource) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(IronSource.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((IronSource) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 13;
                                break;
                            }
                            case 114: {
                                // Tag 114 is field 14 (14 << 3 | 2).
                                Mintegral.Builder subBuilder = null;
                                if (networkCase_ == 14) {
                                    subBuilder = ((Mintegral) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(Mintegral.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((Mintegral) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 14;
                                break;
                            }
                            case 122: {
                                // Tag 122 is field 15 (15 << 3 | 2).
                                MoPubProvider.Builder subBuilder = null;
                                if (networkCase_ == 15) {
                                    subBuilder = ((MoPubProvider) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(MoPubProvider.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((MoPubProvider) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 15;
                                break;
                            }
                            case 130: {
                                // Tag 130 is field 16 (16 << 3 | 2); readTag has already decoded
                                // its two bytes into one int.
                                MoPubMediation.Builder subBuilder = null;
                                if (networkCase_ == 16) {
                                    subBuilder = ((MoPubMediation) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(MoPubMediation.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((MoPubMediation) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 16;
                                break;
                            }
                            case 138: {
                                // Tag 138 is field 17 (17 << 3 | 2).
                                MyTarget.Builder subBuilder = null;
                                if (networkCase_ == 17) {
                                    subBuilder = ((MyTarget) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(MyTarget.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((MyTarget) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 17;
                                break;
                            }
                            case 146: {
                                // Tag 146 is field 18 (18 << 3 | 2).
                                Smaato.Builder subBuilder = null;
                                if (networkCase_ == 18) {
                                    subBuilder = ((Smaato) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(Smaato.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((Smaato) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 18;
                                break;
                            }
                            case 154: {
                                // Tag 154 is field 19 (19 << 3 | 2).
                                Tapjoy.Builder subBuilder = null;
                                if (networkCase_ == 19) {
                                    subBuilder = ((Tapjoy) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(Tapjoy.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((Tapjoy) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 19;
                                break;
                            }
                            case 162: {
                                // Tag 162 is field 20 (20 << 3 | 2).
                                TikTok.Builder subBuilder = null;
                                if (networkCase_ == 20) {
                                    subBuilder = ((TikTok) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(TikTok.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((TikTok) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 20;
                                break;
                            }
                            case 170: {
                                // Tag 170 is field 21 (21 << 3 | 2).
                                UnityAds.Builder subBuilder = null;
                                if (networkCase_ == 21) {
                                    subBuilder = ((UnityAds) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(UnityAds.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((UnityAds) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 21;
                                break;
                            }
                            case 178: {
                                // Tag 178 is field 22 (22 << 3 | 2).
                                Vungle.Builder subBuilder = null;
                                if (networkCase_ == 22) {
                                    subBuilder = ((Vungle) network_).toBuilder();
                                }
                                network_ =
                                        input.readMessage(Vungle.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((Vungle) network_);
                                    network_ = subBuilder.buildPartial();
                                }
                                networkCase_ = 22;
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
                    // RuntimeException, carrying this partly filled message as the unfinished
                    // result.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // A plain IOException is first turned into an InvalidProtocolBufferException
                    // holding only its message text.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            case GET_DEFAULT_INSTANCE: {
                // Reached by a direct request and, by fallthrough, after the stream loop, so
                // MERGE_FROM_STREAM returns the default instance while the parsed data stays in
                // this.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked creation: the lock is taken only while the parser is still
                // missing.
                if (PARSER == null) {
                    synchronized (Provider.class) {
                        // Checked again under the lock so two threads racing here create only one
                        // parser.
                        if (PARSER == null) {
                            // The parser builds new messages from the frozen default instance.
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Any MethodToInvoke value without a case above is rejected.
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:com.qualevio.v1.Provider)
    private static final Provider DEFAULT_INSTANCE;
    static {
        // Created once at class load as the shared prototype for parsing, builders and default
        // reads.
        DEFAULT_INSTANCE = new Provider();
        // Frozen right after construction, so the default handed to every caller cannot be
        // changed.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Provider getDefaultInstance() {
        // The same frozen object for every call.
        return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so the double-checked creation in GET_PARSER makes the finished parser visible to
     * other threads.
     */
    private static volatile com.google.protobuf.Parser<Provider> PARSER;

    public static com.google.protobuf.Parser<Provider> parser() {
        // Goes through the instance's parser lookup, so callers share the one lazily created
        // parser.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
