package M5

typealias Messenger = io.flutter.plugin.common.BinaryMessenger
