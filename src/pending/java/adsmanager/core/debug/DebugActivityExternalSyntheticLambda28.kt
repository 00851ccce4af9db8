/*
 * Forwards a view click to one of thirty class-level DebugActivity methods, picked by the classId
 * set when the listener is built. Each target gets the stored activity and the clicked view. Ids 0
 * to 28 map one-to-one to their own targets. Any other id falls through to the last method, so an
 * out-of-range id still runs a handler instead of failing. Both fields are immutable, so every
 * click on one instance takes the same branch.
 */
package adsmanager.core.debug

import android.view.View

/**
 * The target is chosen by position in the when, so inserting or reordering a case shifts every
 * later id. Any caller that builds listeners with a fixed id would then run a different handler.
 */
class DebugActivityExternalSyntheticLambda28(
    private val activity: DebugActivity,
    private val classId: Int
) : View.OnClickListener {

    /**
     * The view passed on is the one Android reports as clicked. This matters when one id is
     * attached to several views.
     */
    override fun onClick(view: View) {
        when (classId) {
            0 -> DebugActivity.r8lambda6dGMQTgrj1U8pm6OEvqd1SRJtHs(
                activity,
                view
            )
            1 -> DebugActivity.r8lambda3EqO7_ftrKYkZZpoHetpdq_jfx4(
                activity,
                view
            )
            2 -> DebugActivity.r8lambdaml2q9t3qBu0KoL3I3daJmPEGNRs(
                activity,
                view
            )
            3 -> DebugActivity.r8lambdaJcMj17JUJHIJu4f39UG2NVmV_fw(
                activity,
                view
            )
            4 -> DebugActivity.r8lambdaDASs18G7Jz22Sif3kJE7eCZTxVY(
                activity,
                view
            )
            5 -> DebugActivity.r8lambda8JSBXBTpNUcCXM8qmaatywNRy8M(
                activity,
                view
            )
            6 -> DebugActivity.r8lambdaWTFysGprjJxLIx13VAAVMgyrCtE(
                activity,
                view
            )
            7 -> DebugActivity.r8lambdaJ272TSyqeX3vBqZz_zqW9ciswSM(
                activity,
                view
            )
            8 -> DebugActivity.r8lambdaK_VWrlQsFkLxSzYZrA5zCSgSpxc(
                activity,
                view
            )
            9 -> DebugActivity.r8lambdaGU3qafqxXT8m_LnIMN6tLNwfiyA(
                activity,
                view
            )
            10 -> DebugActivity.r8lambdaC9Uw6T_EAdLsEMwOKMZqA1YH_dc(
                activity,
                view
            )
            11 -> DebugActivity.r8lambdaNWjkPs00ZfzZIxFjQM4AldgFS3o(
                activity,
                view
            )
            12 -> DebugActivity.r8lambda4aWk6Gcung2kis5CBmJUO5kzRhs(
                activity,
                view
            )
            13 -> DebugActivity.r8lambdalHFICyTtTHMsfwdNE567SDjxTTo(
                activity,
                view
            )
            14 -> DebugActivity.r8lambdaGBkPZXsIoISps86_NH0_6heS5qk(
                activity,
                view
            )
            15 -> DebugActivity.r8lambdaJwaPnKLRPY5I__7fyi2GtTQJOqg(
                activity,
                view
            )
            16 -> DebugActivity.r8lambdawCbN6wcrcpJzZFd_yTCwH_OuPUk(
                activity,
                view
            )
            17 -> DebugActivity.r8lambdaOJDVlb45lw60r2F248SqgcJeKR8(
                activity,
                view
            )
            18 -> DebugActivity.r8lambda7qF_0w44C1YNxw058CUfDPNRWCo(
                activity,
                view
            )
            19 -> DebugActivity.r8lambdadf0_t_I0Z4yWR1yWC99xnJEzC_Y(
                activity,
                view
            )
            20 -> DebugActivity.r8lambdaRPKwzz4fR7gX7hrVPX_3b5p7mgs(
                activity,
                view
            )
            21 -> DebugActivity.r8lambdaHBTf_7nJH1_jFPRDaaFFKDupo4Y(
                activity,
                view
            )
            22 -> DebugActivity.r8lambdavelqNP_ib5kyxFc6UGyROIIv_ok(
                activity,
                view
            )
            23 -> DebugActivity.r8lambda6z5E1T_1fk_HoNs05A3z9rZJKLc(
                activity,
                view
            )
            24 -> DebugActivity.r8lambda9Hg9ehAsVfYe1gj9mc1BcIh0jZs(
                activity,
                view
            )
            25 -> DebugActivity.r8lambdanTbG5iCHRoRpuwawMqgTFVeZ_fM(
                activity,
                view
            )
            26 -> DebugActivity.r8lambdaw8H0A2PVKlpZ0jwS3mgmps_VRDU(
                activity,
                view
            )
            27 -> DebugActivity.r8lambdatxsZVLXfmWheEp3jcj7L71GV0HA(
                activity,
                view
            )
            // Id 28 is the last explicit case; 29 and above, or a negative id, go to the fallback
            // target.
            28 -> DebugActivity.r8lambdaGET_54Xc_aqRVHD_ELdxh1EWbLg(
                activity,
                view
            )
            else -> DebugActivity.r8lambdaG6PWNP1H7WXsCbfHjMArk1dWR0g(
                activity,
                view
            )
        }
    }
}
