/*
 * Holds the names of the missing fields, and passes the message and an optional cause of the same
 * type on to FieldsHolder.
 */
package app.pageinfo

class MissingFields(
    val missingFields: List<String>,
    message: String?,
    causeOfError: MissingFields?
) : FieldsHolder(message, causeOfError)
