package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.authentication.AuthenticationServiceInternal
import com.beltatia.platform.services.identification.IdentificationInternal
import com.beltatia.platform.utilities.jwt.JwtHelper

/**
 * Dependencies for the account-recovery service.
 *
 * @property authentication The authentication service.
 * @property identification Provides the platform identification data.
 * @property networking Provides outbound HTTP transport.
 * @property telemetry The telemetry service.
 * @property registry The provider registry.
 * @property providerStorage The provider storage.
 * @property analytics The analytics service, if any.
 * @property jwt JWT helper.
 */
public class AccountRecoveryDependencies(
    public val authentication: AuthenticationServiceInternal,
    public val identification: IdentificationInternal,
    public val networking: Networking,
    public val telemetry: Telemetry,
    public val registry: ProviderRegistry,
    public val providerStorage: ProviderStorageProvider,
    public val analytics: Analytics? = null,
    public val jwt: JwtHelper = JwtHelper()
)
