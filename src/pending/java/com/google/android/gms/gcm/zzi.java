/*
 * Implements one Parcelable.Creator that serves many parcelable types, picking which type to build
 * from the integer given to the constructor and kept in $r8$classId. createFromParcel and newArray
 * switch on that same id, so id 9, for example, both reads an AuthenticatorAssertionResponse and
 * allocates AuthenticatorAssertionResponse arrays, and any id outside 0 to 28, negative ones
 * included, falls to the zzam branch in both. Most branches parse the SafeParcel layout: validate
 * the object header to learn where the object ends, loop over field headers until that end, keep
 * recognised field ids, skip the rest, then check the end was reached exactly. The static zza
 * writes MostRecentGameInfoEntity in the same field layout that id 19 reads back.
 */
package com.google.android.gms.gcm;

import android.content.ComponentName;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsClientOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria;
import com.google.android.gms.fido.fido2.api.common.COSEAlgorithmIdentifier;
import com.google.android.gms.fido.fido2.api.common.COSEAlgorithmIdentifier$UnsupportedAlgorithmIdentifierException;
import com.google.android.gms.fido.fido2.api.common.ErrorCode;
import com.google.android.gms.fido.fido2.api.common.ErrorCode$UnsupportedErrorCodeException;
import com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension;
import com.google.android.gms.fido.fido2.api.common.GoogleThirdPartyPaymentExtension;
import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension;
import com.google.android.gms.fido.fido2.api.common.UserVerificationRequirement;
import com.google.android.gms.fido.fido2.api.common.UvmEntries;
import com.google.android.gms.fido.fido2.api.common.UvmEntry;
import com.google.android.gms.fido.fido2.api.common.zzab;
import com.google.android.gms.fido.fido2.api.common.zzad;
import com.google.android.gms.fido.fido2.api.common.zzag;
import com.google.android.gms.fido.fido2.api.common.zzai;
import com.google.android.gms.fido.fido2.api.common.zzak;
import com.google.android.gms.fido.fido2.api.common.zzaw;
import com.google.android.gms.fido.fido2.api.common.zzbc;
import com.google.android.gms.fido.fido2.api.common.zzf;
import com.google.android.gms.fido.fido2.api.common.zzq;
import com.google.android.gms.fido.fido2.api.common.zzs;
import com.google.android.gms.fido.fido2.api.common.zzu;
import com.google.android.gms.fido.fido2.api.common.zzz;
import com.google.android.gms.games.internal.player.MostRecentGameInfoEntity;
import com.google.android.gms.games.internal.v2.appshortcuts.zzg;
import com.google.android.gms.games.internal.v2.appshortcuts.zzr;
import com.google.android.gms.games.multiplayer.realtime.zzb;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.internal.fido.zzgu;
import com.google.android.gms.internal.games_v2.zzaf;
import com.google.android.gms.internal.games_v2.zzam;

import java.util.ArrayList;

/**
 * The Creator is used raw, so both methods return Object and Object[] and callers must cast to the
 * type the id selects. The id is final, so one instance stays bound to one type for its whole
 * life, and instances can be shared.
 */
public final class zzi implements android.os.Parcelable.Creator {

    /**
     * Chooses the branch in both createFromParcel and newArray on every call. Nothing checks its
     * range when it is set, so an id such as 29 or -1 is not rejected but silently produces and
     * allocates zzam values through the default branches.
     */
    public final int $r8$classId;

