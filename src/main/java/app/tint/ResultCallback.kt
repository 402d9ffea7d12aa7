package app.tint

import io.flutter.plugin.common.MethodChannel

interface ResultCallback : MethodChannel.Result
