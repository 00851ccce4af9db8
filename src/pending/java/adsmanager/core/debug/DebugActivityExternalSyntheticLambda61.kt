/*
 * Forwards a view click to one of eight class-level DebugActivity methods chosen by classId,
 * passing the stored activity and the clicked view. Ids 0 to 6 each have their own target, and
 * every other id goes to the last one.
 */
package adsmanager.core.debug

import android.view.View

/**
 * These ids are separate from those in DebugActivityExternalSyntheticLambda28: id 0 here and id 0
 * there call different methods.
 */
class DebugActivityExternalSyntheticLambda61(
    private val activity: DebugActivity,
    private val classId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (classId) {
            0 -> DebugActivity.r8lambdatQV6oMad4cdfZHxnIj_CvyPD214(
                activity,
                view
            )
            1 -> DebugActivity.r8lambdapx279DCuN4DbEDWRHy2obFi7RbQ(
                activity,
                view
            )
            2 -> DebugActivity.r8lambda3pUjdi1DqqPwSzxVf9PVezRLu4o(
                activity,
                view
            )
            3 -> DebugActivity.r8lambdap8J3S95TcQTFV8Qfq4v8zUl35Ak(
                activity,
                view
            )
            4 -> DebugActivity.r8lambdaYiM1dUn41ZP8a2U30opfqbnAS_c(
                activity,
                view
            )
            5 -> DebugActivity.r8lambdaQSDzVSqG5XhDFHqEWa3LnkbjgJ8(
                activity,
                view
            )
            6 -> DebugActivity.r8lambdaeYv9028SK7mOiWaAp3MTnIgRdo4(
                activity,
                view
            )
            else -> DebugActivity.r8lambdax_mlHl78nedmGr9Tj_ECM8xXoa8(
                activity,
                view
            )
        }
    }
}
