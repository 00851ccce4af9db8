package p.haeg.adnetworks

/** One section of a dashboard tab: a title over its rows. */
data class SectionModel(
    val title: UiText,
    val items: List<ListItem>,
    val type: SectionType,
)
