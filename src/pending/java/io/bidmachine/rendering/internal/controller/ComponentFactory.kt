/*
 * A () -> Any factory that builds one of three controller components, chosen by Type. It makes an
 * AdformAdFactory from the application context and repository, a SystemComponentListener wrapping
 * a "system" event processor, or an AdformAdRepository built from DeviceParamsGetter and the
 * state's scope and environment. Each invoke constructs a new instance.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.adform.AdformAdFactory
import io.bidmachine.rendering.internal.repository.AdformAdRepository

internal class ComponentFactory(
    private val controller: AdController2,
    private val type: Type
) : () -> Any {
    enum class Type { AD_FORM_FACTORY, SYSTEM_LISTENER, AD_FORM_REPOSITORY }

    override fun invoke(): Any =
        when (type) {
            Type.AD_FORM_FACTORY -> controller.applicationContext.let { applicationContext ->
                AdformAdFactory(applicationContext, controller.repository.value)
            }
            Type.SYSTEM_LISTENER -> SystemComponentListener(controller.createEventProcessor("system"))
            Type.AD_FORM_REPOSITORY -> AdformAdRepository(
                DeviceParamsGetter,
                controller.state.scope(),
                controller.state.environment
            )
        }
}
