/*
 * Format reader contract: sniffs an input, reports details when sniffing fails, and is initialized
 * with an output.
 */
package extractor

import source.ProgressiveOutput

interface Extractor {
    fun sniff(input: BufferedExtractorInput): Boolean

    fun sniffFailureDetails(): Any

    fun init(output: ProgressiveOutput)
}
