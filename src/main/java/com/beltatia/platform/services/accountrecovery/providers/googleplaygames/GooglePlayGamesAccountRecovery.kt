/*
 * Joins an account recovery service and Google Play Games auto-association into one object,
 * forwarding each interface's members to the instance passed in.
 */
package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

import com.beltatia.platform.services.accountrecovery.AccountRecoveryServiceInternal

internal class GooglePlayGamesAccountRecovery(
    service: AccountRecoveryServiceInternal,
    autoAssociation: GooglePlayGamesAutoAssociation
) : AccountRecoveryServiceInternal by service,
    GooglePlayGamesAutoAssociationBinding by autoAssociation
