package F6

class j_2(pattern: String) {
    val regex = Regex(pattern)

    fun c(input: CharSequence): String = regex.replace(input, "")
}
