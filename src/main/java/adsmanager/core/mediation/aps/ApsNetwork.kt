package adsmanager.core.mediation.aps

/**
 * Réseau de médiation auquel l'enchère APS est rattachée, fourni par le binding APS.
 */
enum class ApsNetwork { MAX, ADMOB, GOOGLE_AD_MANAGER, CUSTOM_MEDIATION }
