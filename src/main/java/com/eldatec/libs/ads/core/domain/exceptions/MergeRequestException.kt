/*
 * Wraps a merge request with the throwable that made its call fail.
 */
package com.eldatec.libs.ads.core.domain.exceptions

import com.dorrevo.ads.exchange.v1.MergeRequest

class MergeRequestException(
    val request: MergeRequest,
    val err: Throwable
) : Throwable("Error in merge request call")
