package p.haeg.adnetworks

/** What the report server answers to a report. Written from its callers. */
class EventPayload(val body: String)
