/*
 * Wraps a real configuration manager or mediation controller in its debug counterpart, with
 * overload resolution picking the wrapper from the argument's declared interface type.
 */
package adsmanager.core

import adsmanager.core.configuration.IConfigurationManager
import adsmanager.core.debug.DebugConfigurationManager
import adsmanager.core.debug.DebugMediationController
import adsmanager.core.mediation.IMediationController

/**
 * 子系统接口的统一取实例入口：每个子系统包一层调试装饰器（[SdkDebugHooks][adsmanager.core.debug.SdkDebugHooks]
 * 未开启时原样转发）。
 */
internal object SdkSubsystems {

    /**
     * Each call builds a new wrapper, so wrapping an already wrapped instance stacks two
     * decorators.
     */
    fun wrap(real: IConfigurationManager): IConfigurationManager = DebugConfigurationManager(real)

    fun wrap(real: IMediationController): IMediationController = DebugMediationController(real)
}
