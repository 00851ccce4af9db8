/*
 * A zero-argument function object whose invoke returns Math.random(), a double from 0 inclusive to
 * 1 exclusive; INSTANCE is a shared one.
 */
package adsmanager.core.adqualitykit

import kotlin.jvm.internal.FunctionReferenceImpl

class AdQualityManagerRandom(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function0<Any?> {

    override fun invoke(): Any? {
        return Math.random()
    }

    companion object {
        @JvmField
        val INSTANCE = AdQualityManagerRandom(0, Math::class.java, "random", "random()D", 0)
    }
}
