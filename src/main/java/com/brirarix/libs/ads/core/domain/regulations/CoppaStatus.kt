/*
 * State of child-directed treatment: unknown, not applicable, true or false.
 */
package com.brirarix.libs.ads.core.domain.regulations

enum class CoppaStatus {
    UNKNOWN,
    NOT_APPLICABLE,
    CHILD_TREATMENT_TRUE,
    CHILD_TREATMENT_FALSE
}
