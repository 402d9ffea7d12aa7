package M5;

import io.flutter.plugin.common.MethodChannel;

public interface q_2 extends MethodChannel.Result {
}
