/*
 * The kinds of section a dashboard tab's SectionModel is tagged with.
 */
package p.haeg.adnetworks

enum class SectionType { GENERAL_INFO, MEDIATIONS, AD_NETWORKS, FEATURES }
