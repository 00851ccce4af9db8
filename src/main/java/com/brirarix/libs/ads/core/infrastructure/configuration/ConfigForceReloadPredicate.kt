/*
 * Event filter that matches only requests to reload the configuration now, typed as
 * CadsConfigForceReload.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.domain.events.CadsConfigForceReload
import com.eldatec.libs.ads.core.domain.events.DomainEvent

fun ConfigForceReloadPredicate(event: DomainEvent): Boolean = event is CadsConfigForceReload