    /**
     * Stores the id without validation; creating new zzi(19) gives a creator for
     * MostRecentGameInfoEntity, new zzi(0) one for OneoffTask, following the case numbers below.
     */
    public zzi(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * Serialises a MostRecentGameInfoEntity as a SafeParcel object with field ids 1 to 6, the same
     * ids and types that case 19 of createFromParcel reads, so the two must change together:
     * renumbering a field here without changing case 19 makes that field be skipped as unknown on
     * read.
     */
    public static void zza(MostRecentGameInfoEntity mostRecentGameInfoEntity, Parcel parcel, int flags) {
        // beginObjectHeader reserves the object header and returns its position;
        // finishObjectHeader below goes back to it and fills in the object's length, which is what
        // validateObjectHeader later uses to find where the object ends. The two calls must always
        // be paired around the field writes.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // With the last argument false, a null string is left out of the parcel rather than
        // written as a null marker, so the reader keeps its default of null for that field id.
        SafeParcelWriter.writeString(parcel, 1, mostRecentGameInfoEntity.zza, false);
        SafeParcelWriter.writeString(parcel, 2, mostRecentGameInfoEntity.zzb, false);
        // A primitive long is always written, so field 3 is present in every parcel this method
        // produces, unlike the nullable fields around it.
        SafeParcelWriter.writeLong(parcel, 3, mostRecentGameInfoEntity.zzc);
        // The caller's flags are passed on to the nested Uri writes; again a null Uri with false
        // is omitted, and case 19 then leaves the matching variable null.
        SafeParcelWriter.writeParcelable(parcel, 4, mostRecentGameInfoEntity.zzd, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, mostRecentGameInfoEntity.zze, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, mostRecentGameInfoEntity.zzf, flags, false);
        // Patches the object length; after this the parcel position sits just past the object,
        // ready for any following data.
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case must consume exactly the bytes of one object for its type, because the caller
        // may read further values from the same parcel right after; the SafeParcel branches
        // enforce this with ensureAtEnd.
        switch (this.$r8$classId) {
            case 0:
                // The OneoffTask constructor reads the parcel itself, so its own code defines the
                // layout here; no SafeParcel header is checked in this branch.
                return new OneoffTask(parcel);

            case 1:
                // This branch reads a bare string with no SafeParcel header, so the writer must
                // have put the value directly into the parcel.
                String readString = parcel.readString();
                try {
                    // fromString turns the string into the matching UserVerificationRequirement;
                    // for a string it does not accept it throws zzbc.
                    return UserVerificationRequirement.fromString(readString);

                } catch (zzbc e) {
                    // createFromParcel cannot declare checked exceptions, so the failure is
                    // rethrown unchecked and the whole unparcel call fails rather than returning
                    // null.
                    throw new RuntimeException(e);
                }
            case 2:
                // Reads the object header, checks that it marks an object, and returns the parcel
                // position where the object ends; the loop below stops there. For an object that
                // starts at position 100 with a 40 byte body, the returned end is past the header
                // plus those 40 bytes.
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList arrayList = null;
                // Fields may arrive in any order and each field header carries its own size, so
                // the loop simply reads headers until the end position.
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    // readHeader packs the field id and the field size into one int; getFieldId
                    // extracts the id. Any id other than 1 is skipped by its size, so a parcel
                    // carrying ids this reader does not know still parses.
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        // If field 1 appears twice, the later list replaces the earlier one, since
                        // each read simply overwrites the variable; this holds for every branch
                        // below.
                        arrayList = SafeParcelReader.createTypedList(parcel, readHeader, UvmEntry.CREATOR);
                    }
                }
                // Throws if the parcel position does not land exactly on the end the header
                // promised, which catches a field that claimed one size but read another.
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // When field 1 is missing the list stays null and UvmEntries receives null rather
                // than an empty list.
                return new UvmEntries(arrayList);

            case 3:
                int validateObjectHeader2 = SafeParcelReader.validateObjectHeader(parcel);
                int i = 0;
                short s = 0;
                short s2 = 0;
                // Field 1 is an int and fields 2 and 3 are shorts. Tracing a parcel that holds
                // field 1 = 7 and field 3 = 2 but no field 2: i becomes 7, s keeps its default 0,
                // s2 becomes 2, and the result is UvmEntry(7, 0, 2).
                while (parcel.dataPosition() < validateObjectHeader2) {
                    int readHeader2 = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(readHeader2);
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                SafeParcelReader.skipUnknownField(parcel, readHeader2);
                            } else {
                                s2 = SafeParcelReader.readShort(parcel, readHeader2);
                            }
                        } else {
                            s = SafeParcelReader.readShort(parcel, readHeader2);
                        }
                    } else {
                        i = SafeParcelReader.readInt(parcel, readHeader2);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader2);
                return new UvmEntry(i, s, s2);
            case 4:
                int validateObjectHeader3 = SafeParcelReader.validateObjectHeader(parcel);
                UvmEntries uvmEntries = null;
                zzf authenticationExtensionsLargeBlobOutputs = null;
                AuthenticationExtensionsCredPropsOutputs authenticationExtensionsCredPropsOutputs = null;
                com.google.android.gms.fido.fido2.api.common.zzh authenticationExtensionsPrfOutputs = null;
                String str = null;
                // Five nullable fields with ids 1 to 5; each one absent from the parcel reaches
                // the constructor as null, so AuthenticationExtensionsClientOutputs must accept
                // any combination of missing parts.
                while (parcel.dataPosition() < validateObjectHeader3) {
                    int readHeader3 = SafeParcelReader.readHeader(parcel);
                    int fieldId2 = SafeParcelReader.getFieldId(readHeader3);
                    if (fieldId2 == 1) {
                        // Nested objects are read through the target class's CREATOR, which parses
                        // that object's own header and fields from inside this field's bytes.
                        uvmEntries = SafeParcelReader.createParcelable(parcel, readHeader3, UvmEntries.CREATOR);
                    } else if (fieldId2 != 2) {
                        if (fieldId2 != 3) {
                            if (fieldId2 != 4) {
                                if (fieldId2 != 5) {
                                    SafeParcelReader.skipUnknownField(parcel, readHeader3);
                                } else {
                                    str = SafeParcelReader.createString(parcel, readHeader3);
                                }
                            } else {
                                authenticationExtensionsPrfOutputs = SafeParcelReader.createParcelable(parcel, readHeader3, com.google.android.gms.fido.fido2.api.common.zzh.CREATOR);
                            }
                        } else {
                            authenticationExtensionsCredPropsOutputs = SafeParcelReader.createParcelable(parcel, readHeader3, AuthenticationExtensionsCredPropsOutputs.CREATOR);
                        }
                    } else {
                        authenticationExtensionsLargeBlobOutputs = SafeParcelReader.createParcelable(parcel, readHeader3, zzf.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader3);
                return new AuthenticationExtensionsClientOutputs(uvmEntries, authenticationExtensionsLargeBlobOutputs, authenticationExtensionsCredPropsOutputs, authenticationExtensionsPrfOutputs, str);
            case 5:
                int validateObjectHeader4 = SafeParcelReader.validateObjectHeader(parcel);
                FidoAppIdExtension fidoAppIdExtension = null;
                zzs authenticationExtensionsTypedList = null;
                UserVerificationMethodExtension userVerificationMethodExtension = null;
                zzz authenticationExtensionsCableInputs = null;
                zzab authenticationExtensionsDevicePublicKeyInputs = null;
                zzad authenticationExtensionsUvmInputs = null;
                zzu authenticationExtensionsEmptyInputs2 = null;
                zzag authenticationExtensionsTokenBindingInputs = null;
                GoogleThirdPartyPaymentExtension googleThirdPartyPaymentExtension = null;
                zzak authenticationExtensionsMinPinLengthInputs = null;
                zzaw authenticationExtensionsRemoteDeviceInputs = null;
                zzai authenticationExtensionsCredBlobInputs = null;
                // Twelve nullable nested objects with field ids 2 to 13; id 1 is not among them
                // and, like any id above 13, goes to the default branch and is skipped.
                while (parcel.dataPosition() < validateObjectHeader4) {
                    int readHeader4 = SafeParcelReader.readHeader(parcel);
                    // The switch maps each field id to one constructor argument position, so the
                    // order of the arguments in the AuthenticationExtensions call below must match
                    // the order of these ids.
                    switch (SafeParcelReader.getFieldId(readHeader4)) {
                        case 2:
                            fidoAppIdExtension = SafeParcelReader.createParcelable(parcel, readHeader4, FidoAppIdExtension.CREATOR);
                            break;
                        case 3:
                            authenticationExtensionsTypedList = SafeParcelReader.createParcelable(parcel, readHeader4, zzs.CREATOR);
                            break;
                        case 4:
                            userVerificationMethodExtension = SafeParcelReader.createParcelable(parcel, readHeader4, UserVerificationMethodExtension.CREATOR);
                            break;
                        case 5:
                            authenticationExtensionsCableInputs = SafeParcelReader.createParcelable(parcel, readHeader4, zzz.CREATOR);
                            break;
                        case 6:
                            authenticationExtensionsDevicePublicKeyInputs = SafeParcelReader.createParcelable(parcel, readHeader4, zzab.CREATOR);
                            break;
                        case 7:
                            authenticationExtensionsUvmInputs = SafeParcelReader.createParcelable(parcel, readHeader4, zzad.CREATOR);
                            break;
                        case 8:
                            authenticationExtensionsEmptyInputs2 = SafeParcelReader.createParcelable(parcel, readHeader4, zzu.CREATOR);
                            break;
                        case 9:
                            authenticationExtensionsTokenBindingInputs = SafeParcelReader.createParcelable(parcel, readHeader4, zzag.CREATOR);
                            break;
                        case 10:
                            googleThirdPartyPaymentExtension = SafeParcelReader.createParcelable(parcel, readHeader4, GoogleThirdPartyPaymentExtension.CREATOR);
                            break;
                        case 11:
                            authenticationExtensionsMinPinLengthInputs = SafeParcelReader.createParcelable(parcel, readHeader4, zzak.CREATOR);
                            break;
                        case 12:
                            authenticationExtensionsRemoteDeviceInputs = SafeParcelReader.createParcelable(parcel, readHeader4, zzaw.CREATOR);
                            break;
                        case 13:
                            authenticationExtensionsCredBlobInputs = SafeParcelReader.createParcelable(parcel, readHeader4, zzai.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader4);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader4);
                return new AuthenticationExtensions(fidoAppIdExtension, authenticationExtensionsTypedList, userVerificationMethodExtension, authenticationExtensionsCableInputs, authenticationExtensionsDevicePublicKeyInputs, authenticationExtensionsUvmInputs, authenticationExtensionsEmptyInputs2, authenticationExtensionsTokenBindingInputs, googleThirdPartyPaymentExtension, authenticationExtensionsMinPinLengthInputs, authenticationExtensionsRemoteDeviceInputs, authenticationExtensionsCredBlobInputs);
            case 6:
                int validateObjectHeader5 = SafeParcelReader.validateObjectHeader(parcel);
                boolean z = false;
                // A single boolean at field 1; if the field is absent the result is built with
                // false.
                while (parcel.dataPosition() < validateObjectHeader5) {
                    int readHeader5 = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader5) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader5);
                    } else {
                        z = SafeParcelReader.readBoolean(parcel, readHeader5);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader5);
                return new AuthenticationExtensionsCredPropsOutputs(z);
            case 7:
                int validateObjectHeader6 = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bArr = null;
                byte[] bArr2 = null;
                // Two byte arrays at ids 1 and 2, each left null when absent.
                while (parcel.dataPosition() < validateObjectHeader6) {
                    int readHeader6 = SafeParcelReader.readHeader(parcel);
                    int fieldId3 = SafeParcelReader.getFieldId(readHeader6);
                    if (fieldId3 != 1) {
                        if (fieldId3 != 2) {
                            SafeParcelReader.skipUnknownField(parcel, readHeader6);
                        } else {
                            bArr2 = SafeParcelReader.createByteArray(parcel, readHeader6);
                        }
                    } else {
                        bArr = SafeParcelReader.createByteArray(parcel, readHeader6);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader6);
                // A present array is passed to zzgu.zzl together with its length, and the result
                // of that call goes to zzf; an absent array stays null instead of being handed to
                // zzgu.zzl.
                return new zzf(bArr == null ? null : zzgu.zzl(bArr.length, bArr), bArr2 == null ? null : zzgu.zzl(bArr2.length, bArr2));
            case 8:
                int validateObjectHeader7 = SafeParcelReader.validateObjectHeader(parcel);
                boolean z2 = false;
                byte[] bArr3 = null;
                // Field 1 is a boolean that defaults to false, field 2 a byte array that defaults
                // to null.
                while (parcel.dataPosition() < validateObjectHeader7) {
                    int readHeader7 = SafeParcelReader.readHeader(parcel);
                    int fieldId4 = SafeParcelReader.getFieldId(readHeader7);
                    if (fieldId4 != 1) {
                        if (fieldId4 != 2) {
                            SafeParcelReader.skipUnknownField(parcel, readHeader7);
                        } else {
                            bArr3 = SafeParcelReader.createByteArray(parcel, readHeader7);
                        }
                    } else {
                        z2 = SafeParcelReader.readBoolean(parcel, readHeader7);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader7);
                // As in case 7, only a non-null array goes through zzgu.zzl; the boolean is passed
                // as read.
                return new com.google.android.gms.fido.fido2.api.common.zzh(z2, bArr3 == null ? null : zzgu.zzl(bArr3.length, bArr3));
            case 9:
                int validateObjectHeader8 = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bArr4 = null;
                byte[] bArr5 = null;
                byte[] bArr6 = null;
                byte[] bArr7 = null;
                byte[] bArr8 = null;
                // Five byte arrays at field ids 2 to 6, passed to the
                // AuthenticatorAssertionResponse constructor in id order; field id 1 is not read
                // here and is skipped if present.
                while (parcel.dataPosition() < validateObjectHeader8) {
                    int readHeader8 = SafeParcelReader.readHeader(parcel);
                    int fieldId5 = SafeParcelReader.getFieldId(readHeader8);
                    if (fieldId5 == 2) {
                        bArr4 = SafeParcelReader.createByteArray(parcel, readHeader8);
                    } else if (fieldId5 != 3) {
                        if (fieldId5 != 4) {
                            if (fieldId5 != 5) {
                                if (fieldId5 != 6) {
                                    SafeParcelReader.skipUnknownField(parcel, readHeader8);
                                } else {
                                    bArr8 = SafeParcelReader.createByteArray(parcel, readHeader8);
                                }
                            } else {
                                bArr7 = SafeParcelReader.createByteArray(parcel, readHeader8);
                            }
                        } else {
                            bArr6 = SafeParcelReader.createByteArray(parcel, readHeader8);
                        }
                    } else {
                        bArr5 = SafeParcelReader.createByteArray(parcel, readHeader8);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader8);
                return new AuthenticatorAssertionResponse(bArr4, bArr5, bArr6, bArr7, bArr8);
            case 10:
                int validateObjectHeader9 = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bArr9 = null;
                byte[] bArr10 = null;
                byte[] bArr11 = null;
                String[] strArr = null;
                // Three byte arrays at ids 2 to 4 and a string array at id 5, given to
                // AuthenticatorAttestationResponse in id order; any of them may be null when
                // absent.
                while (parcel.dataPosition() < validateObjectHeader9) {
                    int readHeader9 = SafeParcelReader.readHeader(parcel);
                    int fieldId6 = SafeParcelReader.getFieldId(readHeader9);
                    if (fieldId6 == 2) {
                        bArr9 = SafeParcelReader.createByteArray(parcel, readHeader9);
                    } else if (fieldId6 != 3) {
                        if (fieldId6 != 4) {
                            if (fieldId6 != 5) {
                                SafeParcelReader.skipUnknownField(parcel, readHeader9);
                            } else {
                                strArr = SafeParcelReader.createStringArray(parcel, readHeader9);
                            }
                        } else {
                            bArr11 = SafeParcelReader.createByteArray(parcel, readHeader9);
                        }
                    } else {
                        bArr10 = SafeParcelReader.createByteArray(parcel, readHeader9);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader9);
                return new AuthenticatorAttestationResponse(bArr9, bArr10, bArr11, strArr);
            case 11:
                int validateObjectHeader10 = SafeParcelReader.validateObjectHeader(parcel);
                int i2 = 0;
                String str2 = null;
                int i3 = 0;
                // Ids 2 and 4 are ints defaulting to 0 and id 3 is a string defaulting to null,
                // giving AuthenticatorErrorResponse(i2, str2, i3) in that order.
                while (parcel.dataPosition() < validateObjectHeader10) {
                    int readHeader10 = SafeParcelReader.readHeader(parcel);
                    int fieldId7 = SafeParcelReader.getFieldId(readHeader10);
                    if (fieldId7 == 2) {
                        i2 = SafeParcelReader.readInt(parcel, readHeader10);
                    } else if (fieldId7 != 3) {
                        if (fieldId7 != 4) {
                            SafeParcelReader.skipUnknownField(parcel, readHeader10);
                        } else {
                            i3 = SafeParcelReader.readInt(parcel, readHeader10);
                        }
                    } else {
                        str2 = SafeParcelReader.createString(parcel, readHeader10);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader10);
                return new AuthenticatorErrorResponse(i2, str2, i3);
            case 12:
                int validateObjectHeader11 = SafeParcelReader.validateObjectHeader(parcel);
                String str3 = null;
                Boolean bool = null;
                String str4 = null;
                String str5 = null;
                // Four fields with ids 2 to 5: strings at 2, 4 and 5 and a Boolean at 3.
                while (parcel.dataPosition() < validateObjectHeader11) {
                    int readHeader11 = SafeParcelReader.readHeader(parcel);
                    int fieldId8 = SafeParcelReader.getFieldId(readHeader11);
                    if (fieldId8 == 2) {
                        str3 = SafeParcelReader.createString(parcel, readHeader11);
                    } else if (fieldId8 != 3) {
                        if (fieldId8 != 4) {
                            if (fieldId8 != 5) {
                                SafeParcelReader.skipUnknownField(parcel, readHeader11);
                            } else {
                                str5 = SafeParcelReader.createString(parcel, readHeader11);
                            }
                        } else {
                            str4 = SafeParcelReader.createString(parcel, readHeader11);
                        }
                    } else {
                        // readBooleanObject yields a boxed Boolean, so the variable stays null
                        // when field 3 is absent and the constructor can tell a missing value from
                        // false.
                        bool = SafeParcelReader.readBooleanObject(parcel, readHeader11);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader11);
                return new AuthenticatorSelectionCriteria(str3, bool, str4, str5);
            case 13:
                // Like case 1, the value is a bare int written straight into the parcel, with no
                // SafeParcel header around it.
                int readInt = parcel.readInt();
                try {
                    // fromCoseValue maps the int to a COSEAlgorithmIdentifier; an int it does not
                    // support raises the checked exception that is wrapped below.
                    return COSEAlgorithmIdentifier.fromCoseValue(readInt);
                } catch (COSEAlgorithmIdentifier$UnsupportedAlgorithmIdentifierException e) {
                    throw new RuntimeException(e);
                }
            case 14:
                int validateObjectHeader12 = SafeParcelReader.validateObjectHeader(parcel);
                long j = 0;
                byte[] bArr12 = null;
                byte[] bArr13 = null;
                byte[] bArr14 = null;
                // Field 1 is a long defaulting to 0 and fields 2 to 4 are byte arrays defaulting
                // to null, handed to zzq in id order.
                while (parcel.dataPosition() < validateObjectHeader12) {
                    int readHeader12 = SafeParcelReader.readHeader(parcel);
                    int fieldId9 = SafeParcelReader.getFieldId(readHeader12);
                    if (fieldId9 == 1) {
                        j = SafeParcelReader.readLong(parcel, readHeader12);
                    } else if (fieldId9 == 2) {
                        bArr12 = SafeParcelReader.createByteArray(parcel, readHeader12);
                    } else if (fieldId9 != 3) {
                        if (fieldId9 != 4) {
                            SafeParcelReader.skipUnknownField(parcel, readHeader12);
                        } else {
                            bArr14 = SafeParcelReader.createByteArray(parcel, readHeader12);
                        }
                    } else {
                        bArr13 = SafeParcelReader.createByteArray(parcel, readHeader12);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader12);
                return new zzq(j, bArr12, bArr13, bArr14);
            case 15:
                int validateObjectHeader13 = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList arrayList2 = null;
                while (parcel.dataPosition() < validateObjectHeader13) {
                    int readHeader13 = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader13) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader13);
                    } else {
                        // The typed list is built with zzq.CREATOR, so each element is parsed by
                        // whatever creator zzq exposes.
                        arrayList2 = SafeParcelReader.createTypedList(parcel, readHeader13, zzq.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader13);
                return new zzs(arrayList2);
            case 16:
                int validateObjectHeader14 = SafeParcelReader.validateObjectHeader(parcel);
                // The fields are walked even though zzu is built with no arguments, because the
                // parcel position must still move past the whole object for ensureAtEnd and for
                // any data that follows.
                while (parcel.dataPosition() < validateObjectHeader14) {
                    int readHeader14 = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader14) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader14);
                    } else {
                        SafeParcelReader.readBoolean(parcel, readHeader14);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader14);
                return new zzu();
            case 17:
                // A bare int with no SafeParcel header, converted by ErrorCode.toErrorCode.
                int readInt2 = parcel.readInt();
                try {
                    return ErrorCode.toErrorCode(readInt2);
                } catch (ErrorCode$UnsupportedErrorCodeException e2) {
                    // Unlike cases 1 and 13, an unsupported code is wrapped in
                    // IllegalArgumentException; callers that catch by type see that class here.
                    throw new IllegalArgumentException(e2);
                }
                
            case 18:
                int validateObjectHeader15 = SafeParcelReader.validateObjectHeader(parcel);
                String str6 = null;
                while (parcel.dataPosition() < validateObjectHeader15) {
                    int readHeader15 = SafeParcelReader.readHeader(parcel);
                    // Only field id 2 is read; id 1 or any other id is skipped, and a parcel
                    // without id 2 gives FidoAppIdExtension(null).
                    if (SafeParcelReader.getFieldId(readHeader15) != 2) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader15);
                    } else {
                        str6 = SafeParcelReader.createString(parcel, readHeader15);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader15);
                return new FidoAppIdExtension(str6);

            case 19:
                int validateObjectHeader16 = SafeParcelReader.validateObjectHeader(parcel);
                long j2 = 0;
                String str7 = null;
                String str8 = null;
                Uri uri = null;
                Uri uri2 = null;
                Uri uri3 = null;
                // Reads the layout that zza writes: strings at 1 and 2, a long at 3 and Uri values
                // at 4 to 6. Fields zza left out because they were null stay null here, and the
                // long defaults to 0 if absent.
                while (parcel.dataPosition() < validateObjectHeader16) {
                    int readHeader16 = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader16)) {
                        case 1:
                            str7 = SafeParcelReader.createString(parcel, readHeader16);
                            break;
                        case 2:
                            str8 = SafeParcelReader.createString(parcel, readHeader16);
                            break;
                        case 3:
                            j2 = SafeParcelReader.readLong(parcel, readHeader16);
                            break;
                        case 4:
                            uri = SafeParcelReader.createParcelable(parcel, readHeader16, Uri.CREATOR);
                            break;
                        case 5:
                            uri2 = SafeParcelReader.createParcelable(parcel, readHeader16, Uri.CREATOR);
                            break;
                        case 6:
                            uri3 = SafeParcelReader.createParcelable(parcel, readHeader16, Uri.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader16);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader16);
                return new MostRecentGameInfoEntity(str7, str8, j2, uri, uri2, uri3);
            case 20:
                int validateObjectHeader17 = SafeParcelReader.validateObjectHeader(parcel);
                boolean z10 = false;
                boolean z11 = false;
                boolean z12 = false;
                boolean z13 = false;
                boolean z14 = false;
                boolean z15 = false;
                boolean z16 = false;
                boolean z17 = false;
                boolean z18 = false;
                boolean z19 = false;
                // Ten booleans at field ids 1 to 10, each false unless present, passed to zze in
                // id order; for a parcel holding only id 3 = true, only the third argument is
                // true.
                while (parcel.dataPosition() < validateObjectHeader17) {
                    int readHeader17 = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader17)) {
                        case 1:
                            z10 = SafeParcelReader.readBoolean(parcel, readHeader17);
                            break;
                        case 2:
                            z11 = SafeParcelReader.readBoolean(parcel, readHeader17);
                            break;
                        case 3:
                            z12 = SafeParcelReader.readBoolean(parcel, readHeader17);
                            break;
                        case 4:
                            z13 = SafeParcelReader.readBoolean(parcel, readHeader17);
                            break;
                        case 5:
                            z14 = SafeParcelReader.readBoolean(parcel, readHeader17);
                            break;
                        case 6:
                            z15 = SafeParcelReader.readBoolean(parcel, readHeader17);
                            break;
                        case 7:
                            z16 = SafeParcelReader.readBoolean(parcel, readHeader17);
                            break;
                        case 8:
                            z17 = SafeParcelReader.readBoolean(parcel, readHeader17);
                            break;
                        case 9:
                            z18 = SafeParcelReader.readBoolean(parcel, readHeader17);
                            break;
                        case 10:
                            z19 = SafeParcelReader.readBoolean(parcel, readHeader17);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader17);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader17);
                return new com.google.android.gms.games.internal.player.zze(z10, z11, z12, z13, z14, z15, z16, z17, z18, z19);
            case 21:
                int validateObjectHeader18 = SafeParcelReader.validateObjectHeader(parcel);
                String createString = null;
                // A single string at field 1; absent means null.
                while (parcel.dataPosition() < validateObjectHeader18) {
                    int readHeader18 = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader18) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader18);
                    } else {
                        createString = SafeParcelReader.createString(parcel, readHeader18);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader18);
                return new com.google.android.gms.games.internal.player.zzh(createString);
            case 22:
                int validateObjectHeader19 = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList<String> arrayList3 = null;
                ArrayList arrayList4 = null;
                ArrayList<String> arrayList5 = null;
                ArrayList<String> arrayList6 = null;
                // Ids 1, 3 and 4 are string lists and id 2 is a list of ShortcutInfo objects; each
                // stays null when absent, not empty.
                while (parcel.dataPosition() < validateObjectHeader19) {
                    int readHeader19 = SafeParcelReader.readHeader(parcel);
                    int fieldId10 = SafeParcelReader.getFieldId(readHeader19);
                    if (fieldId10 == 1) {
                        arrayList3 = SafeParcelReader.createStringList(parcel, readHeader19);
                    } else if (fieldId10 != 2) {
                        if (fieldId10 != 3) {
                            if (fieldId10 != 4) {
                                SafeParcelReader.skipUnknownField(parcel, readHeader19);
                            } else {
                                arrayList6 = SafeParcelReader.createStringList(parcel, readHeader19);
                            }
                        } else {
                            arrayList5 = SafeParcelReader.createStringList(parcel, readHeader19);
                        }
                    } else {
                        // ShortcutInfo is read with the platform creator, so it parses the
                        // platform's own parcel format inside this field.
                        arrayList4 = SafeParcelReader.createTypedList(parcel, readHeader19, ShortcutInfo.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader19);
                return new zzg(arrayList3, arrayList4, arrayList5, arrayList6);
            case 23:
                int validateObjectHeader20 = SafeParcelReader.validateObjectHeader(parcel);
                String str9 = null;
                PersistableBundle persistableBundle = null;
                Boolean bool2 = null;
                Boolean bool3 = null;
                // A string at id 1, a PersistableBundle at id 2 and boxed Booleans at ids 3 and 4,
                // which stay null when absent rather than becoming false.
                while (parcel.dataPosition() < validateObjectHeader20) {
                    int readHeader20 = SafeParcelReader.readHeader(parcel);
                    int fieldId11 = SafeParcelReader.getFieldId(readHeader20);
                    if (fieldId11 == 1) {
                        str9 = SafeParcelReader.createString(parcel, readHeader20);
                    } else if (fieldId11 != 2) {
                        if (fieldId11 != 3) {
                            if (fieldId11 != 4) {
                                SafeParcelReader.skipUnknownField(parcel, readHeader20);
                            } else {
                                bool3 = SafeParcelReader.readBooleanObject(parcel, readHeader20);
                            }
                        } else {
                            bool2 = SafeParcelReader.readBooleanObject(parcel, readHeader20);
                        }
                    } else {
                        persistableBundle = SafeParcelReader.createParcelable(parcel, readHeader20, PersistableBundle.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader20);
                return new com.google.android.gms.games.internal.v2.appshortcuts.zzi(str9, persistableBundle, bool2, bool3);
            case 24:
                int validateObjectHeader21 = SafeParcelReader.validateObjectHeader(parcel);
                long j3 = 0;
                String str10 = null;
                ComponentName componentName = null;
                String str11 = null;
                int i4 = 0;
                // Field 1 is a long, 2 a string, 3 an int, 4 a ComponentName read with the
                // platform creator and 5 a string; numbers default to 0 and objects to null.
                while (parcel.dataPosition() < validateObjectHeader21) {
                    int readHeader21 = SafeParcelReader.readHeader(parcel);
                    int fieldId12 = SafeParcelReader.getFieldId(readHeader21);
                    if (fieldId12 == 1) {
                        j3 = SafeParcelReader.readLong(parcel, readHeader21);
                    } else if (fieldId12 != 2) {
                        if (fieldId12 != 3) {
                            if (fieldId12 != 4) {
                                if (fieldId12 != 5) {
                                    SafeParcelReader.skipUnknownField(parcel, readHeader21);
                                } else {
                                    str11 = SafeParcelReader.createString(parcel, readHeader21);
                                }
                            } else {
                                componentName = SafeParcelReader.createParcelable(parcel, readHeader21, ComponentName.CREATOR);
                            }
                        } else {
                            i4 = SafeParcelReader.readInt(parcel, readHeader21);
                        }
                    } else {
                        str10 = SafeParcelReader.createString(parcel, readHeader21);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader21);
                return new zzr(j3, str10, i4, componentName, str11);
            case 25:
                // Builds a new zzb without reading anything, so the parcel position is left where
                // it was for the caller's next read.
                return new zzb();
            case 26:
                int validateObjectHeader22 = SafeParcelReader.validateObjectHeader(parcel);
                boolean[] zArr = null;
                boolean[] zArr2 = null;
                boolean z20 = false;
                boolean z21 = false;
                boolean z22 = false;
                // Booleans at ids 1 to 3 default to false and boolean arrays at ids 4 and 5
                // default to null; the constructor takes the three booleans first and then the two
                // arrays.
                while (parcel.dataPosition() < validateObjectHeader22) {
                    int readHeader22 = SafeParcelReader.readHeader(parcel);
                    int fieldId13 = SafeParcelReader.getFieldId(readHeader22);
                    if (fieldId13 == 1) {
                        z20 = SafeParcelReader.readBoolean(parcel, readHeader22);
                    } else if (fieldId13 != 2) {
                        if (fieldId13 != 3) {
                            if (fieldId13 != 4) {
                                if (fieldId13 != 5) {
                                    SafeParcelReader.skipUnknownField(parcel, readHeader22);
                                } else {
                                    zArr2 = SafeParcelReader.createBooleanArray(parcel, readHeader22);
                                }
                            } else {
                                zArr = SafeParcelReader.createBooleanArray(parcel, readHeader22);
                            }
                        } else {
                            z22 = SafeParcelReader.readBoolean(parcel, readHeader22);
                        }
                    } else {
                        z21 = SafeParcelReader.readBoolean(parcel, readHeader22);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader22);
                return new VideoCapabilities(z20, z21, z22, zArr, zArr2);
            case 27:
                // As with OneoffTask, the PendingCallback constructor does its own reading from
                // the parcel.
                return new PendingCallback(parcel);
            case 28:
                int validateObjectHeader23 = SafeParcelReader.validateObjectHeader(parcel);
                Bundle bundle = null;
                IBinder iBinder = null;
                // Field 1 is a Bundle and field 2 a binder reference; both stay null when absent.
                while (parcel.dataPosition() < validateObjectHeader23) {
                    int readHeader23 = SafeParcelReader.readHeader(parcel);
                    int fieldId14 = SafeParcelReader.getFieldId(readHeader23);
                    if (fieldId14 == 1) {
                        bundle = SafeParcelReader.createBundle(parcel, readHeader23);
                    } else if (fieldId14 != 2) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader23);
                    } else {
                        // readIBinder reads a binder object from the parcel, so the result carries
                        // a live reference across processes rather than plain data.
                        iBinder = SafeParcelReader.readIBinder(parcel, readHeader23);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader23);
                return new zzaf(bundle, iBinder);
            default:
                // Reached for id 29 and above and for negative ids as well as for the type's own
                // id, since no case lists it: two strings at ids 1 and 2 make a zzam.
                int validateObjectHeader24 = SafeParcelReader.validateObjectHeader(parcel);
                String str12 = null;
                String str13 = null;
                while (parcel.dataPosition() < validateObjectHeader24) {
                    int readHeader24 = SafeParcelReader.readHeader(parcel);
                    int fieldId15 = SafeParcelReader.getFieldId(readHeader24);
                    if (fieldId15 == 1) {
                        str12 = SafeParcelReader.createString(parcel, readHeader24);
                    } else if (fieldId15 != 2) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader24);
                    } else {
                        str13 = SafeParcelReader.createString(parcel, readHeader24);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader24);
                return new zzam(str12, str13);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Must stay in step with createFromParcel: each id allocates an array of the same type
        // that id reads, so an array filled by the platform from parcel data has a matching
        // element type.
        switch (this.$r8$classId) {
            case 0:
                // The size comes from the caller; a size of 0 gives an empty array and a negative
                // size makes the allocation throw.
                return new OneoffTask[size];

            case 1:
                return new UserVerificationRequirement[size];
            case 2:
                return new UvmEntries[size];
            case 3:
                return new UvmEntry[size];
            case 4:
                return new AuthenticationExtensionsClientOutputs[size];
            case 5:
                return new AuthenticationExtensions[size];
            case 6:
                return new AuthenticationExtensionsCredPropsOutputs[size];
            case 7:
                return new zzf[size];
            case 8:
                return new com.google.android.gms.fido.fido2.api.common.zzh[size];
            case 9:
                return new AuthenticatorAssertionResponse[size];
            case 10:
                return new AuthenticatorAttestationResponse[size];
            case 11:
                return new AuthenticatorErrorResponse[size];
            case 12:
                return new AuthenticatorSelectionCriteria[size];
            case 13:
                return new COSEAlgorithmIdentifier[size];
            case 14:
                return new zzq[size];
            case 15:
                return new zzs[size];
            case 16:
                return new zzu[size];
            case 17:
                return new ErrorCode[size];
            case 18:
                return new FidoAppIdExtension[size];
            case 19:
                return new MostRecentGameInfoEntity[size];
            case 20:
                return new com.google.android.gms.games.internal.player.zze[size];
            case 21:
                return new com.google.android.gms.games.internal.player.zzh[size];
            case 22:
                return new zzg[size];
            case 23:
                return new com.google.android.gms.games.internal.v2.appshortcuts.zzi[size];
            case 24:
                return new zzr[size];
            case 25:
                return new zzb[size];
            case 26:
                return new VideoCapabilities[size];
            case 27:
                return new PendingCallback[size];
            case 28:
                return new zzaf[size];
            default:
                // Like the default in createFromParcel, every unmatched id, negative ones
                // included, allocates zzam arrays.
                return new zzam[size];
        }
    }
}
