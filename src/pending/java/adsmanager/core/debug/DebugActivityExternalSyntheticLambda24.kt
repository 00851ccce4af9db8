/*
 * Forwards a checked-change event from a CompoundButton to one of nineteen class-level
 * DebugActivity methods, selected by the classId fixed at construction. Each target receives the
 * stored activity, the button that changed and its new checked state, in that order. Ids 0 to 17
 * each have their own target. Every other id, whether 18, a larger value or a negative one, goes
 * to the final method.
 */
package adsmanager.core.debug

import android.widget.CompoundButton

/**
 * One class serves many switches, so the id must match the switch this listener is attached to. A
 * wrong id runs another switch's handler with this button and state, and nothing reports it.
 */
class DebugActivityExternalSyntheticLambda24(
    private val activity: DebugActivity,
    private val classId: Int
) : CompoundButton.OnCheckedChangeListener {

    /**
     * Nothing is filtered here. Every change reaches the target, including one made from code
     * through setChecked, and isChecked is the state after the change.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (classId) {
            0 -> DebugActivity.r8lambda0mS6uxgbuelP_vhT5J1ZedRzed0(
                activity,
                buttonView,
                isChecked
            )
            1 -> DebugActivity.r8lambdaSGoVAppfPcqkP0rm9KIfBeEMkpA(
                activity,
                buttonView,
                isChecked
            )
            2 -> DebugActivity.r8lambdaOchV_atkUpO08jKvRk0Le8Vo4Vg(
                activity,
                buttonView,
                isChecked
            )
            3 -> DebugActivity.r8lambdaCL0u98_gkHaawdrhRfbx6aecpGA(
                activity,
                buttonView,
                isChecked
            )
            4 -> DebugActivity.r8lambdaeeQJ5uHr7x0aYGY1hUyLkyI3ZqY(
                activity,
                buttonView,
                isChecked
            )
            5 -> DebugActivity.r8lambdaXyyt8c_t9SwQOnCOxIFmdDcDpMs(
                activity,
                buttonView,
                isChecked
            )
            6 -> DebugActivity.r8lambda9DM_KarH60zMyJ6eKmcR6g6JrZs(
                activity,
                buttonView,
                isChecked
            )
            7 -> DebugActivity.r8lambdaxmLmHgBZ_ledTqQH9mJ3vEZGHgQ(
                activity,
                buttonView,
                isChecked
            )
            8 -> DebugActivity.r8lambdaGCM4tqRWvXm_yRfCYePQ7eaT0Xs(
                activity,
                buttonView,
                isChecked
            )
            9 -> DebugActivity.r8lambdaPDySpW3JVUTSfc_3ElfHFhmKt_U(
                activity,
                buttonView,
                isChecked
            )
            10 -> DebugActivity.r8lambdaXGLGXU3YXjzVrBUoyiPJKi1J7X0(
                activity,
                buttonView,
                isChecked
            )
            11 -> DebugActivity.r8lambdaLsR5_Ar7eE4vAN66MV_UHme_9KY(
                activity,
                buttonView,
                isChecked
            )
            12 -> DebugActivity.r8lambdaiqFQG6WLOJoiHqtnzxndx0R_9fs(
                activity,
                buttonView,
                isChecked
            )
            13 -> DebugActivity.r8lambday_FSSkucdZ1bzY_m6IWTlqp8KmM(
                activity,
                buttonView,
                isChecked
            )
            14 -> DebugActivity.r8lambdarYSacRaWN_hYGh8IFbU2n8ga6VE(
                activity,
                buttonView,
                isChecked
            )
            15 -> DebugActivity.r8lambdaMy_yKok_03RODw_X_9JnYbC0Z0g(
                activity,
                buttonView,
                isChecked
            )
            16 -> DebugActivity.r8lambda31Z70Ra_uNJRY33pZmCMo17uAp4(
                activity,
                buttonView,
                isChecked
            )
            // Id 17 is the last explicit case; 18 and above go to the fallback target.
            17 -> DebugActivity.r8lambda5jITUFnQH03gAqQcU0sWGxdawSk(
                activity,
                buttonView,
                isChecked
            )
            else -> DebugActivity.r8lambdaocjqBPGBg3Of1RhpxEnji80xh3U(
                activity,
                buttonView,
                isChecked
            )
        }
    }
}
