package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

/**
 * Creative configuration. Every field must be present in the serialized form, but its value may be null.
 */
@Serializable
data class CreativeConfigDto(
    val cbc: String?,
    val cbcr: String?,
    val cbde: String?,
    val cbp: String?,
    val cbt: String?,
    val cbs: String?,

    val prbc: String?,
    val prbp: String?,
    val prbs: String?,

    val ctabc: String?,
    val ctabe: String?,
    val ctabp: String?,
    val ctabs: String?,
    val ctatc: String?,

    val mbc: String?,
    val mbp: String?,
    val mbs: String?,

    val pbc: String?,
    val pbe: String?,
    val pbp: String?,

    val ac: String?,
    val skbdd: String?,
    val skbs: String?,
    val rd: String?,
    val rs: String?,

    val als: String?,
    val lce: String?,
    val bce: String?,
    val bt: String?,
    val ba: String?,
    val bbc: String?,
    val btc: String?,
    val bctac: String?,
    val bctatc: String?,
)
