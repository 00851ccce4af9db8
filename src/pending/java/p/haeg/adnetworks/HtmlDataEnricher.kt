package p.haeg.adnetworks

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 *
 * This is the DataEnricher for extracting relevant HTML data from an `AdRequestParams` object.
 * It collects and formats the tag content and HTML content, along with the click data's landing page URL.
 */
class HtmlDataEnricher (coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default): EnrichmentManager(coroutineDispatcher),
    DataEnricher {
    override fun enrich(params: AdRequestParams, dataEnricherCallback: DataEnricherCallback) {
        enrich(params, dataEnricherCallback,
            EnrichmentField.TAG to {
                ContentFormatter.format(params.getTagContent())
            },
            EnrichmentField.HTML to {
                ContentFormatter.format(params.getHtmlContent())
            },
            EnrichmentField.CLICK_URL to {
                // Missing click data or a missing landing_page key both give an empty string,
                // never null.
                params.getClickData()?.optString("landing_page", "")?:""
            }
        )
    }
}
