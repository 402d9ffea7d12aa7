/*
 * Acts as a zero-argument factory whose result is chosen by the integer kind fixed at
 * construction. Some kinds return serialization descriptors or a serializer for JSON element
 * types, one returns empty view-model creation extras and one returns a random integer. Several
 * kinds return null or throw. DefaultStateHolder uses kind 0 as its composition-local default.
 */
package compose.state;

import app.compose.state.SharedStateHolderOne;
import app.compose.state.SharedStateHolderTwo;

import app.random.DelegatingRandom;
import app.random.RandomBase;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.lifecycle.viewmodel.CreationExtras;

import apkmanager.stringen.v1.StringDecoder;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class StateFactory implements Function0 {
    public final int kind;

    public StateFactory(int kind) {
        this.kind = kind;
    }

    /**
     * The serializer argument is ignored; this constructor only fixes the kind at 4.
     */
    public StateFactory(JsonElementSerializer holder) {
        this.kind = 4;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int selected = this.kind;
        return switch (selected) {
            // Kinds 0 to 2 read a composition local without using it and always return null.
            case 0 -> {
                ProvidableCompositionLocal state = DefaultStateHolder.defaultState;
                yield null;
            }
            case 1 -> {
                ProvidableCompositionLocal state = SharedStateHolderOne.sharedStateOne;
                yield null;
            }
            case 2 -> {
                ProvidableCompositionLocal state = SharedStateHolderTwo.sharedStateTwo;
                yield null;
            }
            // Builds a sealed polymorphic descriptor with no type parameters, and its builder adds
            // no elements.
            case 4 -> SerialDescriptorsKt.buildSerialDescriptor(StringDecoder._se_v1("").intern(), PolymorphicKind.SEALED.INSTANCE, new SerialDescriptor[0], builder -> Unit.INSTANCE);
            case 6 -> JsonPrimitive.Companion.serializer().getDescriptor();
            case 7 -> JsonNull.INSTANCE.serializer().getDescriptor();
            // Index 2 selects the third element descriptor of the JSON element serializer.
            case 8 -> JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(2);
            case 9 -> JsonObject.Companion.serializer().getDescriptor();
            case 10 -> JsonArray.Companion.serializer().getDescriptor();
            case 17 -> {
                // composeRuntimeError is declared to return Nothing, so the explicit throw only
                // lets this switch arm end without yielding a value.
                ComposerKt.composeRuntimeError(StringDecoder._se_v1("").intern());
                throw new KotlinNothingValueException();
            }
            case 18 -> CreationExtras.Empty.INSTANCE;
            case 19 -> throw new IllegalStateException(StringDecoder._se_v1("").intern());
            case 23 -> {
                DelegatingRandom defaultRandom = RandomBase.INSTANCE;
                // Value in the range [65536, 2147483647].
                yield RandomBase.impl.getRandom().nextInt(2147418112) + 65536;
            }
            case 24 -> throw new IllegalStateException(StringDecoder._se_v1("").intern());
            // Every kind not listed, such as 3, 5 or 11, returns a list serializer for JSON
            // elements.
            default -> BuiltinSerializersKt.ListSerializer(JsonElement.Companion.serializer());
        };
    }
}
