package app.bridge3

typealias ReplyCallback = (Result<Unit>) -> Unit
