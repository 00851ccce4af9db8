package adsmanager.core.adqualitykit.monitors

/**
 * The media of one creative, gathered from page reads ("KIND: url" lines) and ad response texts:
 * video and stream urls, HTML pages, images and a YouTube video id.
 */
class CreativeAssets {
    companion object {
        private val urlPattern = Regex("""https?://[^\s"'<>\\]+""")
        private val videoPattern = Regex("""\.(?:mp4|webm|m3u8|mov|m4v)(?:[?#]|$)|googlevideo\.com/videoplayback""", RegexOption.IGNORE_CASE)
        private val pagePattern = Regex("""\.(?:html?|zip)(?:[?#]|$)""", RegexOption.IGNORE_CASE)
        private val imagePattern = Regex("""\.(?:jpe?g|png|gif|webp)(?:[?#]|$)""", RegexOption.IGNORE_CASE)
        private val youTubePattern = Regex("""(?:youtube\.com/(?:watch\?v=|embed/)|youtu\.be/)([A-Za-z0-9_-]{11})""")
        private val jsonStringPattern = Regex(""""((?:[^"\\]|\\.){2,})"""")

        /** The strings quoted inside JSON-like texts, unescaped, so urls nested in a response are seen. */
        fun nestedTexts(texts: List<String>): List<String> =
            texts.flatMap { text ->
                jsonStringPattern.findAll(text).map { it.groupValues[1].replace("\\/", "/").replace("\\\"", "\"") }.toList()
            }.filter { it.contains("http") }
    }

    val videos = LinkedHashSet<String>()
    val pages = LinkedHashSet<String>()
    val images = LinkedHashSet<String>()
    var youTubeId: String? = null
        private set

    val isEmpty: Boolean
        get() = videos.isEmpty() && pages.isEmpty() && images.isEmpty() && youTubeId == null

    fun addFrom(texts: List<String>) {
        for (text in texts) {
            for (line in text.lineSequence()) {
                val kind = line.substringBefore(": ", "")
                for (match in urlPattern.findAll(line)) add(kind, match.value)
            }
        }
    }

    private fun add(kind: String, url: String) {
        youTubePattern.find(url)?.let { if (youTubeId == null) youTubeId = it.groupValues[1] }
        when {
            kind == "VIDEO" || kind == "STREAM" || videoPattern.containsMatchIn(url) -> videos += url
            kind == "IMAGE" || kind == "POSTER" || imagePattern.containsMatchIn(url) -> images += url
            pagePattern.containsMatchIn(url) -> pages += url
        }
    }
}
