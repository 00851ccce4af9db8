package adsmanager.core.mediation

import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * A hosted banner request held until it can be shown in [container].
 */
class MediationControllerPendingHostedBanner(
    val container: WeakReference<ViewGroup>,
    val onError: (String) -> Unit,
)
