package com.beltatia.platform.services.remoteconfig

/** A remote config key was read before a default value was defined for it. */
class DefaultValueNotDefinedException(name: String) :
    RuntimeException("No default value defined for remote config key '$name'")
