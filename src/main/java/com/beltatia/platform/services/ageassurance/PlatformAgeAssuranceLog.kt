package com.beltatia.platform.services.ageassurance

import com.beltatia.platform.utilities.logging.ServiceLog

/**
 * The Age Assurance service's log surface, namespaced so its lines attribute to it.
 *
 * EVERY log call in the service goes through this, never the base.
 */
public object PlatformAgeAssuranceLog : ServiceLog("AgeAssurance")
