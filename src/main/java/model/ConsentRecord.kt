package model

/**
 * One consent the web page saved: the consent data, its script and when it was saved.
 */
data class ConsentRecord(
    val consent: String,
    val script: String,
    val date: Long
)
