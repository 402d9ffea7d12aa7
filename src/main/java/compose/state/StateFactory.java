package compose.state;

import app.text.TextChecks;

import app.descriptors.DescriptorType;
import app.descriptors.Encoder;
import app.descriptors.PushHost;
import app.descriptors.SerialDescriptor;

import app.serialization.ArrayValueSerializer;
import app.serialization.LiteralValueSerializer;
import app.serialization.MapValueSerializer;
import app.serialization.NullValueSerializer;
import app.serialization.PrimitiveValueSerializer;

import app.codec.MessageCodec;

import app.compose.state.SharedStateHolderOne;
import app.compose.state.SharedStateHolderTwo;

import app.random.DelegatingRandom;
import app.random.RandomBase;

import app.drawing.DrawStyleFill;

import app.serializers.DelegatingSerializer;
import app.serializers.ElementSerializer;
import app.serializers.SerializerHolder;

import androidx.compose.runtime.T0_2;
import androidx.compose.runtime.r_2;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;

import apkmanager.stringen.v1.StringDecoder;

import io.trtc.tuikit.atomicx.basecomponent.config.AppBuilder;
import io.trtc.tuikit.atomicx.basecomponent.theme.ThemeConfig;
import io.trtc.tuikit.atomicx.basecomponent.theme.ThemeStateKt;
import io.trtc.tuikit.atomicx.foregroundservice.MediaForegroundService;
import io.trtc.tuikit.atomicx.foregroundservice.base.ServiceLauncher;

import functions.Function0;

public final class StateFactory implements Function0 {
    public final int kind;

    public StateFactory(int kind) {
        this.kind = kind;
    }

    public StateFactory(SerializerHolder holder) {
        this.kind = 4;
    }

    @Override // functions.Function0
    public final Object invoke() {
        int selected = this.kind;
        return switch (selected) {
            case 0 -> {
                T0_2 state = DefaultStateHolder.defaultState;
                yield null;
            }
            case 1 -> {
                T0_2 state = SharedStateHolderOne.state;
                yield null;
            }
            case 2 -> {
                T0_2 state = SharedStateHolderTwo.state;
                yield null;
            }
            case 3 -> new MessageCodec(0);
            case 4 -> {
                PushHost pushHost = PushHost.DEFAULT;
                String name = StringDecoder._se_v1("").intern();
                if (TextChecks.isBlank(name)) {
                    throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
                }
                if (pushHost.equals(PushHost.RESERVED)) {
                    throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
                }
                Encoder encoder = new Encoder(name);
                yield new SerialDescriptor(name, pushHost, encoder.elementNames.size(), app.collections.ArrayExtensions.toList(new DescriptorType[0]), encoder);
            }
            case 5 -> new MessageCodec(1);
            case 6 -> PrimitiveValueSerializer.descriptor;
            case 7 -> NullValueSerializer.descriptor;
            case 8 -> LiteralValueSerializer.descriptor;
            case 9 -> MapValueSerializer.descriptor;
            case 10 -> ArrayValueSerializer.descriptor;
            case 11 -> new MessageCodec(2);
            case 12 -> new MessageCodec(2);
            case 13 -> new MessageCodec(3);
            case 14 -> AppBuilder.a();
            case 15 -> ThemeConfig.a();
            case 16 -> ThemeStateKt.a();
            case 17 -> {
                r_2.d(StringDecoder._se_v1("").intern());
                throw new DrawStyleFill();
            }
            case 18 -> ViewModelLazy.a();
            case 19 -> LocalLifecycleOwnerKt.a();
            case 20 -> ((MediaForegroundService.Companion) null).a();
            case 21 -> ServiceLauncher.a();
            case 22 -> new io.flutter.plugins.sharedpreferences.b_2(1);
            case 23 -> {
                DelegatingRandom defaultRandom = RandomBase.INSTANCE;
                // Value in the range [65536, 2147483647].
                yield RandomBase.impl.getRandom().nextInt(2147418112) + 65536;
            }
            case 24 -> throw new IllegalStateException(StringDecoder._se_v1("").intern());
            default -> new DelegatingSerializer(ElementSerializer.INSTANCE);
        };
    }
}
