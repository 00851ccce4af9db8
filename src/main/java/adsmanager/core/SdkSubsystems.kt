package adsmanager.core

import adsmanager.core.configuration.IConfigurationManager
import adsmanager.core.mediation.IMediationController

/**
 * 子系统接口的统一取实例入口。**wrap 恒等、无依赖**，直接返回传入的实例。
 */
internal object SdkSubsystems {

    /**
     * Overload is picked at compile time by the argument's declared type.
     */
    fun wrap(real: IConfigurationManager): IConfigurationManager = real

    fun wrap(real: IMediationController): IMediationController = real
}
