package com.beltatia.platform.services.accountrecovery

/** A provider name that is a number outside the Int32 range. */
public class ProviderTypeOverflowException(name: String) :
    Exception("The provider name $name is a number out of the Int32 range.")
