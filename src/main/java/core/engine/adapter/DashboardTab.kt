package core.engine.adapter

/** The dashboard's four tabs, each showing one section list. */
enum class DashboardTab { GENERAL_INFO, MEDIATIONS, AD_NETWORKS, FEATURES }
